/*
 * Stand-in for the outside package "unnamed", which this project does not hold: the four results
 * that CertificateValidator computes.
 */
package unnamed;

public class ValidationStatus {
	private int certValidity;
	private int signedTimeValidity;
	private int trustChainStatus;
	private int revocationStatus;

	public int getCertValidity() {
		return certValidity;
	}

	public void setCertValidity(int certValidity) {
		this.certValidity = certValidity;
	}

	public int getSignedTimeValidity() {
		return signedTimeValidity;
	}

	public void setSignedTimeValidity(int signedTimeValidity) {
		this.signedTimeValidity = signedTimeValidity;
	}

	public int getTrustChainStatus() {
		return trustChainStatus;
	}

	public void setTrustChainStatus(int trustChainStatus) {
		this.trustChainStatus = trustChainStatus;
	}

	public int getRevocationStatus() {
		return revocationStatus;
	}

	public void setRevocationStatus(int revocationStatus) {
		this.revocationStatus = revocationStatus;
	}
}
