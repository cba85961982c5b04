// Stands in for UserDao (com.easemob.chatuidemo.db), a sample class of the EaseMob 2.x demo that the
// app copied and changed; no registry serves it. Own code written from the app's callers: the local
// contacts (User) in SQLite, keyed by chat user name. The "shield" column holds the app's y/n
// blacklist flag.
package com.easemob.chatuidemo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.easemob.chatuidemo.domain.User;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserDao {

	/** The columns that updateContact_isSheild may change. */
	private static final List<String> COLUMNS = Arrays.asList("nick", "avatar", "header", "uid", "type", "shield", "dateline");
	private static final String YES = "y";

	private final DbOpenHelper dbHelper;

	public UserDao(Context context) {
		dbHelper = DbOpenHelper.getInstance(context);
	}

	/** Replaces the stored contacts with these. */
	public void saveContactList(List<User> contactList) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			db.delete(DbOpenHelper.USER_TABLE, null, null);
			for (User user : contactList) {
				db.insertWithOnConflict(DbOpenHelper.USER_TABLE, null, toValues(user), SQLiteDatabase.CONFLICT_REPLACE);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/** Stores one contact, replacing the one with the same user name. */
	public void saveContact(User user) {
		dbHelper.getWritableDatabase().insertWithOnConflict(DbOpenHelper.USER_TABLE, null, toValues(user),
				SQLiteDatabase.CONFLICT_REPLACE);
	}

	/** The stored contacts, keyed by user name. */
	public Map<String, User> getContactList() {
		Map<String, User> users = new HashMap<String, User>();
		Cursor c = dbHelper.getReadableDatabase().query(DbOpenHelper.USER_TABLE, null, null, null, null, null, null);
		try {
			while (c.moveToNext()) {
				User user = new User();
				user.setUsername(c.getString(c.getColumnIndexOrThrow("username")));
				user.setNick(c.getString(c.getColumnIndexOrThrow("nick")));
				user.setAvatar(c.getString(c.getColumnIndexOrThrow("avatar")));
				user.setHeader(c.getString(c.getColumnIndexOrThrow("header")));
				user.setUid(c.getString(c.getColumnIndexOrThrow("uid")));
				user.setType(c.getString(c.getColumnIndexOrThrow("type")));
				user.setBlack(YES.equals(c.getString(c.getColumnIndexOrThrow("shield"))));
				user.setDateline(c.getLong(c.getColumnIndexOrThrow("dateline")));
				users.put(user.getUsername(), user);
			}
		} finally {
			c.close();
		}
		return users;
	}

	public void deleteContact(String username) {
		dbHelper.getWritableDatabase().delete(DbOpenHelper.USER_TABLE, "username = ?", new String[] { username });
	}

	/**
	 * Sets one column of the contact, e.g. ("shield", "y") to blacklist it. Only the contact
	 * columns are accepted; any other name is ignored.
	 */
	public void updateContact_isSheild(String username, String column, String value) {
		if (!COLUMNS.contains(column)) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put(column, value);
		dbHelper.getWritableDatabase().update(DbOpenHelper.USER_TABLE, values, "username = ?", new String[] { username });
	}

	private static ContentValues toValues(User user) {
		ContentValues values = new ContentValues();
		values.put("username", user.getUsername());
		values.put("nick", user.getNick());
		values.put("avatar", user.getAvatar());
		values.put("header", user.getHeader());
		values.put("uid", user.getUid());
		values.put("type", user.getType());
		values.put("shield", user.isBlack() ? YES : "n");
		values.put("dateline", user.getDateline());
		return values;
	}
}
