/*
 * Encrypts a UTF-8 string with AES under a fixed key and returns the ciphertext as lowercase hex,
 * or null when any step throws.
 */
package com.evrelin.client.uitl;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密，结果为十六进制，可直接放入表单
 */
public class AESPlus {

	// 16字节密钥，与服务端约定
	private static final String KEY = "YOUR_AES_KEY_16B";

	public static String encrypt(String content) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes("UTF-8"), "AES"));
			byte[] data = cipher.doFinal(content.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : data) {
				// Each byte becomes two hex digits, so a 5-byte input padded to one 16-byte block
				// gives 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return null;
		}
	}
}
