// Stand-in for the EaseMob 2.x chat SDK's com.easemob.chat.EMMessage. Own code written from the
// app's callers: a message with a type, a body, sender and receiver, string attributes, a time and
// a read flag. The stand-in keeps messages on the device only (see EMChatManager).
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class EMMessage {

	public enum Type {
		TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD
	}

	public enum ChatType {
		Chat, GroupChat, ChatRoom
	}

	public enum Direct {
		SEND, RECEIVE
	}

	final Type type;
	/** Whether this device sent or received the message. */
	public Direct direct;
	String msgId;
	long msgTime;
	String from;
	String to;
	ChatType chatType = ChatType.Chat;
	MessageBody body;
	boolean unread;
	final Map<String, String> attributes = new LinkedHashMap<String, String>();

	EMMessage(Type type, Direct direct) {
		this.type = type;
		this.direct = direct;
		this.msgId = UUID.randomUUID().toString();
		this.msgTime = System.currentTimeMillis();
	}

	/** A message to send; the sender is the logged-in user when it is sent. */
	public static EMMessage createSendMessage(Type type) {
		return new EMMessage(type, Direct.SEND);
	}

	/** A received message, e.g. one to hand to EMChatManager.simulateIncomingMessage. */
	public static EMMessage createReceiveMessage(Type type) {
		EMMessage message = new EMMessage(type, Direct.RECEIVE);
		message.unread = true;
		return message;
	}

	public void addBody(MessageBody body) {
		this.body = body;
	}

	public MessageBody getBody() {
		return body;
	}

	/** Sets the receiver: a user name, or a group id for a group message. */
	public void setReceipt(String to) {
		this.to = to;
	}

	public String getTo() {
		return to;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getFrom() {
		return from;
	}

	public ChatType getChatType() {
		return chatType;
	}

	public void setChatType(ChatType chatType) {
		this.chatType = chatType;
	}

	public Type getType() {
		return type;
	}

	public String getMsgId() {
		return msgId;
	}

	public long getMsgTime() {
		return msgTime;
	}

	public boolean isUnread() {
		return unread;
	}

	public void setAttribute(String name, String value) {
		attributes.put(name, value);
	}

	/** The attribute's value; throws when the message has no such attribute. */
	public String getStringAttribute(String name) throws EaseMobException {
		String value = attributes.get(name);
		if (value == null) {
			throw new EaseMobException("attribute " + name + " not found");
		}
		return value;
	}

	/** The attribute's value, or defaultValue when the message has no such attribute. */
	public String getStringAttribute(String name, String defaultValue) {
		String value = attributes.get(name);
		return value == null ? defaultValue : value;
	}

	@Override
	public String toString() {
		return "msg{" + type + " from:" + from + " to:" + to + " body:" + body + "}";
	}
}
