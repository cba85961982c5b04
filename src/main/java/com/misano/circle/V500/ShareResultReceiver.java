/*
 * Broadcast receiver registered by ShareHelper.registerShareReceiver. Each intent it receives goes
 * to handleShareIntent on the helper that created it.
 */
package com.misano.circle.V500;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ShareResultReceiver extends BroadcastReceiver {
    final ShareHelper shareHelper;

    ShareResultReceiver(ShareHelper shareHelper) {
        this.shareHelper = shareHelper;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        shareHelper.handleShareIntent(context, intent);
    }
}
