/*
 * Checks one X.509 certificate against the clock, an ordered chain of certificates and optional
 * CRLs, and records each result as an integer on a ValidationStatus held by the instance. The
 * public entry point getCertificateValidationStatus picks how many checks run through switch
 * fall-through, and each private check both stores and returns its code. The constructor used
 * decides what the chain and revocation checks can see: without a chain the trust check records 2,
 * and without CRLs revocation records 0.
 */
package com.tcs.jie.utils;

import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import unnamed.LogLevel;
import unnamed.LogWriter;
import unnamed.LoggerProvider;
import unnamed.ValidationStatus;

public class CertificateValidator {
	private static Object logger = LoggerProvider.getLogger(CertificateValidator.class);
	private X509Certificate certificate;
	/**
	 * Every constructor overwrites this initial empty list, so the chain is null unless one was
	 * passed in.
	 */
	private ArrayList certChain = new ArrayList();
	private ArrayList crls;
	private ValidationStatus status;
	
	public CertificateValidator(X509Certificate x509Cert) {
		certificate = x509Cert;
		certChain = null;
		crls = null;
		status = new ValidationStatus();
		LogWriter.log(logger, "Object Created... CertificateValidator", LogLevel.DEBUG);
	}
	
	public CertificateValidator(X509Certificate x509Cert, ArrayList chain) {
		certificate = x509Cert;
		certChain = chain;
		crls = null;
		status = new ValidationStatus();
		LogWriter.log(logger, "Object Created... CertificateValidator", LogLevel.DEBUG);
	}
	
	public CertificateValidator(X509Certificate x509Cert, ArrayList chain, ArrayList chainCrls) {
		certificate = x509Cert;
		certChain = chain;
		crls = chainCrls;
		status = new ValidationStatus();
		LogWriter.log(logger, "Object Created... CertificateValidator", LogLevel.DEBUG);
	}
	
	/**
	 * Codes stored as cert validity: 1 valid now, 2 expired, 4 not yet valid, 3 no certificate or
	 * any other failure.
	 */
	private int checkCertValidity() {
		LogWriter.log(logger, "In CertificateValidator.checkCertValidity()", LogLevel.DEBUG);
		int validity = -1;
		try {
			if (certificate != null) {
				certificate.checkValidity();
				validity = 1;
			} else {
				validity = 3;
			}
		} catch (CertificateExpiredException ce) {
			validity = 2;
			LogWriter.log(logger, ce.toString(), LogLevel.DEBUG);
		} catch (CertificateNotYetValidException ce) {
			validity = 4;
			LogWriter.log(logger, ce.toString(), LogLevel.DEBUG);
		} catch (Exception e) {
			validity = 3;
			LogWriter.log(logger, e.toString(), LogLevel.DEBUG);
		}
		status.setCertValidity(validity);
		return validity;
	}
	
	/**
	 * Codes: 1 when the signing time falls strictly between notBefore and notAfter, 0 when it
	 * falls outside or on either bound, and 2 when the time is missing or unparsable or there is
	 * no certificate.
	 */
	private int verifyCertWithSignedTime(String signedTime) {
		LogWriter.log(logger, "In CertificateValidator.verifyCertWithSignedTime()", LogLevel.DEBUG);
		Date pkcs7SignedDate = null;
		int validity = 0;
		try {
			if (signedTime != null && signedTime.length() > 0) {
				// SimpleDateFormat uses the default locale for day and month names, so text in
				// another language fails to parse and yields 2.
				SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd HH:mm:ss yyyy");
				pkcs7SignedDate = sdf.parse(signedTime);
				if (certificate != null) {
					Date validityPeriod[] = getCertValidityPeriod(certificate);
					if (validityPeriod.length < 2) {
						validity = 2;
					} else {
						boolean isValid = pkcs7SignedDate.after(validityPeriod[0]);
						if (isValid == true)
							isValid = pkcs7SignedDate.before(validityPeriod[1]);
						if (isValid == true) {
							validity = 1;
						}
					}
				} else {
					validity = 2;
				}
			} else {
				validity = 2;
			}
		} catch (CertificateException ce) {
			validity = 2;
			LogWriter.log(logger, ce.toString(), LogLevel.ERROR);
		} catch (ParseException pe) {
			validity = 2;
			LogWriter.log(logger, pe.toString(), LogLevel.ERROR);
		} catch (Exception e) {
			validity = 2;
			LogWriter.log(logger, e.toString(), LogLevel.ERROR);
		}
		status.setSignedTimeValidity(validity);
		return validity;
	}
	
