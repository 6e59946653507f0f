/*
 * Picks from a list of CRLs the one to use. CRLs whose signature does not verify with the given
 * key are dropped, and the rest are ordered by CrlComparator. The first is returned only if its
 * next-update time has not yet passed. Every failure is logged with an ErrorMessages id and
 * returned as null. This covers empty input, a null key, no verifiable CRL and an expired first
 * CRL.
 */
package com.tcs.jie.utils;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.cert.CRLException;
import java.security.cert.X509CRL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import unnamed.LogLevel;
import unnamed.LogWriter;
import unnamed.LoggerProvider;

public class LatestCrlFinder {

	private static Object logger=LoggerProvider.getLogger(LatestCrlFinder.class);
	public static X509CRL getLatestCRL(ArrayList crlList, PublicKey publicKey)
    {
    	LogWriter.log(logger, "In LatestCrlFinder.getLatestCRL()", LogLevel.DEBUG);
    	if(crlList==null || ((crlList!=null) && (crlList.size()<=0))){
    		//CRL could not be found.
    		LogWriter.log(logger, ErrorMessages.lookupMessage(261), LogLevel.ERROR);
            return null;
        }
    	if(publicKey==null){
    		//public key could not be found.
    		LogWriter.log(logger, ErrorMessages.lookupMessage(114), LogLevel.ERROR);
            return null;
        }
    	List list = new ArrayList();
    	Iterator iterator = crlList.iterator();
    	X509CRL x509crl;
    	// Each CRL is verified on its own, and any failure drops only that CRL with a DEBUG log. A
    	// list where every CRL fails therefore ends with the same message as an empty list.
    	while(iterator.hasNext()) {
            x509crl = (X509CRL)iterator.next();
            try{
            	x509crl.verify(publicKey);
            	list.add(x509crl);
            }catch(CRLException e){
            	LogWriter.log(logger, "Error getting latest CRL : ", LogLevel.DEBUG);
            	LogWriter.log(logger, e.toString(), LogLevel.DEBUG);
            }catch(NoSuchProviderException e){
            	LogWriter.log(logger, "Error getting latest CRL : ", LogLevel.DEBUG);
            	LogWriter.log(logger, e.toString(), LogLevel.DEBUG);
            }catch(NoSuchAlgorithmException e){
            	LogWriter.log(logger, "Error getting latest CRL : ", LogLevel.DEBUG);
            	LogWriter.log(logger, e.toString(), LogLevel.DEBUG);
            }catch(InvalidKeyException e){
            	LogWriter.log(logger, "Error getting latest CRL : ", LogLevel.DEBUG);
            	LogWriter.log(logger, e.toString(), LogLevel.DEBUG);
            }catch(SignatureException e){
            	LogWriter.log(logger, "Error getting latest CRL : ", LogLevel.DEBUG);
            	LogWriter.log(logger, e.toString(), LogLevel.DEBUG);
            }catch(Exception e){
            	LogWriter.log(logger, "Error getting latest CRL : ", LogLevel.DEBUG);
            	LogWriter.log(logger, e.toString(), LogLevel.DEBUG);
            }
        }
    	if(list == null || (list!=null && list.size()<=0)){
            LogWriter.log(logger, ErrorMessages.lookupMessage(261), LogLevel.ERROR);
            return null;
        }
    	// Whichever CRL CrlComparator puts first is treated as the latest. No other CRL is
    	// consulted afterwards, even if a later one is still current.
    	Collections.sort(list, new CrlComparator());
        if(list != null && list.size() > 0){
        	X509CRL latestCrl = (X509CRL)list.get(0);
        	// before() is strict, so a CRL whose next update equals the current instant is still
        	// returned; an instant later it counts as expired.
        	if(!latestCrl.getNextUpdate().before(new Date())){
        		// CRL is latest crl
        		return latestCrl;
        	}
        	else{
        		//Latest CRL is expired.
        		LogWriter.log(logger, ErrorMessages.lookupMessage(265), LogLevel.ERROR);
                return null;
        	}
         }else{
        	LogWriter.log(logger, ErrorMessages.lookupMessage(261), LogLevel.ERROR);
             return null;
         }
    }

}
