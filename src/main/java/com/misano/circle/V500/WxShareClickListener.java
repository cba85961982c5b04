/*
 * Click handler for the WeChat chat button. It closes the dialog, then asks ShareHelper to report
 * a WX click; the WeChat share starts after a successful reply.
 */
package com.misano.circle.V500;

import android.app.Dialog;
import android.view.View;

class WxShareClickListener implements View.OnClickListener {
    final ShareHelper shareHelper;
    final Dialog dialog;

    WxShareClickListener(ShareHelper shareHelper, Dialog dialog) {
        this.shareHelper = shareHelper;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        dialog.cancel();

        shareHelper.requestShare(ShareChannel.WX.getValue());
    }
}
