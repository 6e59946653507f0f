/*
 * Makes RSA keys, X.509 v3 certificates and v2 CRLs with BouncyCastle, all signed SHA256withRSA. A
 * certificate made with -1, 1 is valid now, and one made with -3, -1 has expired. A static counter
 * gives each certificate its own serial number, which CRL entries refer to when listing a revoked
 * certificate.
 */
package com.tcs.jie.utils;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.util.Date;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.cert.jcajce.JcaX509CRLConverter;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v2CRLBuilder;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

/**
 * Test helper: keys, certificates and CRLs made with BouncyCastle. Times are offsets in days from now.
 */
public class TestPki {
	/**
	 * Starts at 1 and rises by one with each certificate in the JVM.
	 */
	private static long serial = 1;

	public static KeyPair keys() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		return generator.generateKeyPair();
	}

	private static Date day(int offset) {
		// 86400000 ms is one day; the long literal makes the product long, e.g. offset -3 gives
		// 259200000 ms before now.
		return new Date(System.currentTimeMillis() + offset * 86400000L);
	}

	/** issuer null: self-signed with subjectKeys */
	public static X509Certificate cert(String subject, KeyPair subjectKeys, X509Certificate issuer, KeyPair issuerKeys,
			int from, int to) throws Exception {
		// With a null issuer, the issuer name is the subject and subjectKeys sign; otherwise the
		// issuer's subject name is used and issuerKeys sign.
		X500Principal issuerName = issuer == null ? new X500Principal(subject) : issuer.getSubjectX500Principal();
		JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(issuerName, BigInteger.valueOf(serial++),
				day(from), day(to), new X500Principal(subject), subjectKeys.getPublic());
		KeyPair signing = issuer == null ? subjectKeys : issuerKeys;
		return new JcaX509CertificateConverter().getCertificate(
				builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(signing.getPrivate())));
	}

	public static X509Certificate cert(String subject, KeyPair keys) throws Exception {
		// Self-signed, valid from a day ago to a day ahead.
		return cert(subject, keys, null, null, -1, 1);
	}

	public static X509CRL crl(X509Certificate issuer, KeyPair issuerKeys, int thisUpdate, int nextUpdate,
			X509Certificate... revoked) throws Exception {
		// The CRL carries the issuer's subject name and a thisUpdate at the offset given.
		JcaX509v2CRLBuilder builder = new JcaX509v2CRLBuilder(issuer, day(thisUpdate));
		builder.setNextUpdate(day(nextUpdate));
		for (X509Certificate cert : revoked)
			builder.addCRLEntry(cert.getSerialNumber(), day(-1), 0);
		return new JcaX509CRLConverter().getCRL(
				builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(issuerKeys.getPrivate())));
	}
}
