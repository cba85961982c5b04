/*
 * Checks that CBaseActivity delivers a broadcast only once when its action is registered twice,
 * both for its own receiver and for one passed in. A subclass counts handleCBroadcast calls, and
 * the main looper is idled after each send so delivery has finished before the count is read.
 */
package com.zenvetro.common.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.misano.circle.V500.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CBaseActivityTest {

	/**
	 * Public and static so Robolectric can build it. replies goes up by one after the base
	 * handling of each broadcast.
	 */
	public static class ReplyActivity extends CBaseActivity {
		int replies;

		@Override
		protected void handleCBroadcast(Context context, Intent intent) {
			super.handleCBroadcast(context, intent);
			replies++;
		}
	}

	@Test
	public void replyReachesHandleCBroadcastOnceAfterActionRegisteredTwice() {
		ReplyActivity activity = Robolectric.buildActivity(ReplyActivity.class).setup().get();
		activity.initBroadcastReceiver("HM_ACTION_Test_List");
		activity.initBroadcastReceiver("HM_ACTION_Test_List");
		CBaseActivity.CBroadcastReceiver own = activity.new CBroadcastReceiver(activity);
		activity.initBroadcastReceiver2(own, "HM_ACTION_Test_Own");
		activity.initBroadcastReceiver2(own, "HM_ACTION_Test_Own");

		AppUtils.sendBroadcastWithParams(activity, "HM_ACTION_Test_List", "{}", null);
		shadowOf(Looper.getMainLooper()).idle();
		// One, not two, shows that the repeated registration added no second delivery.
		assertEquals(1, activity.replies);

		AppUtils.sendBroadcastWithParams(activity, "HM_ACTION_Test_Own", "{}", null);
		shadowOf(Looper.getMainLooper()).idle();
		// The passed-in receiver also reaches handleCBroadcast, and again only once.
		assertEquals(2, activity.replies);
	}
}
