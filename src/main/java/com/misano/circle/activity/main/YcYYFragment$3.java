/*
 * Cancel listener that closes, by dismissing and cancelling, the dialog it was built with whenever
 * the dialog it is registered on is cancelled. It makes no call on the fragment.
 */
package com.misano.circle.activity.main;

import android.app.Dialog;
import android.content.DialogInterface;

class YcYYFragment$3 implements DialogInterface.OnCancelListener {
    final YcYYFragment fragment;
    final Dialog signature_setting_dialog;

    YcYYFragment$3(YcYYFragment fragment, Dialog signature_setting_dialog) {
        this.fragment = fragment;
        this.signature_setting_dialog = signature_setting_dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.signature_setting_dialog.dismiss();
        this.signature_setting_dialog.cancel();
    }
}
