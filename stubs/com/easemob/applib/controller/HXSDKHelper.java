// Stands in for HXSDKHelper (com.easemob.applib.controller), a sample class of the EaseMob 2.x demo
// that the app copied and changed; no registry serves it. Own code written from the app's callers:
// the one helper instance (a DemoHXSDKHelper), which gives the stand-in chat SDK the app context
// (onInit, to be called from the Application's onCreate), logs out and holds the new-message
// notifier.
package com.easemob.applib.controller;

import android.content.Context;

import com.easemob.EMCallBack;
import com.easemob.applib.model.HXNotifier;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.easemob.chatuidemo.db.DbOpenHelper;

public class HXSDKHelper {

	private static HXSDKHelper instance;

	private Context appContext;
	private HXNotifier notifier;

	protected HXSDKHelper() {
		instance = this;
	}

	/** The helper; a DemoHXSDKHelper is made when none exists yet. */
	public static synchronized HXSDKHelper getInstance() {
		if (instance == null) {
			new DemoHXSDKHelper();
		}
		return instance;
	}

	/**
	 * Hands the app context to the chat SDK, whose store then lives in the app's files, and lets
	 * the contact database (DbOpenHelper) open afresh from this context.
	 */
	public synchronized boolean onInit(Context context) {
		Context app = context.getApplicationContext();
		appContext = app != null ? app : context;
		EMChat.getInstance().init(appContext);
		DbOpenHelper.instance = null;
		return true;
	}

	public synchronized Context getAppContext() {
		return appContext;
	}

	public synchronized HXNotifier getNotifier() {
		if (notifier == null) {
			notifier = new HXNotifier(this);
		}
		return notifier;
	}

	/** Clears the notifications and logs the chat user out. */
	public void logout(EMCallBack callback) {
		getNotifier().reset();
		EMChatManager.getInstance().logout(callback);
	}
}
