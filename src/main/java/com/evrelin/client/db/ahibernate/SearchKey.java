/*
 * Mutable one-string holder that KeyTableDaoImpl writes from and fills in.
 */
package com.evrelin.client.db.ahibernate;

/**
 * 搜索历史里的一个关键字，对应key_table的一行
 */
public class SearchKey {

	private String key;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}
}
