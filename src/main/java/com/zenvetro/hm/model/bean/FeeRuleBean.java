package com.zenvetro.hm.model.bean;

import java.io.Serializable;

/**
 * Serializable because it sits in ServeCatesBean, which travels in Intent extras.
 * code is compared with ChargeMode values.
 */
public class FeeRuleBean implements Serializable {
	private String code;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

}
