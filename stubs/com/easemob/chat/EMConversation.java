// Stand-in for the EaseMob 2.x chat SDK's com.easemob.chat.EMConversation. Own code written from the
// app's callers: the messages exchanged with one user (or group), kept in memory and in the
// stand-in's SQLite store (EMChat), with their read flags giving the unread count.
// hmRemoveMessage is a name the app's customised SDK copy added; here it removes the message like
// removeMessage does.
package com.easemob.chat;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EMConversation {

	private final String owner;
	private final String username;
	private final boolean group;
	private final List<EMMessage> messages = new ArrayList<EMMessage>();

	EMConversation(String owner, String username, boolean group) {
		this.owner = owner;
		this.username = username;
		this.group = group;
		load();
	}

	public String getUserName() {
		return username;
	}

	public boolean isGroup() {
		return group;
	}

	/** The message with this id, which is then marked as read; null if there is none. */
	public synchronized EMMessage getMessage(String msgId) {
		EMMessage message = find(msgId);
		if (message != null && message.unread) {
			message.unread = false;
			ContentValues values = new ContentValues();
			values.put("unread", 0);
			db().update("messages", values, "msgid = ?", new String[] { msgId });
		}
		return message;
	}

	/** Adds a message, unless one with the same id is already here, and stores it. */
	public synchronized void addMessage(EMMessage message) {
		if (find(message.msgId) != null) {
			return;
		}
		messages.add(message);
		db().insert("messages", null, toValues(message));
	}

	public synchronized void removeMessage(String msgId) {
		EMMessage message = find(msgId);
		if (message != null) {
			messages.remove(message);
		}
		db().delete("messages", "msgid = ?", new String[] { String.valueOf(msgId) });
	}

	/** The app's own name for removing one message by id from this conversation and the store. */
	public void hmRemoveMessage(String msgId) {
		removeMessage(msgId);
	}

	public synchronized void deleteAllMessages() {
		messages.clear();
		db().delete("messages", "owner = ? AND peer = ?", new String[] { owner, username });
	}

	public synchronized int getUnreadMsgCount() {
		int count = 0;
		for (EMMessage message : messages) {
			if (message.unread) {
				count++;
			}
		}
		return count;
	}

	/** Marks every message of this conversation as read. */
	public synchronized void resetUnreadMsgCount() {
		for (EMMessage message : messages) {
			message.unread = false;
		}
		ContentValues values = new ContentValues();
		values.put("unread", 0);
		db().update("messages", values, "owner = ? AND peer = ?", new String[] { owner, username });
	}

	public synchronized List<EMMessage> getAllMessages() {
		return new ArrayList<EMMessage>(messages);
	}

	public synchronized int getMsgCount() {
		return messages.size();
	}

	/** The newest message, or null when the conversation is empty. */
	public synchronized EMMessage getLastMessage() {
		return messages.isEmpty() ? null : messages.get(messages.size() - 1);
	}

	private EMMessage find(String msgId) {
		for (Iterator<EMMessage> it = messages.iterator(); it.hasNext();) {
			EMMessage message = it.next();
			if (message.msgId.equals(msgId)) {
				return message;
			}
		}
		return null;
	}

	private static SQLiteDatabase db() {
		return EMChat.getInstance().db();
	}

	private ContentValues toValues(EMMessage message) {
		ContentValues values = new ContentValues();
		values.put("msgid", message.msgId);
		values.put("owner", owner);
		values.put("peer", username);
		values.put("chattype", message.chatType.ordinal());
		values.put("type", message.type.ordinal());
		values.put("direct", message.direct.ordinal());
		values.put("from_user", message.from);
		values.put("to_user", message.to);
		values.put("body", message.body == null ? null : message.body.toStoredText());
		values.put("attrs", new JSONObject(message.attributes).toString());
		values.put("msgtime", message.msgTime);
		values.put("unread", message.unread ? 1 : 0);
		return values;
	}

	private void load() {
		Cursor c = db().query("messages", null, "owner = ? AND peer = ?", new String[] { owner, username },
				null, null, "msgtime, rowid");
		try {
			while (c.moveToNext()) {
				EMMessage.Type type = EMMessage.Type.values()[c.getInt(c.getColumnIndexOrThrow("type"))];
				EMMessage message = new EMMessage(type,
						EMMessage.Direct.values()[c.getInt(c.getColumnIndexOrThrow("direct"))]);
				message.msgId = c.getString(c.getColumnIndexOrThrow("msgid"));
				message.chatType = EMMessage.ChatType.values()[c.getInt(c.getColumnIndexOrThrow("chattype"))];
				message.from = c.getString(c.getColumnIndexOrThrow("from_user"));
				message.to = c.getString(c.getColumnIndexOrThrow("to_user"));
				message.msgTime = c.getLong(c.getColumnIndexOrThrow("msgtime"));
				message.unread = c.getInt(c.getColumnIndexOrThrow("unread")) != 0;
				String body = c.getString(c.getColumnIndexOrThrow("body"));
				if (type == EMMessage.Type.TXT) {
					message.body = new TextMessageBody(body);
				} else if (type == EMMessage.Type.CMD) {
					message.body = new CmdMessageBody(body);
				}
				try {
					JSONObject attrs = new JSONObject(c.getString(c.getColumnIndexOrThrow("attrs")));
					for (Iterator<String> keys = attrs.keys(); keys.hasNext();) {
						String key = keys.next();
						message.attributes.put(key, attrs.getString(key));
					}
				} catch (JSONException e) {
				}
				messages.add(message);
			}
		} finally {
			c.close();
		}
	}
}
