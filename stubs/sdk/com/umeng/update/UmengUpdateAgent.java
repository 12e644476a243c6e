// Stand-in for Umeng's update agent (no update service here): nothing is checked or downloaded; update answers that the service is not available.
package com.umeng.update;

import android.content.Context;
import android.widget.Toast;

public class UmengUpdateAgent {

	public static void setUpdateCheckConfig(boolean check) {
	}

	public static void update(Context context) {
		Toast.makeText(context, "更新服务在此不可用", Toast.LENGTH_SHORT).show();
	}
}
