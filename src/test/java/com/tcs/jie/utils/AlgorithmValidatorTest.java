/*
 * Tests AlgorithmValidator's hash and signature checks against the provider class that config.xml
 * gives for code BC. Each check returns a boolean and writes a code into the ErrorMessages passed
 * in. A name the provider lacks fails with the code left at -1. Bad arguments or provider classes
 * set 101, 102, 202 or 203.
 */
package com.tcs.jie.utils;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class AlgorithmValidatorTest {
	static String provider;

	@BeforeAll
	static void configuredProvider() {
		// The table must load first: ErrorMessagesTest shows that setCode keeps -1 while no table
		// is loaded, which would hide the codes asserted below.
		ErrorMessages.loadErrorMessages("errormessages.properties");
		// This is the class name read from config.xml under code BC, the BouncyCastle provider.
		provider = new ValidateConfig().getProviderDetails("BC").getProviderClassName();
	}

	static long hashErrorCode(String providerClass, String hash) {
		ErrorMessages message = new ErrorMessages();
		assertFalse(AlgorithmValidator.validateHashAlgorithm(providerClass, hash, message));
		return message.getCode();
	}

	static long signErrorCode(String providerClass, String sign) {
		ErrorMessages message = new ErrorMessages();
		assertFalse(AlgorithmValidator.validateSignAlgorithm(providerClass, sign, message));
		return message.getCode();
	}

	@Test
	void hashAlgorithmsThatTheProviderRegisters() {
		ErrorMessages message = new ErrorMessages();
		// Both the hyphenated and the unhyphenated spelling pass; an unregistered name fails
		// without setting a code.
		assertTrue(AlgorithmValidator.validateHashAlgorithm(provider, "SHA-256", message));
		assertTrue(AlgorithmValidator.validateHashAlgorithm(provider, "SHA256", message));
		assertFalse(AlgorithmValidator.validateHashAlgorithm(provider, "NO-SUCH-HASH", message));
		assertEquals(-1L, message.getCode());
	}

	@Test
	void signAlgorithmsThatTheProviderRegisters() {
		ErrorMessages message = new ErrorMessages();
		assertTrue(AlgorithmValidator.validateSignAlgorithm(provider, "SHA256withRSA", message));
		assertTrue(AlgorithmValidator.validateSignAlgorithm(provider, "SHA256WITHRSAENCRYPTION", message));
		// SHA-256 is a digest, not a signature algorithm, so the sign check fails.
		assertFalse(AlgorithmValidator.validateSignAlgorithm(provider, "SHA-256", message));
		assertEquals(-1L, message.getCode());
	}

	@Test
	void badInputsSetTheirCodes() {
		// An empty or null provider gives 101, and a null or empty algorithm gives 102. A class
		// that can't be loaded gives 202, and java.security.Provider, which is abstract, gives
		// 203.
		assertEquals(101L, hashErrorCode("", "SHA-256"));
		assertEquals(102L, hashErrorCode(provider, null));
		assertEquals(202L, hashErrorCode("no.such.Provider", "SHA-256"));
		assertEquals(203L, hashErrorCode("java.security.Provider", "SHA-256"));
		assertEquals(101L, signErrorCode(null, "SHA256withRSA"));
		assertEquals(102L, signErrorCode(provider, ""));
		assertEquals(202L, signErrorCode("no.such.Provider", "SHA256withRSA"));
		assertEquals(203L, signErrorCode("java.security.Provider", "SHA256withRSA"));
	}
}
