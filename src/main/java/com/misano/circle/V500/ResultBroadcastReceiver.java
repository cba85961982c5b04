/*
 * Broadcast receiver that hands every received context and intent to the manager's
 * handleBroadcast, so all handling of the result happens there.
 */
package com.misano.circle.V500;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ResultBroadcastReceiver extends BroadcastReceiver {

    final YueTaDialogManager manager;

    ResultBroadcastReceiver(YueTaDialogManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.manager.handleBroadcast(context, intent);
    }
}
