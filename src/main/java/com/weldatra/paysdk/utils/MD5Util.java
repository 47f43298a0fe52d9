/*
 * Hex MD5 digest helper.
 */
package com.weldatra.paysdk.utils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {
	/** The lower-case hex MD5 of the string's UTF-8 bytes. */
	public static String md5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
			// The %032x format pads the leading zeros that BigInteger drops, giving 32 characters
			// every time.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			// Java platforms are required to provide MD5, so this is not an expected path.
			throw new IllegalStateException(e);
		}
	}
}
