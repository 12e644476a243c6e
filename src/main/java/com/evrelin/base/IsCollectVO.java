package com.evrelin.base;

import java.io.Serializable;

/**
 * 是否已收藏
 */
public class IsCollectVO implements Serializable {

	private boolean collect;

	public boolean isCollect() {
		return collect;
	}
}
