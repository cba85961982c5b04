/*
 * Click handler inside a dialog: it closes the dialog and opens CBrowserActivity with the help
 * page address from AppConfig's yyHelpUrl and a title taken from the fragment's string resources.
 */
package com.misano.circle.activity.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.zenvetro.hm.activity.CBrowserActivity;
import com.misano.circle.V500.AppConfig;
import com.misano.circle.V500.IntentKey;
import com.misano.yuanquan.R;

class YcYYFragment$4 implements View.OnClickListener {
    final YcYYFragment fragment;
    final Dialog signature_setting_dialog;
    final Activity mContext;

    YcYYFragment$4(YcYYFragment fragment, Dialog signature_setting_dialog, Activity mContext) {
        this.fragment = fragment;
        this.signature_setting_dialog = signature_setting_dialog;
        this.mContext = mContext;
    }

    @Override
    public void onClick(View v) {
        // The dialog is closed first so it is not left open behind the browser screen.
        this.signature_setting_dialog.dismiss();
        this.signature_setting_dialog.cancel();
        Intent intent = new Intent();
        intent.setClass(this.mContext, CBrowserActivity.class);
        String url = AppConfig.getInstance().yyHelpUrl;
        intent.putExtra(IntentKey.BrowsweUrl.getKey(), url);
        String title = fragment.getString(R.string.hm_setting_help_tv);
        intent.putExtra(IntentKey.BrowsweTitle.getKey(), title);
        // The browser is started through the fragment rather than mContext. This call and
        // getString both need the fragment to be attached to an activity.
        fragment.startActivity(intent);
    }
}
