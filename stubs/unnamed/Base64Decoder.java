/*
 * Stand-in for the outside package "unnamed", which this project does not hold: decodes Base64
 * with java.util.Base64. Line breaks and spaces are skipped; any other character outside the
 * Base64 alphabet (PEM armour, binary DER) gives null, which CertificateLoader relies on.
 */
package unnamed;

import java.util.Base64;

public class Base64Decoder {

	public static byte[] decode(String text) {
		try {
			return Base64.getDecoder().decode(text.replaceAll("[\\r\\n ]", ""));
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
