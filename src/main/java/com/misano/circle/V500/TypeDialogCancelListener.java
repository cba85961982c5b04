/*
 * Cancel listener for the controller's type dialog: when a dialog it is attached to is cancelled,
 * it calls dismiss and then cancel on the controller's current typeDialog.
 */
package com.misano.circle.V500;

import android.content.DialogInterface;

class TypeDialogCancelListener implements DialogInterface.OnCancelListener{

    final YuetaController controller;

    TypeDialogCancelListener(YuetaController controller) {
        this.controller = controller;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.controller.typeDialog.dismiss();
        this.controller.typeDialog.cancel();
    }
}
