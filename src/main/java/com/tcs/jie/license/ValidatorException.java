package com.tcs.jie.license;

/**
 * Thrown when a licence can't be loaded or does not validate.
 */
public class ValidatorException extends Exception {

	public ValidatorException(String message) {
		super(message);
	}
}
