/*
 * Tests buildChain2, which orders candidate certificates into a signer-to-root chain. It runs on a
 * three-level PKI made once for the class: root signs Inter, Inter signs Signer, and each is valid
 * from a day ago to a day ahead. Where no complete, current chain exists it returns null, not part
 * of a chain.
 */
package com.tcs.jie.utils;

import static org.junit.jupiter.api.Assertions.*;

import java.security.KeyPair;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class CertificateChainBuilderTest {
	static KeyPair rootKeys, interKeys, signerKeys;
	static X509Certificate root, inter, signer;

	@BeforeAll
	static void pki() throws Exception {
		rootKeys = TestPki.keys();
		interKeys = TestPki.keys();
		signerKeys = TestPki.keys();
		root = TestPki.cert("CN=Root", rootKeys);
		inter = TestPki.cert("CN=Inter", interKeys, root, rootKeys, -1, 1);
		signer = TestPki.cert("CN=Signer", signerKeys, inter, interKeys, -1, 1);
	}

	/**
	 * The candidates are copied into a mutable ArrayList, the type buildChain2 takes.
	 */
	static X509Certificate[] build(X509Certificate from, X509Certificate... candidates) {
		return CertificateChainBuilder.buildChain2(from, new ArrayList(List.of(candidates)));
	}

	@Test
	void buildsTheChainToTheRootWhateverTheOrder() throws Exception {
		X509Certificate[] chain = { signer, inter, root };
		X509Certificate stranger = TestPki.cert("CN=Stranger", TestPki.keys());
		// Candidate order does not matter, the signer may appear among the candidates, and an
		// unrelated self-signed certificate is left out.
		assertArrayEquals(chain, build(signer, root, signer, stranger, inter));
	}

	@Test
	void givesNullForMissingInputsExpiryAndAChainShortOfARoot() throws Exception {
		// Null comes back for a null signer, no candidates, a chain with no self-signed root, a
		// signer expired or not yet valid, and an expired intermediate.
		assertNull(build(null, inter, root));
		assertNull(build(signer));
		assertNull(build(signer, inter));
		assertNull(build(TestPki.cert("CN=Old", signerKeys, inter, interKeys, -3, -1), inter, root));
		assertNull(build(TestPki.cert("CN=New", signerKeys, inter, interKeys, 1, 3), inter, root));
		// This intermediate has the same name and keys as inter, but its validity ran from three
		// days ago to one day ago.
		X509Certificate oldInter = TestPki.cert("CN=Inter", interKeys, root, rootKeys, -3, -1);
		assertNull(build(signer, oldInter, root));
	}
}
