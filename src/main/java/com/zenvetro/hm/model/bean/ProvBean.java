package com.zenvetro.hm.model.bean;

import java.io.Serializable;

/**
 * Serializable because it sits in UserBO, which travels in Intent extras.
 * code is the region code of the province.
 */
public class ProvBean implements Serializable {
	private String code;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

}
