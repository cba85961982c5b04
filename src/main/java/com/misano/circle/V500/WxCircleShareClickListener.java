/*
 * Click handler for the WeChat timeline button. It closes the dialog, then asks ShareHelper to
 * report a WXCircle click; the timeline share starts after a successful reply.
 */
package com.misano.circle.V500;

import android.app.Dialog;
import android.view.View;

class WxCircleShareClickListener implements View.OnClickListener {
    final ShareHelper shareHelper;
    final Dialog dialog;

    WxCircleShareClickListener(ShareHelper shareHelper, Dialog dialog) {
        this.shareHelper = shareHelper;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        dialog.cancel();

        shareHelper.requestShare(ShareChannel.WXCircle.getValue());
    }
}
