/*
 * Tests LicenseValidator through its static calls. license builds a Properties licence signed with
 * a fresh key, and loadLicense takes its bytes. The getters, validateAll and checkMac then read
 * what was loaded, while verifyCaIssuer and checkDemoCertificate take their certificates as
 * arguments. Every refusal arrives as a ValidatorException, whose message is matched by prefix,
 * suffix or whole text.
 */
package com.tcs.jie.license;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.security.KeyPair;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.time.Duration;
import java.util.Base64;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

import com.tcs.jie.utils.TestPki;

public class LicenseValidatorTest {
	// the fields in the order that buildLicenseData joins them
	static final String[] SIGNED = { "DEPENDENCY", "D", "TIMEBOUND", "N", "START", "1", "END", "2", "LOGO", "LN",
			"BINDING", "N", "IP", "127.0.0.1", "MAC", "00:11:22:33:44:55", "VERSION", "1.4", "INTRA_CHECK", "Y",
			"DHRUVAM_CHECK", "N", "NPCI_CHECK", "N", "SERIAL_NUMBER_CHECK", "Y", "SERIAL_NUMBER", "42",
			"KEY_USAGE_CHECK", "N", "MESSAGE", "Licensed to tests" };

	/** A licence signed over its fields with a key made here; extra pairs replace fields after signing. */
	static byte[] license(String... changes) throws Exception {
		// A new key pair and self-signed certificate are made for each call, so the licence
		// verifies only against its own CERTIFICATE entry; this is why validateAll refuses it with
		// the invalid-licence message.
		KeyPair keys = TestPki.keys();
		X509Certificate cert = TestPki.cert("CN=Licence Test", keys);
		Properties prop = new Properties();
		StringBuilder data = new StringBuilder();
		// The array holds key then value; the pairs are joined with no separator in SIGNED order,
		// e.g. "DEPENDENCYDTIMEBOUNDN...", and that joined string is what gets signed.
		for (int i = 0; i < SIGNED.length; i += 2) {
			prop.setProperty(SIGNED[i], SIGNED[i + 1]);
			data.append(SIGNED[i]).append(SIGNED[i + 1]);
		}
		// SHA1withRSA signs the string's platform-default bytes; the signature and the DER
		// certificate are stored as standard Base64.
		Signature sig = Signature.getInstance("SHA1withRSA");
		sig.initSign(keys.getPrivate());
		sig.update(data.toString().getBytes());
		prop.setProperty("SIGNATURE", Base64.getEncoder().encodeToString(sig.sign()));
		prop.setProperty("CERTIFICATE", Base64.getEncoder().encodeToString(cert.getEncoded()));
		// "Product Name" is set after signing, so it lies outside the signed data.
		prop.setProperty("Product Name", "Security");
		// Changes apply after signing, so changing a signed field breaks the signature; a null
		// value removes the key instead of setting it.
		for (int i = 0; i < changes.length; i += 2) {
			if (changes[i + 1] == null)
				prop.remove(changes[i]);
			else
				prop.setProperty(changes[i], changes[i + 1]);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		prop.store(out, null);
		return out.toByteArray();
	}

	/**
	 * The call must throw ValidatorException; its message is returned so each test can match the
	 * text.
	 */
	static String refusal(Executable call) {
		return assertThrows(ValidatorException.class, call).getMessage();
	}

	@Test
	void loadsEveryFieldOfALicence() throws Exception {
		LicenseValidator.loadLicense(license());
		assertEquals("D", LicenseValidator.getDependency());
		assertEquals("1.4", LicenseValidator.getVersion());
		assertEquals("LN", LicenseValidator.getLogo());
		assertEquals("Licensed to tests", LicenseValidator.getMessage());
		assertEquals("N", LicenseValidator.getTimeBound());
		assertEquals("Y", LicenseValidator.getIntraCheck());
		assertEquals("42", LicenseValidator.getSerialNumber());
	}

	@Test
	void refusesAMissingKeyAnEmptyValueAndNoBytes() throws Exception {
		String corrupted = "license Stream is corrupted";
		// A missing MESSAGE or KEY_USAGE_CHECK, an empty VERSION or SERIAL_NUMBER, and null or
		// zero bytes are all refused by loadLicense itself with the corrupted prefix.
		assertTrue(refusal(() -> LicenseValidator.loadLicense(license("MESSAGE", null))).startsWith(corrupted));
		assertTrue(refusal(() -> LicenseValidator.loadLicense(license("KEY_USAGE_CHECK", null))).startsWith(corrupted));
		assertTrue(refusal(() -> LicenseValidator.loadLicense(license("VERSION", ""))).startsWith(corrupted));
		// An empty MAC is refused here with BINDING set to "M".
		assertTrue(refusal(() -> LicenseValidator.loadLicense(license("BINDING", "M", "MAC", ""))).startsWith(corrupted));
		assertTrue(refusal(() -> LicenseValidator.loadLicense(license("SERIAL_NUMBER", ""))).startsWith(corrupted));
		assertTrue(refusal(() -> LicenseValidator.loadLicense(null)).startsWith(corrupted));
		assertTrue(refusal(() -> LicenseValidator.loadLicense(new byte[0])).startsWith(corrupted));
	}

	@Test
	void validateAllRefusesALicenceNotIssuedByTheMaker() throws Exception {
		LicenseValidator.loadLicense(license());
		// The licence is well formed and correctly signed, but by a fresh self-signed certificate,
		// so validateAll refuses it.
		assertTrue(refusal(LicenseValidator::validateAll).contains("Invalid license. Please procure a valid license"));
	}

	@Test
	void validateAllFindsAFieldAlteredAfterSigning() throws Exception {
		// loadLicense accepts a licence whose MESSAGE changed after signing; validateAll then
		// fails its signature with exactly "License file is corrupted".
		LicenseValidator.loadLicense(license("MESSAGE", "Licensed to everyone"));
		assertEquals("License file is corrupted", refusal(LicenseValidator::validateAll));
	}

	@Test
	void checkMacPassesWithoutBindingAndRefusesAMacThisMachineLacks() throws Exception {
		LicenseValidator.loadLicense(license());
		// With BINDING "N", checkMac returns without refusing.
		LicenseValidator.checkMac();
		LicenseValidator.loadLicense(license("BINDING", "M"));
		// With BINDING "M", the licence MAC 00:11:22:33:44:55 is expected to be absent from this
		// machine; the 30-second preemptive timeout fails the test rather than letting checkMac
		// run on.
		String message = assertTimeoutPreemptively(Duration.ofSeconds(30),
				() -> refusal(LicenseValidator::checkMac));
		assertTrue(message.startsWith("Invalid license. Please procure a valid license"));
	}

	@Test
	void caIssuerCheckLooksForTheTrustedOrganisationOrCommonNameInTheChain() throws Exception {
		KeyPair keys = TestPki.keys();
		X509Certificate cert = TestPki.cert("CN=Signer", keys);
		X509Certificate byOrg = TestPki.cert("CN=Some CA, O=Example Corp Ltd.", keys);
		X509Certificate byName = TestPki.cert("CN=Example Corp Certifying Authority, O=Example Corp", keys);
		X509Certificate other = TestPki.cert("CN=Other CA, O=Other Corp", keys);
		// The check passes when any chain member carries the trusted organisation or the trusted
		// common name, whatever its position; the signer itself and an unrelated CA do not count.
		LicenseValidator.verifyCaIssuer(cert, new X509Certificate[] { cert, other, byOrg });
		LicenseValidator.verifyCaIssuer(cert, new X509Certificate[] { cert, byName });
		// A chain with neither name is refused; the state afterwards is 100, not the -100 that
		// resetState sets.
		assertTrue(refusal(() -> LicenseValidator.verifyCaIssuer(cert, new X509Certificate[] { cert, other }))
				.endsWith("Certificate not EC-CA dependent"));
		assertEquals(100, LicenseValidator.getState());
	}

	@Test
	void onlyDemoCertificatesPassTheEvaluationCheck() throws Exception {
		KeyPair keys = TestPki.keys();
		X509Certificate ca = TestPki.cert("CN=Some CA, O=Example Corp Ltd.", keys);
		X509Certificate demo = TestPki.cert("CN=Demo3, O=Customer", keys);
		// Demo3 passes with the trusted CA in its chain. Without the CA, the issuer check refuses
		// it. Demo6 has the CA but is refused as not valid for evaluation.
		LicenseValidator.checkDemoCertificate(demo, new X509Certificate[] { demo, ca });
		assertTrue(refusal(() -> LicenseValidator.checkDemoCertificate(demo, new X509Certificate[] { demo }))
				.endsWith("Certificate not EC-CA dependent"));
		X509Certificate notDemo = TestPki.cert("CN=Demo6, O=Customer", keys);
		assertTrue(refusal(() -> LicenseValidator.checkDemoCertificate(notDemo, new X509Certificate[] { notDemo, ca }))
				.endsWith("Certificate not valid for evaluation version"));
	}
}
