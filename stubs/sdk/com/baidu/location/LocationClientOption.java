// Stand-in for Baidu's location options (no location service here).
package com.baidu.location;

public class LocationClientOption {

	boolean openGps;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	/** 系统给出的坐标原样交出，这里不做坐标转换 */
	public void setCoorType(String coorType) {
	}
}
