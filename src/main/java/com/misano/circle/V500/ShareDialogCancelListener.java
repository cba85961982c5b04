/*
 * Cancel listener for the share dialog. On cancel it dismisses and cancels the Dialog it was built
 * with, rather than acting on the DialogInterface argument.
 */
package com.misano.circle.V500;

import android.app.Dialog;
import android.content.DialogInterface;

class ShareDialogCancelListener implements DialogInterface.OnCancelListener {
    final ShareHelper shareHelper;
    final Dialog dialog;

    ShareDialogCancelListener(ShareHelper shareHelper, Dialog dialog) {
        this.shareHelper = shareHelper;
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.dialog.dismiss();
        this.dialog.cancel();
    }
}
