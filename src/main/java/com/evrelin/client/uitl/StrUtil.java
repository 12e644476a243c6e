/*
 * A string made only of spaces is not empty here.
 */
package com.evrelin.client.uitl;

public class StrUtil {

	/**
	 * 字符串为null或""
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
