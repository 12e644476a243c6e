/*
 * Forwards to StrUtil.isEmpty, so null and "" both count as null.
 */
package com.evrelin.client.uitl;

public class TextUtils {

	public static boolean isNull(String str) {
		return StrUtil.isEmpty(str);
	}
}
