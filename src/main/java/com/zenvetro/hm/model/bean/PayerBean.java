/*
 * Describes one payer choice as five strings (a code, a name, a description and two icon
 * addresses), each null until set.
 */
package com.zenvetro.hm.model.bean;

import java.io.Serializable;

/**
 * Serializable because it sits in PindaoHomeBO, which travels in Intent extras.
 * code is compared with RewardType keys.
 */
public class PayerBean implements Serializable {
	/**
	 * Because the class is Serializable for the Intent extras, any field added later must itself
	 * be Serializable.
	 */
	private String code;
	private String name;
	private String descript;
	/**
	 * iconActiveUrl is stored apart from iconUrl; this class never picks between them.
	 */
	private String iconUrl;
	private String iconActiveUrl;

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public String getDescript() {
		return descript;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String getIconActiveUrl() {
		return iconActiveUrl;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDescript(String descript) {
		this.descript = descript;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public void setIconActiveUrl(String iconActiveUrl) {
		this.iconActiveUrl = iconActiveUrl;
	}

}
