/*
 * Reacts to a dialog cancel by closing the confirmation dialog that the shared dialog manager
 * holds.
 */
package com.misano.circle.V500;

import android.content.DialogInterface;

class DismissOnCancelListener3 implements DialogInterface.OnCancelListener {

    /**
     * The manager's confirmDialog is read only at cancel time, so it must be set by then.
     */
    final YueTaDialogManager manager;

    DismissOnCancelListener3(YueTaDialogManager manager) {
        this.manager = manager;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Closes the manager's confirmDialog, whatever dialog is passed in.
        this.manager.confirmDialog.dismiss();
        this.manager.confirmDialog.cancel();
    }
}
