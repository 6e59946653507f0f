/*
 * Checks that LicenseValidator.resetState puts the validator in state -100. In that state checkMac
 * returns even for a BINDING "M" licence. verifyCaIssuer then matches on the certificate's own
 * issuer and refuses one whose issuer doesn't match, even when the chain argument holds a matching
 * certificate.
 */
package com.tcs.jie.license;

import static org.junit.jupiter.api.Assertions.*;

import java.security.KeyPair;
import java.security.cert.X509Certificate;

import org.junit.jupiter.api.Test;

import com.tcs.jie.utils.TestPki;

/** resetState() can't be undone in a JVM: surefire gives this class a JVM of its own. */
public class LicenseValidatorResetTest {

	@Test
	void afterResetTheMacCheckReturnsAndTheCertificatesOwnIssuerIsMatched() throws Exception {
		LicenseValidator.loadLicense(LicenseValidatorTest.license("BINDING", "M"));
		LicenseValidator.resetState();
		assertEquals(-100, LicenseValidator.getState());
		LicenseValidator.checkMac();

		KeyPair keys = TestPki.keys();
		X509Certificate network = TestPki.cert("OU=EC - Certifying Authority Trust Network, O=Other", keys);
		X509Certificate other = TestPki.cert("CN=Other CA, O=Other Corp", keys);
		X509Certificate trusted = TestPki.cert("CN=Some CA, O=Example Corp Ltd.", keys);
		// The chain argument is null, yet the call returns, because the signer's issuer is the
		// network certificate.
		LicenseValidator.verifyCaIssuer(TestPki.cert("CN=Signer", keys, network, keys, -1, 1), null);
		// the chain is not read in this state
		String message = LicenseValidatorTest.refusal(() -> LicenseValidator
				.verifyCaIssuer(TestPki.cert("CN=Signer", keys, other, keys, -1, 1), new X509Certificate[] { trusted }));
		assertTrue(message.endsWith("Certificate not EC-CA dependent"));
	}
}
