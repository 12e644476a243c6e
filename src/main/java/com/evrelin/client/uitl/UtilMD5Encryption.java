/*
 * Hashes the UTF-8 bytes of a string with MD5 and returns null if hashing throws.
 */
package com.evrelin.client.uitl;

import java.security.MessageDigest;

public class UtilMD5Encryption {

	/**
	 * MD5值，32位小写十六进制
	 */
	public static String getMd5Value(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return null;
		}
	}
}
