/*
 * Broadcast receiver that passes each received context and intent unchanged to its
 * YuetaController's handleBroadcast, keeping no state besides that owner.
 */
package com.misano.circle.V500;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ForwardingReceiver extends BroadcastReceiver {

	final YuetaController owner;
    ForwardingReceiver(YuetaController tencenter) {
        owner = tencenter;
    }
    
    @Override
    public void onReceive(final Context context, final Intent intent) {
    	owner.handleBroadcast(context, intent);
    }
}
