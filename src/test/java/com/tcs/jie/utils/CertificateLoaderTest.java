/*
 * Tests CertificateLoader.load2 on a temporary folder. It reads the files with the given extension
 * whether they hold PEM, DER or bare Base64, and keeps only certificates and CRLs that are
 * current. It returns 0 or an error code, and its results are read afterwards through the static
 * getCertificates and getCrls.
 */
package com.tcs.jie.utils;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class CertificateLoaderTest {
	@TempDir
	Path dir;

	void write(String name, byte[] bytes) throws Exception {
		Files.write(dir.resolve(name), bytes);
	}

	/**
	 * The PEM armour wraps MIME Base64 split into lines, as PEM files carry it.
	 */
	static byte[] pem(String type, byte[] der) {
		return ("-----BEGIN " + type + "-----\n" + Base64.getMimeEncoder().encodeToString(der) + "\n-----END " + type
				+ "-----\n").getBytes();
	}

	@Test
	void loadsPemDerAndBareBase64AndSkipsWhatIsNotCurrent() throws Exception {
		KeyPair keys = TestPki.keys();
		X509Certificate ca = TestPki.cert("CN=CA", keys);
		X509Certificate pem = TestPki.cert("CN=Pem", keys, ca, keys, -1, 1);
		X509Certificate der = TestPki.cert("CN=Der", keys, ca, keys, -1, 1);
		X509Certificate bare = TestPki.cert("CN=Bare", keys, ca, keys, -1, 1);
		write("pem.cer", pem("CERTIFICATE", pem.getEncoded()));
		write("der.cer", der.getEncoded());
		// MIME Base64 with line breaks and no armour.
		write("bare.cer", Base64.getMimeEncoder().encode(bare.getEncoded()));
		// An expired certificate (days -3 to -1) and a future one (days 1 to 3) are skipped
		// without an error code, so three certificates remain.
		write("expired.cer", TestPki.cert("CN=Old", keys, ca, keys, -3, -1).getEncoded());
		write("future.cer", TestPki.cert("CN=New", keys, ca, keys, 1, 3).getEncoded());
		X509CRL pemCrl = TestPki.crl(ca, keys, -1, 1);
		X509CRL derCrl = TestPki.crl(ca, keys, -2, 1);
		X509CRL bareCrl = TestPki.crl(ca, keys, -3, 1);
		write("pem.crl", pem("X509 CRL", pemCrl.getEncoded()));
		write("der.crl", derCrl.getEncoded());
		// Plain Base64 on one line, with no armour.
		write("bare.crl", Base64.getEncoder().encode(bareCrl.getEncoded()));
		// Its nextUpdate passed a day ago, so this CRL is dropped.
		write("stale.crl", TestPki.crl(ca, keys, -3, -1).getEncoded());
		// notes.txt has neither extension, so neither load reads it.
		write("notes.txt", "not a certificate".getBytes());

		assertEquals(0L, CertificateLoader.load2(dir.toString(), ".cer"));
		List loaded = CertificateLoader.getCertificates();
		assertEquals(3, loaded.size());
		assertTrue(loaded.containsAll(List.of(pem, der, bare)));
		assertEquals(0L, CertificateLoader.load2(dir.toString(), ".crl"));
		assertEquals(3, CertificateLoader.getCrls().size());
		assertTrue(CertificateLoader.getCrls().containsAll(List.of(pemCrl, derCrl, bareCrl)));
	}

	@Test
	void badArgumentsGiveTheirCodes() throws Exception {
		// A null extension gives 127, and an extension other than .cer or .crl gives 128. An empty
		// path gives 113. This test's empty folder gives 130 for .crl, and a path naming a file
		// rather than a folder gives 129.
		assertEquals(127L, CertificateLoader.load2(dir.toString(), null));
		assertEquals(128L, CertificateLoader.load2(dir.toString(), ".pem"));
		assertEquals(113L, CertificateLoader.load2("", ".cer"));
		assertEquals(130L, CertificateLoader.load2(dir.toString(), ".crl"));
		write("a.cer", new byte[] { 1 });
		assertEquals(129L, CertificateLoader.load2(dir.resolve("a.cer").toString(), ".cer"));
	}
}
