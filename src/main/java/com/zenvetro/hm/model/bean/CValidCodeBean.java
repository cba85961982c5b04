package com.zenvetro.hm.model.bean;

/**
 * Reply to a verification code request. expire_time is the countdown in seconds, 0 until set;
 * token goes back with the verification.
 */
public class CValidCodeBean {
	private int expire_time;
	private String token;

	public int getExpire_time() {
		return expire_time;
	}

	public String getToken() {
		return token;
	}

	public void setExpire_time(int expire_time) {
		this.expire_time = expire_time;
	}

	public void setToken(String token) {
		this.token = token;
	}

}
