/*
 * Click handler for the QQ button of the share dialog. It closes the dialog, then asks ShareHelper
 * to report a QQ click; the QQ share starts after a successful reply.
 */
package com.misano.circle.V500;

import android.app.Dialog;
import android.view.View;

class QqShareClickListener implements View.OnClickListener {
    final ShareHelper shareHelper;
    final Dialog dialog;

    QqShareClickListener(ShareHelper shareHelper, Dialog dialog) {
        this.shareHelper = shareHelper;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        dialog.cancel();

        shareHelper.requestShare(ShareChannel.QQ.getValue());
    }
}
