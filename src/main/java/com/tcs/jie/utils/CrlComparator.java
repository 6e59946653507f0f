package com.tcs.jie.utils;

import java.security.cert.X509CRL;
import java.util.Comparator;

/**
 * Orders X509CRLs newest this-update first, so LatestCrlFinder takes element 0.
 */
public class CrlComparator implements Comparator {

	public int compare(Object o1, Object o2) {
		return ((X509CRL) o2).getThisUpdate().compareTo(((X509CRL) o1).getThisUpdate());
	}
}
