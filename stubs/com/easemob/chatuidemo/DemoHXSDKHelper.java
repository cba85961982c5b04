// Stands in for DemoHXSDKHelper (com.easemob.chatuidemo), a sample class of the EaseMob 2.x demo that
// the app copied and changed; no registry serves it. Own code written from the app's callers: the
// helper also keeps the app's chat screens that are showing (pushActivity in onResume, popActivity
// in onStop), so that the notifier knows whether one of them is in front.
package com.easemob.chatuidemo;

import android.app.Activity;

import com.easemob.applib.controller.HXSDKHelper;

import java.util.ArrayList;
import java.util.List;

public class DemoHXSDKHelper extends HXSDKHelper {

	private final List<Activity> activities = new ArrayList<Activity>();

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
