/*
 * Serializable VIP record that carries an icon and an expiry time, both kept as raw strings.
 */
package com.misano.circle.model.bean;

import java.io.Serializable;

/**
 * VIP的模型
 */
public class VipBean implements Serializable{

	private String icon;//VIP标志的图标
	/**
	 * Kept as text exactly as set; nothing here parses or compares it as a time.
	 */
	private String expireTime;//VIP过期的时间

	public String getExpireTime() {
		return expireTime;
	}

	public String getIcon() {
		return icon;
	}

	public void setExpireTime(String expireTime) {
		this.expireTime = expireTime;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}
	
}
