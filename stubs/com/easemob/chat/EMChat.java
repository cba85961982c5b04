// Stand-in for the EaseMob 2.x chat SDK's com.easemob.chat.EMChat. Own code written from the app's
// callers. It holds the app context and the on-device SQLite store in which the stand-in SDK keeps
// accounts, messages (and so conversations), contacts and the blacklist. Before init(Context) is
// called the store is an in-memory database. Nothing is sent over the network.
package com.easemob.chat;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class EMChat {

	private static EMChat instance;

	private Context appContext;
	private SQLiteDatabase db;

	public static synchronized EMChat getInstance() {
		if (instance == null) {
			instance = new EMChat();
		}
		return instance;
	}

	/**
	 * Gives the SDK the app context; its store is then a database file of the app. As at a fresh
	 * start of the app, no user is logged in and no listeners are registered afterwards.
	 */
	public void init(Context context) {
		synchronized (this) {
			Context app = context.getApplicationContext();
			appContext = app != null ? app : context;
			db = null;
		}
		EMChatManager.getInstance().reset();
	}

	/**
	 * Called by the app once it is ready to receive chat events. The stand-in hands every event to
	 * the registered listeners at once, so it holds nothing back to release here.
	 */
	public void setAppInited() {
	}

	synchronized Context getAppContext() {
		return appContext;
	}

	synchronized SQLiteDatabase db() {
		if (db == null) {
			if (appContext != null) {
				db = new Store(appContext).getWritableDatabase();
			} else {
				db = SQLiteDatabase.create(null);
				Store.createTables(db);
			}
		}
		return db;
	}

	static class Store extends SQLiteOpenHelper {

		Store(Context context) {
			super(context, "easemob_chat.db", null, 1);
		}

		static void createTables(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE IF NOT EXISTS accounts (username TEXT PRIMARY KEY, password TEXT, nick TEXT)");
			db.execSQL("CREATE TABLE IF NOT EXISTS messages (msgid TEXT PRIMARY KEY, owner TEXT, peer TEXT,"
					+ " chattype INTEGER, type INTEGER, direct INTEGER, from_user TEXT, to_user TEXT,"
					+ " body TEXT, attrs TEXT, msgtime INTEGER, unread INTEGER)");
			db.execSQL("CREATE TABLE IF NOT EXISTS contacts (owner TEXT, username TEXT, black INTEGER,"
					+ " PRIMARY KEY (owner, username))");
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			createTables(db);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
