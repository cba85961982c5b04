/*
 * Broadcast receiver that ShareManager registers for one action at a time; it hands every received
 * intent and its context to handleShareIntent.
 */
package com.misano.circle.V500;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ShareResultReceiver2 extends BroadcastReceiver {
	
	final ShareManager shareManager;
	
	ShareResultReceiver2(ShareManager mngr) {
		shareManager = mngr;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		shareManager.handleShareIntent(context, intent);
	}
}
