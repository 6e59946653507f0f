/*
 * Builds a certificate path from a signer certificate up to a self-signed root, choosing issuers
 * from an unordered candidate list. It also checks that every certificate on the path is within
 * its validity period. buildChain2 searches the candidates for one whose public key verifies the
 * current certificate, appends it, and restarts the search from the front. This repeats until the
 * current certificate is self-signed or the list is exhausted. isTopLevel decides when to stop,
 * and isCompleteChain accepts the result only if it ends in a self-signed certificate; failures
 * are logged under ErrorMessages ids and returned as null.
 */
package com.tcs.jie.utils;

import java.security.SignatureException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;

import unnamed.LogLevel;
import unnamed.LogWriter;
import unnamed.LoggerProvider;

public class CertificateChainBuilder
{
    private static Object logger=LoggerProvider.getLogger(CertificateChainBuilder.class);
    public CertificateChainBuilder()
    {}
    /**
     * True only when the certificate's signature verifies with its own public key. Null, a bad
     * signature and any other verification error all count as not top-level.
     */
    private static boolean isTopLevel(X509Certificate x509certificate)
    {
        LogWriter.log(logger,"In CertificateChainBuilder isTopLevel()",LogLevel.DEBUG);
        if(x509certificate == null)
            return false;
        try
        {
            x509certificate.verify(x509certificate.getPublicKey());
            return true;
        }
        catch(SignatureException e) { }
        catch(Exception ex)
        {
            LogWriter.log(logger,ex.toString(),LogLevel.DEBUG);
        }
        return false;
    }
    /**
     * Returns the chain with the signer first and the root last, or null on any failure; a
     * self-signed signer gives a one-element array. Example with candidates [intermediate, root]:
     * the signer verifies under the intermediate, which is appended, and i resets to 0. The
     * intermediate then fails against itself but verifies under the root at index 1. The root is
     * appended, and because it is self-signed the loop ends with signer, intermediate, root.
     */
    public static X509Certificate[] buildChain2(X509Certificate signerCertificate, ArrayList chainCertificates)
    {
        LogWriter.log(logger,"In CertificateChainBuilder buildChain()",LogLevel.DEBUG);
        if(signerCertificate == null){
			//Signer Certificate is null
			LogWriter.log(logger,ErrorMessages.lookupMessage(108), LogLevel.ERROR);
            return null;
        }
        
        // Rejecting an empty list up front also keeps the get(0) in the loop header in range.
        if(chainCertificates == null || (chainCertificates!=null && chainCertificates.size()<=0)){
			//Not able to reconstruct and verify chain
			LogWriter.log(logger,ErrorMessages.lookupMessage(271), LogLevel.ERROR);
            return null;
        }

        ArrayList alCertificateChain = new ArrayList();
        alCertificateChain.add(signerCertificate);
        X509Certificate current = signerCertificate;
        try
        {
            // Only the signer's validity is checked here. Each issuer is checked inside the loop
            // once it has been found.
            current.checkValidity();
        }
        catch(CertificateExpiredException certificateexpiredexception)
        {
            LogWriter.log(logger,ErrorMessages.lookupMessage(506), LogLevel.ERROR);
            LogWriter.log(logger,certificateexpiredexception.toString(), LogLevel.ERROR);
            return null;
        }
        catch(CertificateNotYetValidException certificatenotyetvalidexception)
        {
            LogWriter.log(logger,ErrorMessages.lookupMessage(524), LogLevel.ERROR);
            LogWriter.log(logger,certificatenotyetvalidexception.toString(), LogLevel.ERROR);
            return null;
        }
        catch(Exception exception)
        {
        	//Signer certificate is not valid
        	LogWriter.log(logger,ErrorMessages.lookupMessage(518), LogLevel.ERROR);
            return null;
        }
        int i = 0;
        // i is the index of the next candidate: the header fetches index i and then increments it.
        // Resetting i to 0 after a match makes the next pass start at the front. Used candidates
        // stay in the list. The current certificate, met as a candidate, always fails here,
        // because isTopLevel has just shown it does not verify with its own key.
        for(X509Certificate candidate = (X509Certificate)chainCertificates.get(i++); !isTopLevel(current); candidate = (X509Certificate)chainCertificates.get(i++))
        {
            try
            {
                // Verification runs before checkValidity, so an expired or not-yet-valid
                // certificate aborts the build only if it really signed the current one.
                // Non-issuers throw from verify and are skipped.
                current.verify(candidate.getPublicKey());
                candidate.checkValidity();
                alCertificateChain.add(candidate);
                current = candidate;
                i = 0;
            }
            catch(SignatureException e)
            {
                LogWriter.log(logger,e.toString(),LogLevel.DEBUG);
            }
            catch(CertificateExpiredException certificateexpiredexception1)
            {
                // An issuer outside its validity period ends the whole build with null; no other
                // issuer is looked for.
                LogWriter.log(logger,ErrorMessages.lookupMessage(507),LogLevel.ERROR);
                LogWriter.log(logger,certificateexpiredexception1.toString(), LogLevel.ERROR);
                return null;
            }
            catch(CertificateNotYetValidException certificatenotyetvalidexception1)
            {
                LogWriter.log(logger,ErrorMessages.lookupMessage(523),LogLevel.ERROR);
                LogWriter.log(logger,certificatenotyetvalidexception1.toString(), LogLevel.ERROR);
                return null;
            }
            catch(Exception exception1)
            {
                // Other errors, such as an InvalidKeyException, are treated like a signature
                // mismatch, and the scan moves on.
                LogWriter.log(logger,exception1.toString(),LogLevel.DEBUG);
            }
            // Stops once every candidate has been tried without a match. The partial chain then
            // goes to isCompleteChain, which rejects it unless its last certificate is
            // self-signed.
            if(i >= chainCertificates.size())
                break;
        }
        
        if(isCompleteChain(alCertificateChain)){
             return (X509Certificate[])alCertificateChain.toArray(new X509Certificate[alCertificateChain.size()]);
        }else{
        	//Not able to reconstruct and verify chain
			LogWriter.log(logger,ErrorMessages.lookupMessage(272), LogLevel.ERROR);
			return null;
        }
       
    }

	/**
	 * Checks only that the last certificate verifies with its own key; the links below it were
	 * verified while the chain was built. A null or empty list counts as incomplete.
	 */
	private static boolean isCompleteChain(ArrayList chain) {
		LogWriter.log(logger, "in CertificateChainBuilder.isCompleteChain()", LogLevel.DEBUG);
		if (chain == null || (chain != null && chain.size() <= 0)) {
			LogWriter.log(logger, ErrorMessages.lookupMessage(522),
					LogLevel.DEBUG);
			return false;
		}

		X509Certificate topLevel = (X509Certificate) chain.get(chain.size() - 1);
		try {
			topLevel.verify(topLevel.getPublicKey());
			return true;
		} catch (Exception e) {
			LogWriter.log(logger, e.toString(), LogLevel.DEBUG);
		}

		return false;
	}


}