	private Date[] getCertValidityPeriod(X509Certificate cert) throws CertificateException {
		LogWriter.log(logger, "In CertificateValidator.getCertValidityPeriod()", LogLevel.DEBUG);
		Date validityPeriod[] = new Date[2];
		validityPeriod[0] = cert.getNotBefore();
		validityPeriod[1] = cert.getNotAfter();
		return validityPeriod;
	}
	
	/**
	 * Codes: 2 no chain, 1 chain verified, 3 a chain certificate expired, 4 one not yet valid, 5
	 * any other failure such as a name mismatch or a bad signature.
	 */
	private int validateTrustChainValidity() {
		LogWriter.log(logger, "In CertificateValidator.validateTrustChainValidity()", LogLevel.DEBUG);
		int validity = -1;
		if (certChain == null || certChain.size() <= 0) {
			LogWriter.log(logger, ErrorMessages.lookupMessage(110L), LogLevel.DEBUG);
			validity = 2;
		} else {
			try {
				Iterator it = certChain.iterator();
				// From the certificate on, each one must be issued and signed by the next, and the last by itself
				X509Certificate childX509Cert = certificate;
				while (it.hasNext()) {
					X509Certificate chainX509Cert = (X509Certificate)it.next();
					chainX509Cert.checkValidity();
					// An entry equal to the current child, such as the certificate itself listed
					// first, is only date-checked and not verified. With chain [leaf, CA, root],
					// leaf is skipped, then leaf is verified with the CA key and the CA with the
					// root key.
					if (childX509Cert != null && !childX509Cert.equals(chainX509Cert)) {
						if (!childX509Cert.getIssuerX500Principal().equals(chainX509Cert.getSubjectX500Principal()))
							throw new CertificateException("Issuer not in chain : " + childX509Cert.getSubjectX500Principal());
						childX509Cert.verify(chainX509Cert.getPublicKey());
					}
					childX509Cert = chainX509Cert;
				}
				// If the last entry is not self-signed this throws and the result is 5.
				childX509Cert.verify(childX509Cert.getPublicKey());
				validity = 1;
			} catch (CertificateExpiredException ce) {
				validity = 3;
			} catch (CertificateNotYetValidException ce) {
				validity = 4;
			} catch (Exception e) {
				LogWriter.log(logger, e.toString(), LogLevel.DEBUG);
				validity = 5;
			}
		}
		status.setTrustChainStatus(validity);
		return validity;
	}
	
