// Stands in for InviteMessgeDao (com.easemob.chatuidemo.db), a sample class of the EaseMob 2.x demo
// that the app copied and changed; no registry serves it. Own code written from the app's callers:
// the stored friend invitations, of which the app only deletes those of a user.
package com.easemob.chatuidemo.db;

import android.content.Context;

public class InviteMessgeDao {

	private final DbOpenHelper dbHelper;

	public InviteMessgeDao(Context context) {
		dbHelper = DbOpenHelper.getInstance(context);
	}

	/** Deletes the invitations from this user. */
	public void deleteMessage(String from) {
		dbHelper.getWritableDatabase().delete(DbOpenHelper.INVITE_TABLE, "username = ?", new String[] { from });
	}
}
