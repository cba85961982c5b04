/*
 * Click handler for the Qzone button. It closes the dialog and calls shareToQzone directly,
 * without the click report that the other three buttons send first.
 */
package com.misano.circle.V500;

import android.app.Dialog;
import android.view.View;

class QzoneShareClickListener implements View.OnClickListener {
    final ShareHelper shareHelper;
    final Dialog dialog;

    QzoneShareClickListener(ShareHelper shareHelper, Dialog dialog) {
        this.shareHelper = shareHelper;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        dialog.cancel();

        shareHelper.shareToQzone();
    }
}
