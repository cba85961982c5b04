// Stands in for User (com.easemob.chatuidemo.domain), a sample class of the EaseMob 2.x demo that the
// app copied and changed; no registry serves it. Own code written from the app's callers: a local
// chat contact with the members the app added (uid, type, black, dateline, getUserEMConversation).
package com.easemob.chatuidemo.domain;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;

public class User {

	private String username;
	private String nick;
	private String avatar;
	private String header;
	private int unreadMsgCount;
	private String uid;
	private String type;
	private boolean black;
	private long dateline;

	/** The chat user name. */
	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	/** The avatar's image URL. */
	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	/** The index letter the contact is listed under. */
	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	public int getUnreadMsgCount() {
		return unreadMsgCount;
	}

	public void setUnreadMsgCount(int unreadMsgCount) {
		this.unreadMsgCount = unreadMsgCount;
	}

	/** The user's id on the app's own server. */
	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	/** The UserType value: "normal" or "admin". */
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/** Whether the user is blacklisted ("shield"). */
	public boolean isBlack() {
		return black;
	}

	public void setBlack(boolean black) {
		this.black = black;
	}

	/** The sort key of the contact list, larger first. */
	public long getDateline() {
		return dateline;
	}

	public void setDateline(long dateline) {
		this.dateline = dateline;
	}

	/** The chat conversation with this user, or null when there is none. */
	public EMConversation getUserEMConversation() {
		if (username == null) {
			return null;
		}
		return EMChatManager.getInstance().getAllConversations().get(username);
	}
}
