// Stand-in for the EaseMob 2.x chat SDK's com.easemob.chat.EMContactManager. Own code written for
// the app's chat screens: the logged-in user's contacts and blacklist, kept in the stand-in's SQLite
// store (EMChat). Adding a contact takes effect at once, as no other device is asked. Messages that
// EMChatManager.simulateIncomingMessage gets from a blacklisted user are dropped.
package com.easemob.chat;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.easemob.EMError;
import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.List;

public class EMContactManager {

	private static EMContactManager instance;

	public static synchronized EMContactManager getInstance() {
		if (instance == null) {
			instance = new EMContactManager();
		}
		return instance;
	}

	public List<String> getContactUserNames() {
		return query(false);
	}

	public List<String> getBlackListUsernames() {
		return query(true);
	}

	public void addContact(String username, String reason) throws EaseMobException {
		put(username, false);
	}

	public void deleteContact(String username) throws EaseMobException {
		db().delete("contacts", "owner = ? AND username = ?", new String[] { owner(), username });
	}

	/** Blacklists the user; both flag is accepted for the call's shape and changes nothing here. */
	public void addUserToBlackList(String username, boolean both) throws EaseMobException {
		put(username, true);
	}

	/** Takes the user off the blacklist; the user stays a contact. */
	public void deleteUserFromBlackList(String username) throws EaseMobException {
		put(username, false);
	}

	boolean isBlack(String username) {
		return username != null && getBlackListUsernames().contains(username);
	}

	private void put(String username, boolean black) throws EaseMobException {
		if (EMChatManager.getInstance().getCurrentUser() == null) {
			throw new EaseMobException(EMError.NOT_LOGGED_IN, "not logged in");
		}
		if (username == null || username.length() == 0) {
			throw new EaseMobException(EMError.INVALID_PASSWORD_USERNAME, "empty user name");
		}
		ContentValues values = new ContentValues();
		values.put("owner", owner());
		values.put("username", username);
		values.put("black", black ? 1 : 0);
		db().insertWithOnConflict("contacts", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	private List<String> query(boolean black) {
		List<String> names = new ArrayList<String>();
		Cursor c = db().query("contacts", new String[] { "username" }, "owner = ? AND black = ?",
				new String[] { owner(), black ? "1" : "0" }, null, null, "username");
		try {
			while (c.moveToNext()) {
				names.add(c.getString(0));
			}
		} finally {
			c.close();
		}
		return names;
	}

	private static String owner() {
		String user = EMChatManager.getInstance().getCurrentUser();
		return user == null ? "" : user;
	}

	private static SQLiteDatabase db() {
		return EMChat.getInstance().db();
	}
}
