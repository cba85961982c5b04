/*
 * Handler callback that passes each message to ShareHelper.handleShareMessage and returns false,
 * so the Handler's own handleMessage also runs afterward.
 */
package com.misano.circle.V500;

import android.os.Handler;
import android.os.Message;

class ShareMessageCallback implements Handler.Callback {
    final ShareHelper shareHelper;

    ShareMessageCallback(ShareHelper shareHelper) {
        this.shareHelper = shareHelper;
    }

    @Override
    public boolean handleMessage(Message msg) {

        shareHelper.handleShareMessage(msg);

        return false;
    }
}
