package de.peltezo.lib.utils;

import java.security.MessageDigest;

/**
 * To calculate a Hash with a given input.
 * 
 */
final class MD5Hash {
	/**
	 * perform a hash on the given input string
	 * 
	 * This method returns an empty string if the input is <code>null</code> or
	 * if it was unable to create a MessageDigest object using MD5.
	 * 
	 * @param input
	 *            the input string
	 * @return an MD5 hash of the given string or an empty string
	 */
	static String md5Hash(String input) {
		if (input == null)
			return "";

		// getBytes() uses the platform default charset, so the hash depends on that encoding.
		byte[] hash = md5Hash(input.getBytes());
		if (hash == null)
			return "";

		String md5Hash = "";
		try {
			StringBuffer sb = new StringBuffer();
			// Each byte is masked to 0..255 before hex conversion, so negative bytes do not
			// produce sign-extended "ffffff" prefixes.
			for (int i = 0; i < hash.length; ++i) {
				sb.append(Integer.toHexString((hash[i] & 0xFF)));
			}
			md5Hash = sb.toString();
		} catch (Exception e) {
		}
		return md5Hash;
	}

	/**
	 * perform a hash on the given input byte array
	 * 
	 * This method returns <code>null</code> if it was unable to create a
	 * MessageDigest object using MD5.
	 * 
	 * @param input
	 *            the input bytes
	 * @return an MD5 hash of the given bytes or <code>null</code>
	 */
	private static byte[] md5Hash(byte[] input) {
		// A null result means MD5 was unavailable; the String overload turns it into "".
		byte[] result = null;
		try {
			// Get MD5 MessageDigest
			MessageDigest digest = MessageDigest.getInstance("MD5");

			// Feed the input into the digest
			digest.update(input);

			// Get the raw hash output
			result = digest.digest();
		} catch (Exception e) {
		}
		return result;
	}
}
