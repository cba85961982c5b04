package com.zenvetro.hm.model.bean;

import java.io.Serializable;

/**
 * Serializable because it sits in PindaoHomeBO, which travels in Intent extras.
 * code reads 0 until set.
 */
public class CategoryBean implements Serializable {
	private int code;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

}
