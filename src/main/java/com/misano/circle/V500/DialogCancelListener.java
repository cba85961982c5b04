/*
 * Handles cancellation of a dialog by closing the controller's payDialog, which is read at cancel
 * time rather than at construction, so it must be non-null when cancellation happens.
 */
package com.misano.circle.V500;

import android.content.DialogInterface;

class DialogCancelListener implements android.content.DialogInterface.OnCancelListener {
    final YuetaController owner;

    DialogCancelListener(YuetaController controller)
    {

        owner = controller;
    }
        /**
         * On cancel, the owner's payDialog is both dismissed and cancelled.
         */
        public void onCancel(DialogInterface dialogInterface)
        {
            owner.payDialog.dismiss();
            owner.payDialog.cancel();
        }
    }
