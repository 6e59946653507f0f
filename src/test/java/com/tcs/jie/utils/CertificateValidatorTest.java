/*
 * Tests CertificateValidator.getCertificateValidationStatus, which reports four codes: certificate
 * validity, trust chain, revocation and signed-time validity. The step argument limits which
 * checks run. Step 4 yields a signed-time result, step 3 leaves it 0, step 2 leaves revocation 0,
 * and step 5 gives null. Root, Inter and Signer are built once for the class.
 */
package com.tcs.jie.utils;

import static org.junit.jupiter.api.Assertions.*;

import java.security.KeyPair;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import unnamed.ValidationStatus;

public class CertificateValidatorTest {
	static KeyPair rootKeys, interKeys;
	static X509Certificate root, inter, signer;
	/**
	 * The signed time is formatted in this pattern under the default locale; a null or unparsable
	 * value gives signed-time 2.
	 */
	static String now = new SimpleDateFormat("EEE MMM dd HH:mm:ss yyyy").format(new Date());

	@BeforeAll
	static void pki() throws Exception {
		rootKeys = TestPki.keys();
		interKeys = TestPki.keys();
		root = TestPki.cert("CN=Root", rootKeys);
		inter = TestPki.cert("CN=Inter", interKeys, root, rootKeys, -1, 1);
		signer = TestPki.cert("CN=Signer", TestPki.keys(), inter, interKeys, -1, 1);
	}

	/** certificate validity, trust chain, revocation and signed-time results */
	static int[] status(X509Certificate cert, List chain, List crls, int step, int type, String time) {
		// Lists are copied into fresh ArrayLists, and null lists stay null so the validator sees
		// the absent case.
		ValidationStatus s = new CertificateValidator(cert, chain == null ? null : new ArrayList(chain),
				crls == null ? null : new ArrayList(crls)).getCertificateValidationStatus(step, type, time);
		return new int[] { s.getCertValidity(), s.getTrustChainStatus(), s.getRevocationStatus(), s.getSignedTimeValidity() };
	}

	@Test
	void reportsAGoodChainAndARevokedCertificate() throws Exception {
		List chain = List.of(signer, inter, root);
		List crls = List.of(TestPki.crl(inter, interKeys, -1, 1), TestPki.crl(root, rootKeys, -1, 1));
		// A good chain with current CRLs from Inter and root gives 1 for all four codes.
		assertArrayEquals(new int[] { 1, 1, 1, 1 }, status(signer, chain, crls, 4, 2, now));
		List revoked = List.of(TestPki.crl(inter, interKeys, -1, 1, signer), crls.get(1));
		// An Inter CRL listing Signer gives revocation 2; at step 3 the signed-time code stays 0.
		assertArrayEquals(new int[] { 1, 1, 2, 0 }, status(signer, chain, revoked, 3, 2, now));
	}

	@Test
	void revocationTypes() throws Exception {
		List chain = List.of(signer, inter, root);
		List revokedSigner = List.of(TestPki.crl(inter, interKeys, -1, 1, signer));
		List revokedInter = List.of(TestPki.crl(inter, interKeys, -1, 1), TestPki.crl(root, rootKeys, -1, 1, inter));
		// A revoked Signer gives 2 under type 1. A revoked Inter gives 1 under type 1, 2 under
		// type 2 and 3 under type 0. Type 7 gives -1, and no CRLs give 0 under types 1 and 2.
		assertEquals(2, status(signer, chain, revokedSigner, 3, 1, now)[2]);
		assertEquals(1, status(signer, chain, revokedInter, 3, 1, now)[2]);
		assertEquals(2, status(signer, chain, revokedInter, 3, 2, now)[2]);
		assertEquals(3, status(signer, chain, revokedInter, 3, 0, now)[2]);
		assertEquals(0, status(signer, chain, null, 3, 2, now)[2]);
		assertEquals(0, status(signer, chain, null, 3, 1, now)[2]);
		assertEquals(-1, status(signer, chain, revokedInter, 3, 7, now)[2]);
	}

	@Test
	void revocationNeedsTheIssuersOwnListsOneForEachLink() throws Exception {
		List chain = List.of(signer, inter, root);
		X509CRL rootCrl = TestPki.crl(root, rootKeys, -1, 1);
		// another issuer's list, or one that names the issuer but is signed by another key, is no answer
		assertEquals(0, status(signer, chain, List.of(TestPki.crl(root, rootKeys, -1, 1, signer), rootCrl), 3, 2, now)[2]);
		assertEquals(0, status(signer, chain, List.of(TestPki.crl(inter, rootKeys, -1, 1, signer)), 3, 1, now)[2]);
		assertEquals(0, status(signer, chain, List.of(), 3, 1, now)[2]);
		assertEquals(0, status(signer, chain, Arrays.asList((Object) null), 3, 1, now)[2]);
		// Inter's CRL is present, but root has none for Inter, so type 2 gives 4.
		assertEquals(4, status(signer, chain, List.of(TestPki.crl(inter, interKeys, -1, 1)), 3, 2, now)[2]);
	}

	@Test
	void trustChainNeedsEachLinkSignedUpToASelfSignedRoot() throws Exception {
		// The chain Inter then root gives 1. Signer then root, a chain without a self-signed end,
		// only the root, or a look-alike Inter with other keys each give 5.
		assertEquals(1, status(inter, List.of(inter, root), null, 2, 0, now)[1]);
		assertEquals(5, status(signer, List.of(signer, root), null, 2, 0, now)[1]);
		assertEquals(5, status(signer, List.of(signer, inter), null, 2, 0, now)[1]);
		assertEquals(5, status(signer, List.of(root), null, 2, 0, now)[1]);
		X509Certificate otherInter = TestPki.cert("CN=Inter", TestPki.keys());
		assertEquals(5, status(signer, List.of(signer, otherInter), null, 2, 0, now)[1]);
	}

	@Test
	void stepsAndValidityPeriods() throws Exception {
		assertNull(new CertificateValidator(signer).getCertificateValidationStatus(5, 0, now));
		// With no chain at step 2, the trust chain code is 2.
		assertArrayEquals(new int[] { 1, 2, 0, 0 }, status(signer, null, null, 2, 0, now));
		X509Certificate old = TestPki.cert("CN=Old", interKeys, root, rootKeys, -3, -1);
		X509Certificate young = TestPki.cert("CN=New", interKeys, root, rootKeys, 1, 3);
		// An expired certificate gives validity 2 and trust 3, and a not-yet-valid one gives 4 and
		// 4; with type 0 and no CRLs, revocation is 3.
		assertArrayEquals(new int[] { 2, 3, 3, 0 }, status(old, List.of(old, root), null, 4, 0, now));
		assertArrayEquals(new int[] { 4, 4, 3, 0 }, status(young, List.of(young, root), null, 4, 0, now));
		assertEquals(2, status(signer, null, null, 4, 0, null)[3]);
		assertEquals(2, status(signer, null, null, 4, 0, "yesterday")[3]);
		// A null certificate gives validity 3.
		assertEquals(3, status(null, null, null, 1, 0, now)[0]);
	}
}
