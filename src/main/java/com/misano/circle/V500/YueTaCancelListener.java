/*
 * When the service type dialog is cancelled, dismisses and cancels the manager's current
 * typeDialog, read from the owner at that moment.
 */
package com.misano.circle.V500;

import android.content.DialogInterface;

/**
 * 选择约TA类型对话框的取消监听
 */
class YueTaCancelListener implements DialogInterface.OnCancelListener {
    final YueTaDialogManager owner;

    YueTaCancelListener(YueTaDialogManager owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.typeDialog.dismiss();
        owner.typeDialog.cancel();
    }
}
