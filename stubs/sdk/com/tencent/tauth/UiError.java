// Stand-in for Tencent's QQ SDK error (no QQ sign-in service here).
package com.tencent.tauth;

public class UiError {

	public String errorMessage;

	public UiError(String errorMessage) {
		this.errorMessage = errorMessage;
	}
}
