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
	
	public static boolean validateHashAlgorithm(String mst, String hash, ErrorMessages mstEmsg) {
		LogWriter.log(logger, "In AlgorithmValidator.validateHashAlgorithm()", LogLevel.DEBUG);
		boolean status = false;
		Set registeredHash = new HashSet();
		if (mst == null || mst.length() <= 0) {
			mstEmsg.setCode(101L);
			LogWriter.log(logger, "Error validating the hash algorithm : " + mstEmsg.getMessage(), LogLevel.ERROR);
			return status;
		}
		if (hash == null || hash.length() <= 0) {
			mstEmsg.setCode(102L);
			LogWriter.log(logger, "Error validating the hash algorithm : " + mstEmsg.getMessage(), LogLevel.ERROR);
			return status;
		}
		Provider provider;
		try {
			Class secProv = Class.forName(mst);
			if (secProv == null) {
				mstEmsg.setCode(201L);
				LogWriter.log(logger, "Error validating the hash algorithm : " + mstEmsg.getMessage(), LogLevel.ERROR);
				return status;
			}
			provider = (Provider)secProv.newInstance();
		} catch (ClassNotFoundException ce) {
			mstEmsg.setCode(202L);
			LogWriter.log(logger, "Error validating the hash algorithm : " + mstEmsg.getMessage(), LogLevel.ERROR);
			LogWriter.log(logger, ce.toString(), LogLevel.ERROR);
			return status;
		} catch (InstantiationException ie) {
			mstEmsg.setCode(203L);
			LogWriter.log(logger, "Error validating the hash algorithm : " + mstEmsg.getMessage(), LogLevel.ERROR);
			LogWriter.log(logger, ie.toString(), LogLevel.ERROR);
			return status;
		} catch (IllegalAccessException iae) {
			mstEmsg.setCode(203L);
			LogWriter.log(logger, "Error validating the hash algorithm : " + mstEmsg.getMessage(), LogLevel.ERROR);
			LogWriter.log(logger, iae.toString(), LogLevel.ERROR);
			return status;
		} catch (Exception e) {
			mstEmsg.setCode(303L);
			LogWriter.log(logger, "Error validating the hash algorithm : " + mstEmsg.getMessage(), LogLevel.ERROR);
			LogWriter.log(logger, e.toString(), LogLevel.ERROR);
			return status;
		}
		Set providerKeys = provider.keySet();
		if (providerKeys == null) {
			mstEmsg.setCode(202L);
			LogWriter.log(logger, "Error validating the hash algorithm : " + mstEmsg.getMessage(), LogLevel.ERROR);
			return status;
		}
		Iterator it = providerKeys.iterator();
		if (it == null) {
			mstEmsg.setCode(202L);
			LogWriter.log(logger, "Error validating the hash algorithm : " + mstEmsg.getMessage(), LogLevel.ERROR);
			return status;
		}
		while (it.hasNext()) {
			try {
				String key = null;
				key = (String)it.next();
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
		if (registeredHash.isEmpty() == true) {
			mstEmsg.setCode(301L);
			LogWriter.log(logger, "Error validating the hash algorithm : " + mstEmsg.getMessage(), LogLevel.ERROR);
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
	
	public static boolean validateSignAlgorithm(String mst, String sign, ErrorMessages mstEmsg) {
		LogWriter.log(logger, "In AlgorithmValidator.validateSignAlgorithm()", LogLevel.DEBUG);
		boolean status = false;
		Set registeredSign = new HashSet();
		if (mst == null || mst.length() <= 0) {
			mstEmsg.setCode(101L);
			LogWriter.log(logger, "Error validating the sign algorithm : " + mstEmsg.getMessage(), LogLevel.ERROR);
			return status;
		}
		if (sign == null || sign.length() <= 0) {
			mstEmsg.setCode(102L);
			LogWriter.log(logger, "Error validating the sign algorithm : " + mstEmsg.getMessage(), LogLevel.ERROR);
			return status;
		}
		Provider provider;
		try {
			Class secProv = Class.forName(mst);
			if (secProv == null) {
				mstEmsg.setCode(201L);
				LogWriter.log(logger, "Error validating the sign algorithm : " + mstEmsg.getMessage(), LogLevel.ERROR);
				return status;
			}
			provider = (Provider)secProv.newInstance();
		} catch (ClassNotFoundException ce) {
			mstEmsg.setCode(202L);
			LogWriter.log(logger, "Error validating the sign algorithm : " + mstEmsg.getMessage(), LogLevel.ERROR);
			LogWriter.log(logger, ce.toString(), LogLevel.ERROR);
			return status;
		} catch (InstantiationException ie) {
			mstEmsg.setCode(203L);
			LogWriter.log(logger, "Error validating the sign algorithm : " + mstEmsg.getMessage(), LogLevel.ERROR);
			LogWriter.log(logger, ie.toString(), LogLevel.ERROR);
			return status;
		} catch (IllegalAccessException iae) {
			mstEmsg.setCode(203L);
			LogWriter.log(logger, "Error validating the sign algorithm : " + mstEmsg.getMessage(), LogLevel.ERROR);
			LogWriter.log(logger, iae.toString(), LogLevel.ERROR);
			return status;
		} catch(ClassCastException ce) {
			mstEmsg.setCode(202L);
			LogWriter.log(logger, "Error validating the sign algorithm : " + mstEmsg.getMessage(), LogLevel.ERROR);
			return status;
		} catch (Exception e) {
			mstEmsg.setCode(303L);
			LogWriter.log(logger, "Error validating the sign algorithm : " + mstEmsg.getMessage(), LogLevel.ERROR);
			return status;
		}
		Iterator it = provider.keySet().iterator();
		while (it.hasNext()) {
			try {
				String key = null;
				key = (String)it.next();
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
			mstEmsg.setCode(302L);
			LogWriter.log(logger, "Error validating the sign algorithm : " + mstEmsg.getMessage(), LogLevel.ERROR);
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
