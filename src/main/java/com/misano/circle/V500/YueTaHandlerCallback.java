/*
 * Routes every message of the publish Handler to YueTaDialogManager.dispatchMessage and returns
 * false, so the Handler's own handleMessage still runs.
 */
package com.misano.circle.V500;

import android.os.Handler;
import android.os.Message;

/**
 * 发布约Ta的handler
 */
class YueTaHandlerCallback implements Handler.Callback {
    final YueTaDialogManager owner;

    YueTaHandlerCallback(YueTaDialogManager owner) {
        this.owner = owner;
    }

    @Override
    public boolean handleMessage(Message msg) {
        owner.dispatchMessage(msg);
        return false;
    }
}
