/*
 * Submit button handler for the scoring dialog: it closes the dialog, clears the fragment's
 * ScoreClick flag, and sends the handler a message with what 800 carrying the chosen score and the
 * order number.
 */
package com.misano.circle.activity.main;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.misano.circle.V500.IntentKey;
import com.misano.circle.V500.UnitLabel;

class YcYYFragment$14 implements View.OnClickListener {
    final YcYYFragment fragment;
    final Dialog signature_setting_dialog;
    final TextView tv_mark;
    final String orderNo;
    final Handler mHandler;

    YcYYFragment$14(YcYYFragment fragment, Dialog signature_setting_dialog, TextView tv_mark,
        String orderNo, Handler mHandler) {
        this.fragment = fragment;
        this.signature_setting_dialog = signature_setting_dialog;
        this.tv_mark = tv_mark;
        this.orderNo = orderNo;
        this.mHandler = mHandler;
    }

    @Override
    public void onClick(View v) {
        this.signature_setting_dialog.dismiss();
        this.signature_setting_dialog.cancel();
        // Clearing ScoreClick keeps the cancel listener from also sending its default score of 5.
        fragment.ScoreClick = false;

        Message msg = new Message();
        // The score is the tv_mark text with the unit label removed, so "4" followed by the label
        // becomes "4". replaceAll treats the label as a regular expression.
        String score = String.valueOf(this.tv_mark.getText())
                .replaceAll(UnitLabel.Score_fen.getValue(), "");
        msg.what = 800;

        Bundle bun = new Bundle();
        bun.putString(IntentKey.Score_Code.getKey(), score);
        bun.putString(IntentKey.Score_OrderNo.getKey(), this.orderNo);
        msg.setData(bun);
        this.mHandler.sendMessage(msg);
    }
}