	/**
	 * type picks the mode: 0 skips checking and records 3, 1 and 2 are handled below, and any
	 * other value records -1. Results are 1 not revoked, 2 revoked, 0 no usable CRL, and 4 a size
	 * mismatch in mode 2.
	 */
	private int validateCertificateRevocationStatus(int type) {
		LogWriter.log(logger, "In CertificateValidator.validateCertificateRevocationStatus()", LogLevel.DEBUG);
		int chainStatus = 0;
		X509CRL x509Crl = null;
		switch (type) {
			case 0: {
				chainStatus = 3;
				status.setRevocationStatus(3);
				break;
			}
			// Checks only the first certificate of the chain against the first CRL
			case 1: {
				LogWriter.log(logger, "In CertificateValidator.validateCertificateRevocationStatus()", LogLevel.DEBUG);
				chainStatus = -1;
				if (crls == null || certChain == null || certChain.size() <= 0 || crls.size() <= 0) {
					LogWriter.log(logger, ErrorMessages.lookupMessage(110L), LogLevel.DEBUG);
					chainStatus = 0;
				} else {
					X509Certificate childX509Cert = (X509Certificate)certChain.get(0);
					x509Crl = (X509CRL)crls.get(0);
					// The first CRL must verify with the second chain entry's key, or with the
					// first entry's key when the chain has only one certificate.
					if (x509Crl == null || !isIssuerCrl(x509Crl, childX509Cert, (X509Certificate)certChain.get(certChain.size() > 1 ? 1 : 0)))
						chainStatus = 0;
					else if (x509Crl.isRevoked(childX509Cert)) {
						chainStatus = 2;
					} else {
						chainStatus = 1;
					}
				}
				status.setRevocationStatus(chainStatus);
				break;
			}
			// Checks each chain certificate against the CRL at the same index
			case 2: {
				LogWriter.log(logger, "In CertificateValidator.validateCertificateRevocationStatus()", LogLevel.DEBUG);
				chainStatus = -1;
				if (crls == null || certChain == null || certChain.size() <= 0 || crls.size() <= 0) {
					LogWriter.log(logger, ErrorMessages.lookupMessage(110L), LogLevel.DEBUG);
					chainStatus = 0;
				} else {
					// Mode 2 needs one CRL per issuer. A chain of 3 pairs with 2 CRLs: chain[0] is
					// checked against crls[0] signed by chain[1], and chain[1] against crls[1]
					// signed by chain[2]. Any other count records 4 without reading a CRL.
					if (certChain.size() != crls.size() + 1)
						chainStatus = 4;
					boolean jmpToEnd = (chainStatus == 4);
					X509Certificate childX509Cert = null;
					int counterChild = 0;
					while (counterChild < crls.size() && !jmpToEnd) {
						childX509Cert = (X509Certificate)certChain.get(counterChild);
						x509Crl = (X509CRL)crls.get(counterChild);
						// The loop stops at the first unusable CRL (0) or revoked certificate (2);
						// 1 remains only if every pair passed.
						if (x509Crl == null || !isIssuerCrl(x509Crl, childX509Cert, (X509Certificate)certChain.get(counterChild + 1))) {
							chainStatus = 0;
							jmpToEnd = true;
						} else if (x509Crl.isRevoked(childX509Cert)) {
							chainStatus = 2;
							jmpToEnd = true;
						} else {
							chainStatus = 1;
						}
						counterChild++;
					}
				}
				status.setRevocationStatus(chainStatus);
				break;
			}
			
			default: {
				LogWriter.log(logger, ErrorMessages.lookupMessage(262L), LogLevel.ERROR);
				chainStatus = -1;
				status.setRevocationStatus(chainStatus);
				break;
			}
		}
		 return chainStatus;		
	}
	
	// A CRL counts only when it names the certificate's issuer and verifies with the issuer's key
	private boolean isIssuerCrl(X509CRL x509Crl, X509Certificate childX509Cert, X509Certificate issuerX509Cert) {
		// Any failure, including a bad CRL signature, is logged at DEBUG and ends in false.
		try {
			if (!x509Crl.getIssuerX500Principal().equals(childX509Cert.getIssuerX500Principal()))
				return false;
			x509Crl.verify(issuerX509Cert.getPublicKey());
			return true;
		} catch (Exception e) {
			LogWriter.log(logger, e.toString(), LogLevel.DEBUG);
		}
		return false;
	}
	
	public ValidationStatus getStatus() {
		return status;
	}
	
	public void setStatus(ValidationStatus status) {
		this.status = status;
	}
	
	/**
	 * Cases fall through. Step 4 runs signed time, revocation, trust chain and validity in that
	 * order; step 2 runs trust chain and validity; step 1 runs validity only. Checks that a lower
	 * step does not run keep their earlier values on a reused instance. Any other step logs and
	 * returns null.
	 */
	public ValidationStatus getCertificateValidationStatus(int step, int type, String signedTime) {
		LogWriter.log(logger, "In CertificateValidator.getCertificateValidationStatus()", LogLevel.DEBUG);
		switch (step) {
			case 4: {
				verifyCertWithSignedTime(signedTime);
			}
			case 3: {
				validateCertificateRevocationStatus(type);
			}
			case 2: {
				validateTrustChainValidity();
			}
			case 1: {
				checkCertValidity();
				break;
			}
			default: {
				LogWriter.log(logger, ErrorMessages.lookupMessage(111L), LogLevel.ERROR);
				return null;
			}
		}
		return status;
	}

}
