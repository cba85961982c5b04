/*
 * Holds one chat background music choice as four strings, each null until its setter runs; the
 * getters and setters only read and write the fields, with no checks.
 */
package com.zenvetro.hm.model.bean;

/**
 * A chat background music choice.
 */
public class ChatBgMusicBean {
	private String code;
	/**
	 * musicUrl and thumbUrl are kept as plain strings; nothing here parses or checks them.
	 */
	private String musicUrl;
	private String name;
	private String thumbUrl;

	public String getCode() {
		return code;
	}

	public String getMusicUrl() {
		return musicUrl;
	}

	public String getName() {
		return name;
	}

	public String getThumbUrl() {
		return thumbUrl;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setMusicUrl(String musicUrl) {
		this.musicUrl = musicUrl;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setThumbUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}

}
