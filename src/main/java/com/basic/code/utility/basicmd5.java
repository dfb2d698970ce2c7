/*
 * Turns a string into its MD5 digest written as 32 hex characters; a runtime lacking MD5 surfaces
 * as an unchecked IllegalStateException.
 */
package com.basic.code.utility;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class basicmd5 {
	
	// lower-case hex MD5 of the string's UTF-8 bytes
	public static String basic_md5(String value) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// Masking makes each signed byte 0 to 255, so a byte of -1 prints as ff.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
