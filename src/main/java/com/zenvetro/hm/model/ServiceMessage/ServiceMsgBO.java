/*
 * Keeps the sender, text, voice link and time of one service message; each setter stores its value
 * unchanged and each getter returns it, with no checks.
 */
package com.zenvetro.hm.model.ServiceMessage;

import com.zenvetro.hm.model.user.UserBO;

/**
 * One message left on a service, text or voice. Fields are null until set.
 */
public class ServiceMsgBO {
	/**
	 * Held by reference, so changes made through getUser reach this message.
	 */
	private UserBO user;
	private String content;
	private String soundContentUrl;
	private String time;

	public UserBO getUser() {
		return user;
	}

	public String getContent() {
		return content;
	}

	public String getSoundContentUrl() {
		return soundContentUrl;
	}

	public String getTime() {
		return time;
	}

	public void setUser(UserBO user) {
		this.user = user;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setSoundContentUrl(String soundContentUrl) {
		this.soundContentUrl = soundContentUrl;
	}

	public void setTime(String time) {
		this.time = time;
	}

}
