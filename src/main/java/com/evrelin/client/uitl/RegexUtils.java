/*
 * Checks strings against an e-mail pattern and an http(s) image-URL pattern, both compiled once.
 */
package com.evrelin.client.uitl;

import java.util.regex.Pattern;

public class RegexUtils {

	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	private static final Pattern IMAGE_URL = Pattern.compile("^https?://\\S+\\.(jpg|jpeg|png|gif|bmp|webp)(\\?\\S*)?$", Pattern.CASE_INSENSITIVE);

	public static boolean isEmail(String str) {
		// There is no null check here, unlike isImageUrl, so the caller must pass a non-null
		// string.
		return EMAIL.matcher(str).matches();
	}

	//http(s)图片地址
	public static boolean isImageUrl(String str) {
		return str != null && IMAGE_URL.matcher(str).matches();
	}
}
