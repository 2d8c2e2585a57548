package com.evmebex.im.sdk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 带版本号的对象列表
 */
public class IMObjectList<T> implements Serializable {
	private static final long serialVersionUID = -1937281040575402384L;

	private int version;

	private List<T> items;

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public List<T> getItems() {
		return items;
	}

	public void setItems(List<T> items) {
		this.items = items;
	}

}
