/*
 * Tests the static message table of ErrorMessages. After a failed load, lookupMessage gives a
 * fallback text and setCode leaves the code at -1. Once errormessages.properties loads, codes map
 * to their texts and unknown codes give null. The failed load comes first, and the assertions
 * expect it to leave no table even if another class loaded one earlier.
 */
package com.tcs.jie.utils;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

public class ErrorMessagesTest {

	@Test
	void aMissingTableGivesTheFallbackUntilTheShippedOneLoads() {
		assertFalse(ErrorMessages.loadErrorMessages("missing.properties"));
		assertEquals("Unable to load the error message", ErrorMessages.lookupMessage(272));
		ErrorMessages message = new ErrorMessages();
		message.setCode(265);
		assertEquals(-1L, message.getCode());
		assertEquals("Unable to load the error message", message.getMessage());

		assertTrue(ErrorMessages.loadErrorMessages("errormessages.properties"));
		assertEquals("Not able to reconstruct and verify chain", ErrorMessages.lookupMessage(272));
		message.setCode(265);
		assertEquals(265L, message.getCode());
		assertEquals("Latest CRL is expired", message.getMessage());
		assertNull(ErrorMessages.lookupMessage(999));
	}
}
