// Stands in for the new-message notifier of the EaseMob 2.x demo's sample code (the type that
// HXSDKHelper.getNotifier() returns); no registry serves it. Own code written from the app's
// callers: onNewMsg tells the user of a message for another conversation, viberateAndPlayTone of
// one for the conversation in front, reset takes the notification away.
package com.easemob.applib.model;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Build;

import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chat.EMMessage;
import com.easemob.chatuidemo.DemoHXSDKHelper;

public class HXNotifier {

	/** The id of the status-bar notification for new chat messages. */
	public static final int NOTIFY_ID = 0x4858;
	private static final String CHANNEL_ID = "chat_messages";

	private final HXSDKHelper helper;
	private int newMsgCount;
	private long lastToneTime;

	public HXNotifier(HXSDKHelper helper) {
		this.helper = helper;
	}

	/**
	 * A new message for a conversation that is not in front: with one of the app's chat screens
	 * showing the tone is played, otherwise a status-bar notification counts the new messages.
	 */
	public synchronized void onNewMsg(EMMessage message) {
		newMsgCount++;
		if (helper instanceof DemoHXSDKHelper && ((DemoHXSDKHelper) helper).hasForegroundActivities()) {
			viberateAndPlayTone(message);
			return;
		}
		Context context = helper.getAppContext();
		if (context == null) {
			return;
		}
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Chat",
					NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		int icon = context.getApplicationInfo().icon;
		builder.setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
				.setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
				.setContentText(newMsgCount + "条新消息")
				.setAutoCancel(true);
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		if (launch != null) {
			builder.setContentIntent(PendingIntent.getActivity(context, 0, launch,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		}
		manager.notify(NOTIFY_ID, builder.build());
	}

	/** Plays the default notification tone, at most once a second. (The stand-in does not vibrate.) */
	public synchronized void viberateAndPlayTone(EMMessage message) {
		Context context = helper.getAppContext();
		long now = System.currentTimeMillis();
		if (context == null || now - lastToneTime < 1000) {
			return;
		}
		lastToneTime = now;
		Ringtone tone = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
		if (tone != null) {
			tone.play();
		}
	}

	/** Removes the new-message notification and restarts its count. */
	public synchronized void reset() {
		newMsgCount = 0;
		Context context = helper.getAppContext();
		if (context != null) {
			((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFY_ID);
		}
	}
}
