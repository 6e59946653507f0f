/*
 * Tests getLatestCRL, which picks the newest CRL by thisUpdate among those that verify with the
 * given public key. It returns null for an empty list, a null key or no match. It also returns
 * null when the newest matching CRL is past its nextUpdate.
 */
package com.tcs.jie.utils;

import static org.junit.jupiter.api.Assertions.*;

import java.security.KeyPair;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

public class LatestCrlFinderTest {

	@Test
	void findsTheNewestCrlThatVerifiesWithTheKey() throws Exception {
		KeyPair keys = TestPki.keys();
		KeyPair otherKeys = TestPki.keys();
		X509Certificate ca = TestPki.cert("CN=CA", keys);
		X509Certificate other = TestPki.cert("CN=CA", otherKeys);
		X509CRL older = TestPki.crl(ca, keys, -3, 1);
		X509CRL newest = TestPki.crl(ca, keys, -1, 1);
		X509CRL foreign = TestPki.crl(other, otherKeys, 0, 1);
		// foreign has the newest thisUpdate but another key, so it is passed over; newest (day -1)
		// wins over days -2 and -3.
		ArrayList crls = new ArrayList(List.of(older, foreign, newest, TestPki.crl(ca, keys, -2, 1)));
		assertSame(newest, LatestCrlFinder.getLatestCRL(crls, ca.getPublicKey()));
	}

	@Test
	void givesNullForNoCrlsNoKeyNoMatchOrAStaleNewest() throws Exception {
		KeyPair keys = TestPki.keys();
		X509Certificate ca = TestPki.cert("CN=CA", keys);
		ArrayList crls = new ArrayList(List.of(TestPki.crl(ca, keys, -1, 1)));
		assertNull(LatestCrlFinder.getLatestCRL(new ArrayList(), ca.getPublicKey()));
		assertNull(LatestCrlFinder.getLatestCRL(crls, null));
		assertNull(LatestCrlFinder.getLatestCRL(crls, TestPki.keys().getPublic()));
		// With thisUpdate and nextUpdate both now, this becomes the newest matching CRL; after the
		// 5 ms sleep its nextUpdate has passed, so the result is null although a current one is in
		// the list.
		crls.add(TestPki.crl(ca, keys, 0, 0));
		crls.add(TestPki.crl(ca, keys, -5, -2));
		Thread.sleep(5);
		assertNull(LatestCrlFinder.getLatestCRL(crls, ca.getPublicKey()));
	}
}
