/*
 * Carries the fields of a WeChat OAuth token reply as plain values; the accessors only read and
 * write them, so nothing here checks or refreshes a token.
 */
package com.zenvetro.hm.model.bean;

/**
 * WeChat OAuth token reply. The accessor names follow its snake_case keys.
 */
public class LoginWXBean {
	private String access_token;
	/**
	 * expires_in reads 0 until set and keeps the reply's value as given, with no conversion here.
	 */
	private int expires_in;
	private String openid;
	private String refresh_token;
	private String scope;

	public String getAccess_token() {
		return access_token;
	}

	public int getExpires_in() {
		return expires_in;
	}

	public String getOpenid() {
		return openid;
	}

	public String getRefresh_token() {
		return refresh_token;
	}

	public String getScope() {
		return scope;
	}

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}

	public void setExpires_in(int expires_in) {
		this.expires_in = expires_in;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public void setRefresh_token(String refresh_token) {
		this.refresh_token = refresh_token;
	}

	public void setScope(String scope) {
		this.scope = scope;
	}

}
