/*
 * Scans one directory for certificate or CRL files, parses each with the X.509 CertificateFactory,
 * and keeps those currently in force in static lists that the two getters return. load2 is the
 * only writer. An extension of .cer rebuilds the certificate list and .crl rebuilds the CRL list,
 * leaving the other list as it was, so callers run load2 once per kind before reading the getters,
 * which return null until then. It returns 0 on completion or a code whose message it logs through
 * ErrorMessages; bad individual files are logged and skipped.
 */
package com.tcs.jie.utils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.security.cert.CRLException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;

import unnamed.Base64Decoder;
import unnamed.LogLevel;
import unnamed.LogWriter;
import unnamed.LoggerProvider;

public class CertificateLoader {
	private static Object logger  = LoggerProvider.getLogger(CertificateLoader.class);
	/**
	 * Replaced with a new list by each .cer load and shared by every caller in the process.
	 */
	private static ArrayList certificates;
	private static ArrayList crls;
	
	/**
	 * Failures that affect the whole directory return a nonzero code before any file is read.
	 * Problems with single files never change the result, so 0 can come back with an empty list
	 * when no file parsed or all were out of date.
	 */
	public static long load2(String dir, String extn) {
		X509Certificate x509Cert = null;
		File fileDir = null;
		File[] fileList = null;
		FileInputStream fin = null;
		byte[] certB;
		
		LogWriter.log(logger, "In JSign : load() method ", LogLevel.DEBUG);
		
		if (extn == null) {
			LogWriter.log(logger,  ErrorMessages.lookupMessage(127L), LogLevel.ERROR);
			return 127;
		}
		int extnType;
		if (extn.equals(".cer")) {
			extnType = 0;
			// The list is replaced before the directory checks, so a failed .cer call still leaves
			// an empty list instead of the previous contents.
			certificates = new ArrayList();
		} else
		if (extn.equals(".crl")) {
			extnType = 1;
			crls = new ArrayList();
		} else
		{
			LogWriter.log(logger,  ErrorMessages.lookupMessage(128L), LogLevel.ERROR);
			return 128;
		}
		if (dir == null || dir.length() <= 0) {
			LogWriter.log(logger,  ErrorMessages.lookupMessage(113L), LogLevel.ERROR);
			return 113;
		}
		fileDir = new File(dir);
		if (fileDir.isDirectory() == false) {
			LogWriter.log(logger,  ErrorMessages.lookupMessage(129L), LogLevel.ERROR);
			return 129;
		}
		// Only the top level of dir is scanned; subdirectories are not entered.
		fileList = fileDir.listFiles();
		if (fileList == null || fileList.length <= 0) {
			LogWriter.log(logger,  ErrorMessages.lookupMessage(130L), LogLevel.ERROR);
			return 130;
		}
		CertificateFactory cf = null;
		try {
			cf = CertificateFactory.getInstance("X.509");
		} catch (CertificateException ce) {
			LogWriter.log(logger,  ErrorMessages.lookupMessage(131L), LogLevel.ERROR);
			LogWriter.log(logger, ce.toString(), LogLevel.ERROR);
			return 131;
		} catch (Exception e) {
			LogWriter.log(logger,  ErrorMessages.lookupMessage(131L), LogLevel.ERROR);
			LogWriter.log(logger, e.toString(), LogLevel.ERROR);
			return 131;
		}
		for (int i = 0; i < fileList.length; i++) {
			File f = fileList[i];
			String fileName = f.getName();
			switch (extnType) {
				case 0:
					if (fileName != null && fileName.endsWith(".cer")) {
						LogWriter.log(logger, "Loading Certificates : " + fileName, LogLevel.DEBUG);
						try {
							fin = new FileInputStream(f);
							// The buffer is sized from available() and filled by one read, and
							// generateCertificate then parses a single certificate from it.
							certB = new byte[fin.available()];
							fin.read(certB);
							fin.close();
							// Base64 content without PEM armour gets wrapped before parsing
							if (Base64Decoder.decode(new String(certB)) != null) {
								String binEncoded = "-----BEGIN CERTIFICATE-----\n" + new String(certB) + "\n" + "-----END CERTIFICATE-----";
								certB = binEncoded.getBytes();
							}
							x509Cert = (X509Certificate)cf.generateCertificate(new ByteArrayInputStream(certB));
							if (x509Cert != null) {
								// Expired or not-yet-valid certificates throw here and are
								// skipped, so the list holds only certificates valid at load time.
								x509Cert.checkValidity();
								certificates.add(x509Cert);
							}
						} catch (CertificateExpiredException e) {
							LogWriter.log(logger, fileName + " : " + e.toString(), LogLevel.DEBUG);
						} catch (CertificateNotYetValidException e) {
							LogWriter.log(logger, fileName + " : " + e.toString(), LogLevel.DEBUG);
						} catch (FileNotFoundException e) {
							LogWriter.log(logger, fileName + " : " + e.toString(), LogLevel.DEBUG);
						} catch (CertificateException e) {
							LogWriter.log(logger, fileName + " : " + e.toString(), LogLevel.DEBUG);
						} catch (Exception e) {
							LogWriter.log(logger, fileName + " : " + e.toString(), LogLevel.DEBUG);
						}
					}
					break;
					
				case 1:
					if (fileName != null && fileName.endsWith(".crl")) {
						LogWriter.log(logger, "Loading CRLs : " + fileName, LogLevel.DEBUG);
						try {
							fin = new FileInputStream(f);
							certB = new byte[fin.available()];
							fin.read(certB);
							fin.close();
							// Base64 content without PEM armour gets wrapped before parsing
							if (Base64Decoder.decode(new String(certB)) != null) {
								String binEncoded = "-----BEGIN CRL-----\n" + new String(certB) + "\n" + "-----END CRL-----";
								certB = binEncoded.getBytes();
							}
							X509CRL x509crl = (X509CRL)cf.generateCRL(new ByteArrayInputStream(certB));
							// A CRL whose next update is already past is skipped. This break
							// leaves the switch, not the for loop, so scanning continues with the
							// next file.
							if (x509crl.getNextUpdate().before(new Date())) {
								LogWriter.log(logger, fileName + " : " + ErrorMessages.lookupMessage(265L), LogLevel.DEBUG);
								break;
							}
							if (x509crl != null) {
								LogWriter.log(logger, "Adding CRL with issuer : " + x509crl.getIssuerX500Principal().toString(), LogLevel.DEBUG);
								crls.add(x509crl);
							}
						} catch (FileNotFoundException e) {
							LogWriter.log(logger, fileName + " : " + e.toString(), LogLevel.DEBUG);
						} catch (CRLException e) {
							LogWriter.log(logger, fileName + " : " + e.toString(), LogLevel.DEBUG);
						} catch (Exception e) {
							LogWriter.log(logger, fileName + " : " + e.toString(), LogLevel.DEBUG);
						}
					}
					break;
					
				default:
					LogWriter.log(logger,  ErrorMessages.lookupMessage(132L), LogLevel.ERROR);
					return -1;
			}
		}
		return 0;
	}
	
	
	public static ArrayList getCertificates() {
		return certificates;
	}
	
	public static ArrayList getCrls() {
		return crls;
	}
}
