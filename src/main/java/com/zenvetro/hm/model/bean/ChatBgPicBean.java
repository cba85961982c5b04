/*
 * Holds one chat background picture choice as three strings, null until set; the accessors read
 * and write the fields with no checks.
 */
package com.zenvetro.hm.model.bean;

/**
 * A chat background picture choice.
 */
public class ChatBgPicBean {
	private String code;
	private String picUrl;
	private String thumbUrl;

	public String getCode() {
		return code;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public String getThumbUrl() {
		return thumbUrl;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public void setThumbUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}

}
