// Stand-in for Tencent's QQ SDK answer listener (no QQ sign-in service here).
package com.tencent.tauth;

public interface IUiListener {

	void onComplete(Object response);

	void onError(UiError error);

	void onCancel();
}
