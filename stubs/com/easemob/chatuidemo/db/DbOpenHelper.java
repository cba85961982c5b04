// Stands in for DbOpenHelper (com.easemob.chatuidemo.db), a sample class of the EaseMob 2.x demo that
// the app copied and changed; no registry serves it. Own code written from the app's callers: the
// SQLite database of the local contacts (UserDao) and friend invitations (InviteMessgeDao). The one
// open helper is the public static field instance, which the app sets to null on logout so that the
// next DAO opens it afresh.
package com.easemob.chatuidemo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbOpenHelper extends SQLiteOpenHelper {

	public static DbOpenHelper instance;

	static final String USER_TABLE = "uers";
	static final String INVITE_TABLE = "new_friends_msgs";

	private DbOpenHelper(Context context) {
		super(context, "hx_contacts.db", null, 1);
	}

	public static synchronized DbOpenHelper getInstance(Context context) {
		if (instance == null) {
			Context app = context.getApplicationContext();
			instance = new DbOpenHelper(app != null ? app : context);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + USER_TABLE + " (username TEXT PRIMARY KEY, nick TEXT, avatar TEXT,"
				+ " header TEXT, uid TEXT, type TEXT, shield TEXT, dateline INTEGER)");
		db.execSQL("CREATE TABLE " + INVITE_TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, username TEXT,"
				+ " reason TEXT, time INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
