package com.evrelin.base.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 专题详情：标题、图片和活动（分页）
 */
public class SpecialListVO implements Serializable {

	private String title;
	private String image;
	private int total;
	private List<AcBean> acData;

	public String getTitle() {
		return title;
	}

	public String getImage() {
		return image;
	}

	public int getTotal() {
		return total;
	}

	public List<AcBean> getAcData() {
		return acData;
	}
}
