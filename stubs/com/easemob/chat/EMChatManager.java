// Stand-in for the EaseMob 2.x chat SDK's com.easemob.chat.EMChatManager. Own code written from the
// app's callers: a small chat client kept on the device. It logs a user in and out, keeps that
// user's conversations and messages in the stand-in's SQLite store (EMChat), counts unread
// messages, and calls the connection and event listeners when those things happen. No chat cloud
// is rebuilt and nothing goes over the network: a message sent to another user stays in the local
// conversation; one sent to oneself comes back as a new-message event.
// The server side's events are raised by the stand-in's own simulate* methods (for tests and
// local runs): simulateIncomingMessage and simulateDisconnected.
// Callbacks and listeners are called at once, on the calling thread.
package com.easemob.chat;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.EMError;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {

	private static EMChatManager instance;

	private final EMChatOptions chatOptions = new EMChatOptions();
	private final List<EMConnectionListener> connectionListeners = new ArrayList<EMConnectionListener>();
	private final Map<EMEventListener, EMNotifierEvent.Event[]> eventListeners = new LinkedHashMap<EMEventListener, EMNotifierEvent.Event[]>();
	private final Hashtable<String, EMConversation> conversations = new Hashtable<String, EMConversation>();
	private String currentUser;

	public static synchronized EMChatManager getInstance() {
		if (instance == null) {
			instance = new EMChatManager();
		}
		return instance;
	}

	/** The logged-in user's name, or null. */
	public synchronized String getCurrentUser() {
		return currentUser;
	}

	/** Registers the account on this device; fails when it exists already. */
	public void createAccountOnServer(String username, String password) throws EaseMobException {
		if (isEmpty(username) || isEmpty(password)) {
			throw new EaseMobException(EMError.INVALID_PASSWORD_USERNAME, "user name or password is empty");
		}
		ContentValues values = new ContentValues();
		values.put("username", username);
		values.put("password", password);
		if (db().insertWithOnConflict("accounts", null, values, SQLiteDatabase.CONFLICT_IGNORE) == -1) {
			throw new EaseMobException(EMError.USER_ALREADY_EXISTS, "user already exists");
		}
	}

	/**
	 * Logs the user in. The app's own server hands out the chat password, and there is no chat
	 * server to check it with, so any non-empty user and password log in and are recorded as the
	 * account. Then the user's conversations are loaded, the connection listeners hear onConnected
	 * and the callback onSuccess; an empty user or password gets onError instead.
	 */
	public void login(String username, String password, EMCallBack callback) {
		if (isEmpty(username) || isEmpty(password)) {
			if (callback != null) {
				callback.onError(EMError.INVALID_PASSWORD_USERNAME, "user name or password is empty");
			}
			return;
		}
		ContentValues values = new ContentValues();
		values.put("password", password);
		if (db().update("accounts", values, "username = ?", new String[] { username }) == 0) {
			values.put("username", username);
			db().insert("accounts", null, values);
		}
		synchronized (this) {
			if (!username.equals(currentUser)) {
				conversations.clear();
			}
			currentUser = username;
		}
		loadAllConversations();
		for (EMConnectionListener listener : connectionListeners()) {
			listener.onConnected();
		}
		if (callback != null) {
			callback.onSuccess();
		}
	}

	/** Ends the session: no current user, and no conversations in memory. */
	public synchronized void logout() {
		currentUser = null;
		conversations.clear();
	}

	/** Back to the state of a fresh start: no user, no conversations, no listeners. */
	synchronized void reset() {
		logout();
		connectionListeners.clear();
		eventListeners.clear();
	}

	public void logout(EMCallBack callback) {
		logout();
		if (callback != null) {
			callback.onSuccess();
		}
	}

	/** Stores the logged-in user's nick with the account; false when no one is logged in. */
	public boolean updateCurrentUserNick(String nick) {
		String user = getCurrentUser();
		if (user == null) {
			return false;
		}
		ContentValues values = new ContentValues();
		values.put("nick", nick);
		return db().update("accounts", values, "username = ?", new String[] { user }) > 0;
	}

	public synchronized void addConnectionListener(EMConnectionListener listener) {
		if (listener != null && !connectionListeners.contains(listener)) {
			connectionListeners.add(listener);
		}
	}

	public synchronized void removeConnectionListener(EMConnectionListener listener) {
		connectionListeners.remove(listener);
	}

	/**
	 * Registers a listener for the given events (all events when the array is null or empty).
	 * Registering it again replaces its events.
	 */
	public synchronized void registerEventListener(EMEventListener listener, EMNotifierEvent.Event[] events) {
		eventListeners.put(listener, events);
	}

	public synchronized void unregisterEventListener(EMEventListener listener) {
		eventListeners.remove(listener);
	}

	/** Called by the app when one of its screens resumes; the stand-in posts no notifications. */
	public void activityResumed() {
	}

	public EMChatOptions getChatOptions() {
		return chatOptions;
	}

	/** The one-to-one conversation with this user, created when there is none yet. */
	public EMConversation getConversation(String username) {
		return getConversation(username, false);
	}

	synchronized EMConversation getConversation(String username, boolean group) {
		EMConversation conversation = conversations.get(username);
		if (conversation == null) {
			conversation = new EMConversation(owner(), username, group);
			conversations.put(username, conversation);
		}
		return conversation;
	}

	/** All conversations of the logged-in user, keyed by user name (or group id). */
	public synchronized Hashtable<String, EMConversation> getAllConversations() {
		loadAllConversations();
		return new Hashtable<String, EMConversation>(conversations);
	}

	/** Loads every stored conversation of the logged-in user into memory. */
	public synchronized void loadAllConversations() {
		Cursor c = db().query(true, "messages", new String[] { "peer", "chattype" }, "owner = ?",
				new String[] { owner() }, null, null, null, null);
		try {
			while (c.moveToNext()) {
				getConversation(c.getString(0), c.getInt(1) != EMMessage.ChatType.Chat.ordinal());
			}
		} finally {
			c.close();
		}
	}

	/** Deletes the conversation and its stored messages; false when there was none. */
	public synchronized boolean deleteConversation(String username, boolean isGroup) {
		EMConversation conversation = getConversation(username, isGroup);
		boolean had = conversation.getMsgCount() > 0;
		conversation.deleteAllMessages();
		conversations.remove(username);
		return had;
	}

	/** Unread messages over all conversations of the logged-in user. */
	public synchronized int getUnreadMsgsCount() {
		int count = 0;
		for (EMConversation conversation : getAllConversations().values()) {
			count += conversation.getUnreadMsgCount();
		}
		return count;
	}

	/**
	 * Sends a message: it gets the logged-in user as sender and is added to the conversation with
	 * its receiver, then the callback hears onSuccess. Nothing leaves the device; a message to the
	 * logged-in user himself comes back at once as a new-message (or new-CMD-message) event.
	 * Without a logged-in user the callback hears onError and nothing is added.
	 */
	public void sendMessage(EMMessage message, EMCallBack callback) {
		String user = getCurrentUser();
		if (user == null || isEmpty(message.to)) {
			if (callback != null) {
				callback.onError(user == null ? EMError.NOT_LOGGED_IN : EMError.INVALID_PASSWORD_USERNAME,
						user == null ? "not logged in" : "no receiver");
			}
			return;
		}
		message.from = user;
		message.direct = EMMessage.Direct.SEND;
		message.unread = false;
		getConversation(message.to, message.chatType != EMMessage.ChatType.Chat).addMessage(message);
		if (callback != null) {
			callback.onSuccess();
		}
		if (message.chatType == EMMessage.ChatType.Chat && user.equals(message.to)) {
			fire(message);
		}
	}

	/**
	 * The stand-in's way of simulating the chat server delivering a message to the logged-in user
	 * (for tests and local runs). The message needs a sender (EMMessage.setFrom); its receiver
	 * defaults to the logged-in user. A message from a blacklisted user is dropped. Other chat
	 * messages are added, unread, to the conversation with the sender (or group) and raise
	 * EventNewMessage; a CMD message is not stored and raises EventNewCMDMessage.
	 */
	public void simulateIncomingMessage(EMMessage message) {
		String user = getCurrentUser();
		if (user == null || EMContactManager.getInstance().isBlack(message.from)) {
			return;
		}
		if (message.to == null) {
			message.to = user;
		}
		message.direct = EMMessage.Direct.RECEIVE;
		if (message.type != EMMessage.Type.CMD) {
			message.unread = true;
			boolean group = message.chatType != EMMessage.ChatType.Chat;
			getConversation(group ? message.to : message.from, group).addMessage(message);
		}
		fire(message);
	}

	/**
	 * The stand-in's way of simulating the chat server dropping the session (for tests and local
	 * runs): EMError.CONNECTION_CONFLICT (logged in elsewhere) or EMError.USER_REMOVED log the user
	 * out first; then every connection listener hears onDisconnected(error).
	 */
	public void simulateDisconnected(int error) {
		if (error == EMError.CONNECTION_CONFLICT || error == EMError.USER_REMOVED) {
			logout();
		}
		for (EMConnectionListener listener : connectionListeners()) {
			listener.onDisconnected(error);
		}
	}

	private void fire(EMMessage message) {
		EMNotifierEvent.Event event = message.type == EMMessage.Type.CMD
				? EMNotifierEvent.Event.EventNewCMDMessage : EMNotifierEvent.Event.EventNewMessage;
		List<EMEventListener> targets = new ArrayList<EMEventListener>();
		synchronized (this) {
			for (Map.Entry<EMEventListener, EMNotifierEvent.Event[]> entry : eventListeners.entrySet()) {
				EMNotifierEvent.Event[] events = entry.getValue();
				if (events == null || events.length == 0 || Arrays.asList(events).contains(event)) {
					targets.add(entry.getKey());
				}
			}
		}
		for (EMEventListener listener : targets) {
			listener.onEvent(new EMNotifierEvent(event, message));
		}
	}

	private synchronized List<EMConnectionListener> connectionListeners() {
		return new ArrayList<EMConnectionListener>(connectionListeners);
	}

	private synchronized String owner() {
		return currentUser == null ? "" : currentUser;
	}

	private static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	private static SQLiteDatabase db() {
		return EMChat.getInstance().db();
	}
}
