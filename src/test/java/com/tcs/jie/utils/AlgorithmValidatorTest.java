package com.tcs.jie.utils;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class AlgorithmValidatorTest {
	static String provider;

	@BeforeAll
	static void configuredProvider() {
		ErrorMessages.loadErrorMessages("errormessages.properties");
		provider = new ValidateConfig().getProviderDetails("BC").getProviderClassName();
	}

	static long hashCode(String mst, String hash) {
		ErrorMessages message = new ErrorMessages();
		assertFalse(AlgorithmValidator.validateHashAlgorithm(mst, hash, message));
		return message.getCode();
	}

	static long signCode(String mst, String sign) {
		ErrorMessages message = new ErrorMessages();
		assertFalse(AlgorithmValidator.validateSignAlgorithm(mst, sign, message));
		return message.getCode();
	}

	@Test
	void hashAlgorithmsThatTheProviderRegisters() {
		ErrorMessages message = new ErrorMessages();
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
		assertFalse(AlgorithmValidator.validateSignAlgorithm(provider, "SHA-256", message));
		assertEquals(-1L, message.getCode());
	}

	@Test
	void badInputsSetTheirCodes() {
		assertEquals(101L, hashCode("", "SHA-256"));
		assertEquals(102L, hashCode(provider, null));
		assertEquals(202L, hashCode("no.such.Provider", "SHA-256"));
		assertEquals(203L, hashCode("java.security.Provider", "SHA-256"));
		assertEquals(101L, signCode(null, "SHA256withRSA"));
		assertEquals(102L, signCode(provider, ""));
		assertEquals(202L, signCode("no.such.Provider", "SHA256withRSA"));
		assertEquals(203L, signCode("java.security.Provider", "SHA256withRSA"));
	}
}
