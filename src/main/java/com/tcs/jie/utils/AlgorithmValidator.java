/*
 * Checks whether a security provider, named by its class and built by reflection, registers a
 * MessageDigest or Signature algorithm under exactly the given name. Both methods run the same
 * steps: check the arguments, build the provider, collect algorithm names (aliases included) from
 * its property keys, then look for an exact, case-sensitive match. A failure before the search
 * sets a numeric code on the caller's ErrorMessages, logs the message that code resolves to, and
 * returns false, so the caller reads the reason back from that object.
 */
package com.tcs.jie.utils;

import java.security.Provider;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import unnamed.LogLevel;
import unnamed.LogWriter;
import unnamed.LoggerProvider;

public class AlgorithmValidator {
	private static Object logger = LoggerProvider.getLogger(AlgorithmValidator.class);
	
	/**
	 * Returns true only when hash equals a digest name the provider registers. A provider that
	 * lists digests but not the requested one returns false without setting any code.
	 */
	public static boolean validateHashAlgorithm(String providerClass, String hash, ErrorMessages errorMessages) {
		LogWriter.log(logger, "In AlgorithmValidator.validateHashAlgorithm()", LogLevel.DEBUG);
		boolean status = false;
		// Holds names such as SHA-256 parsed from keys like MessageDigest.SHA-256; as a HashSet it
		// keeps one copy of each name.
		Set registeredHash = new HashSet();
		if (providerClass == null || providerClass.length() <= 0) {
			errorMessages.setCode(101L);
			LogWriter.log(logger, "Error validating the hash algorithm : " + errorMessages.getMessage(), LogLevel.ERROR);
			return status;
		}
		if (hash == null || hash.length() <= 0) {
			errorMessages.setCode(102L);
			LogWriter.log(logger, "Error validating the hash algorithm : " + errorMessages.getMessage(), LogLevel.ERROR);
			return status;
		}
		Provider provider;
		try {
			Class secProv = Class.forName(providerClass);
			if (secProv == null) {
				errorMessages.setCode(201L);
				LogWriter.log(logger, "Error validating the hash algorithm : " + errorMessages.getMessage(), LogLevel.ERROR);
				return status;
			}
			// The class needs an accessible no-argument constructor, or the reflective call throws
			// and code 203 is set. A class that is not a Provider fails the cast and falls to the
			// generic catch with 303.
			provider = (Provider)secProv.newInstance();
		} catch (ClassNotFoundException ce) {
			errorMessages.setCode(202L);
			LogWriter.log(logger, "Error validating the hash algorithm : " + errorMessages.getMessage(), LogLevel.ERROR);
			LogWriter.log(logger, ce.toString(), LogLevel.ERROR);
			return status;
		} catch (InstantiationException ie) {
			errorMessages.setCode(203L);
			LogWriter.log(logger, "Error validating the hash algorithm : " + errorMessages.getMessage(), LogLevel.ERROR);
			LogWriter.log(logger, ie.toString(), LogLevel.ERROR);
			return status;
		} catch (IllegalAccessException iae) {
			errorMessages.setCode(203L);
			LogWriter.log(logger, "Error validating the hash algorithm : " + errorMessages.getMessage(), LogLevel.ERROR);
			LogWriter.log(logger, iae.toString(), LogLevel.ERROR);
			return status;
		} catch (Exception e) {
			errorMessages.setCode(303L);
			LogWriter.log(logger, "Error validating the hash algorithm : " + errorMessages.getMessage(), LogLevel.ERROR);
			LogWriter.log(logger, e.toString(), LogLevel.ERROR);
			return status;
		}
		// Provider is a Properties table, so its keys are registration strings such as
		// MessageDigest.SHA-256 or Alg.Alias.MessageDigest.SHA1.
		Set providerKeys = provider.keySet();
		if (providerKeys == null) {
			errorMessages.setCode(202L);
			LogWriter.log(logger, "Error validating the hash algorithm : " + errorMessages.getMessage(), LogLevel.ERROR);
			return status;
		}
		Iterator it = providerKeys.iterator();
		if (it == null) {
			errorMessages.setCode(202L);
			LogWriter.log(logger, "Error validating the hash algorithm : " + errorMessages.getMessage(), LogLevel.ERROR);
			return status;
		}
		while (it.hasNext()) {
			try {
				String key = (String)it.next();
				// The alias prefix is stripped first so that aliases pass the digest test below:
				// Alg.Alias.MessageDigest.SHA1 becomes MessageDigest.SHA1 and then adds SHA1.
				if (key.startsWith("Alg.Alias.")) {
					key = key.substring("Alg.Alias.".length());
				}
				if (key.startsWith("MessageDigest.")) {
					registeredHash.add(key.substring("MessageDigest.".length()));
				}
			} catch (ClassCastException ce) {
				LogWriter.log(logger, ce.toString(), LogLevel.DEBUG);
			} catch (Exception e) {
				LogWriter.log(logger, e.toString(), LogLevel.DEBUG);
			}
		}
		// A provider with no digest entries at all gets its own code, unlike a provider that only
		// lacks the requested name.
		if (registeredHash.isEmpty() == true) {
			errorMessages.setCode(301L);
			LogWriter.log(logger, "Error validating the hash algorithm : " + errorMessages.getMessage(), LogLevel.ERROR);
			return status;
		}
		Iterator hIt = registeredHash.iterator();
		while (hIt.hasNext()) {
			String hParam = (String)hIt.next();
			if (hParam != null && hParam.equals(hash)) {
				status = true;
				break;
			}
		}
		return status;
	}
	
