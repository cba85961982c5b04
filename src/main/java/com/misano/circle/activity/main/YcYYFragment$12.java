/*
 * Cancel listener for the scoring dialog: when the dialog is cancelled, it closes the dialog it
 * holds. If the fragment's ScoreClick flag is still set, it also posts a message to the given
 * handler with what 800, carrying the score "5" and the order number.
 */
package com.misano.circle.activity.main;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.misano.circle.V500.IntentKey;

class YcYYFragment$12 implements DialogInterface.OnCancelListener {
    final YcYYFragment fragment;
    final Dialog signature_setting_dialog;
    final String orderNo;
    final Handler mHandler;

    YcYYFragment$12(YcYYFragment fragment, Dialog signature_setting_dialog,
        String orderNo, Handler mHandler) {
        this.fragment = fragment;
        this.signature_setting_dialog = signature_setting_dialog;
        this.orderNo = orderNo;
        this.mHandler = mHandler;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.signature_setting_dialog.dismiss();
        this.signature_setting_dialog.cancel();
        // Dialog closed without submitting a score: send the default score
        if (fragment.ScoreClick) {
            Message msg = new Message();
            // It uses the same what code 800 and the same bundle keys as the submit button
            // handler, so both paths produce messages of one shape.
            msg.what = 800;
            Bundle bun = new Bundle();
            bun.putString(IntentKey.Score_Code.getKey(), "5");
            bun.putString(IntentKey.Score_OrderNo.getKey(), this.orderNo);
            msg.setData(bun);
            this.mHandler.sendMessage(msg);
        }
    }
}
