/*
 * Stand-in for the outside package "unnamed", which this project does not hold: one provider
 * entry of config.xml as ValidateConfig reads it.
 */
package unnamed;

public class ProviderDetails {
	private String providerName;
	private String providerCode;
	private String providerClassName;
	private String signClassName;
	private String verifyClassName;

	public String getProviderName() {
		return providerName;
	}

	public void setProviderName(String providerName) {
		this.providerName = providerName;
	}

	public String getProviderCode() {
		return providerCode;
	}

	public void setProviderCode(String providerCode) {
		this.providerCode = providerCode;
	}

	public String getProviderClassName() {
		return providerClassName;
	}

	public void setProviderClassName(String providerClassName) {
		this.providerClassName = providerClassName;
	}

	public String getSignClassName() {
		return signClassName;
	}

	public void setSignClassName(String signClassName) {
		this.signClassName = signClassName;
	}

	public String getVerifyClassName() {
		return verifyClassName;
	}

	public void setVerifyClassName(String verifyClassName) {
		this.verifyClassName = verifyClassName;
	}
}
