// Stands in for DemoHXSDKHelper (com.easemob.chatuidemo), a sample class of the EaseMob 2.x demo that
// the app copied and changed; no registry serves it. Own code written from the app's callers: the
// helper also keeps the app's chat screens that are showing (pushActivity in onResume, popActivity
// in onStop), so that the notifier knows whether one of them is in front, and registers the app-wide
// new-message listener at init: each new message goes through AppUtils.parsePushMsg (which stores a
// leave-message notice) unless the admin screen, which stores its own, is open, and the main screen's
// unread count is refreshed.
package com.easemob.chatuidemo;

import android.app.Activity;
import android.content.Context;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.hx.activity.ChatAdminActivity;
import com.misano.circle.V500.AppConfig;
import com.misano.circle.V500.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class DemoHXSDKHelper extends HXSDKHelper {

	private final List<Activity> activities = new ArrayList<Activity>();

	private final EMEventListener newMessageListener = new EMEventListener() {
		@Override
		public void onEvent(EMNotifierEvent event) {
			if (!hasAdminScreen()) {
				AppUtils.parsePushMsg(getAppContext(), (EMMessage) event.getData());
			}
			if (AppConfig.getInstance().mainActivity != null) {
				AppConfig.getInstance().mainActivity.refreshUI();
			}
		}
	};

	@Override
	public synchronized boolean onInit(Context context) {
		super.onInit(context);
		EMChatManager.getInstance().registerEventListener(newMessageListener,
				new EMNotifierEvent.Event[] { EMNotifierEvent.Event.EventNewMessage });
		return true;
	}

	private synchronized boolean hasAdminScreen() {
		for (Activity activity : activities) {
			if (activity instanceof ChatAdminActivity) {
				return true;
			}
		}
		return false;
	}

	public synchronized void pushActivity(Activity activity) {
		if (!activities.contains(activity)) {
			activities.add(0, activity);
		}
	}

	public synchronized void popActivity(Activity activity) {
		activities.remove(activity);
	}

	/** Whether one of the app's chat screens is showing. */
	public synchronized boolean hasForegroundActivities() {
		return !activities.isEmpty();
	}
}