	/**
	 * Follows the same steps as validateHashAlgorithm, but matches keys under Signature. (for
	 * example SHA256withRSA from Signature.SHA256withRSA) and reports an empty result with 302
	 * instead of 301.
	 */
	public static boolean validateSignAlgorithm(String providerClass, String sign, ErrorMessages errorMessages) {
		LogWriter.log(logger, "In AlgorithmValidator.validateSignAlgorithm()", LogLevel.DEBUG);
		boolean status = false;
		Set registeredSign = new HashSet();
		if (providerClass == null || providerClass.length() <= 0) {
			errorMessages.setCode(101L);
			LogWriter.log(logger, "Error validating the sign algorithm : " + errorMessages.getMessage(), LogLevel.ERROR);
			return status;
		}
		if (sign == null || sign.length() <= 0) {
			errorMessages.setCode(102L);
			LogWriter.log(logger, "Error validating the sign algorithm : " + errorMessages.getMessage(), LogLevel.ERROR);
			return status;
		}
		Provider provider;
		try {
			Class secProv = Class.forName(providerClass);
			if (secProv == null) {
				errorMessages.setCode(201L);
				LogWriter.log(logger, "Error validating the sign algorithm : " + errorMessages.getMessage(), LogLevel.ERROR);
				return status;
			}
			provider = (Provider)secProv.newInstance();
		} catch (ClassNotFoundException ce) {
			errorMessages.setCode(202L);
			LogWriter.log(logger, "Error validating the sign algorithm : " + errorMessages.getMessage(), LogLevel.ERROR);
			LogWriter.log(logger, ce.toString(), LogLevel.ERROR);
			return status;
		} catch (InstantiationException ie) {
			errorMessages.setCode(203L);
			LogWriter.log(logger, "Error validating the sign algorithm : " + errorMessages.getMessage(), LogLevel.ERROR);
			LogWriter.log(logger, ie.toString(), LogLevel.ERROR);
			return status;
		} catch (IllegalAccessException iae) {
			errorMessages.setCode(203L);
			LogWriter.log(logger, "Error validating the sign algorithm : " + errorMessages.getMessage(), LogLevel.ERROR);
			LogWriter.log(logger, iae.toString(), LogLevel.ERROR);
			return status;
		} catch(ClassCastException ce) {
			errorMessages.setCode(202L);
			LogWriter.log(logger, "Error validating the sign algorithm : " + errorMessages.getMessage(), LogLevel.ERROR);
			return status;
		} catch (Exception e) {
			errorMessages.setCode(303L);
			LogWriter.log(logger, "Error validating the sign algorithm : " + errorMessages.getMessage(), LogLevel.ERROR);
			return status;
		}
		Iterator it = provider.keySet().iterator();
		while (it.hasNext()) {
			try {
				String key = (String)it.next();
				if (key.startsWith("Alg.Alias.")) {
					key = key.substring("Alg.Alias.".length());
				}
				if (key.startsWith("Signature.")) {
					registeredSign.add(key.substring("Signature.".length()));
				}
			} catch (ClassCastException ce) {
				LogWriter.log(logger, ce.toString(), LogLevel.DEBUG);
			} catch (Exception e) {
				LogWriter.log(logger, e.toString(), LogLevel.DEBUG);
			}
		}
		if (registeredSign.isEmpty() == true) {
			errorMessages.setCode(302L);
			LogWriter.log(logger, "Error validating the sign algorithm : " + errorMessages.getMessage(), LogLevel.ERROR);
			return status;
		}
		Iterator sIt = registeredSign.iterator();
		while (sIt.hasNext()) {
			String sParam = (String)sIt.next();
			if (sParam != null && sParam.equals(sign)) {
				status = true;
				break;
			}
		}
		return status;
	}
}
