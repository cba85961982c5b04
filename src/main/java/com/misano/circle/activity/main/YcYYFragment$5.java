/*
 * Click handler inside a dialog: it closes the dialog and opens CBrowserActivity on the bill
 * search page, with a title taken from a fragment string resource.
 */
package com.misano.circle.activity.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.zenvetro.hm.activity.CBrowserActivity;
import com.misano.circle.V500.AppConfig;
import com.misano.circle.V500.BaseRemoteService;
import com.misano.circle.V500.IntentKey;
import com.misano.yuanquan.R;

class YcYYFragment$5 implements View.OnClickListener {
    final YcYYFragment fragment;
    final Dialog signature_setting_dialog;
    final Activity mContext;

    YcYYFragment$5(YcYYFragment fragment, Dialog signature_setting_dialog, Activity mContext) {
        this.fragment = fragment;
        this.signature_setting_dialog = signature_setting_dialog;
        this.mContext = mContext;
    }

    @Override
    public void onClick(View v) {
        this.signature_setting_dialog.dismiss();
        this.signature_setting_dialog.cancel();
        Intent intent = new Intent();
        intent.setClass(this.mContext, CBrowserActivity.class);
        String url = AppConfig.getInstance().billSearchUrl;
        // The page address is AppConfig's billSearchUrl with the text that BaseRemoteService
        // builds from its common parameters appended directly. No separator is added here.
        BaseRemoteService brs = new BaseRemoteService(this.mContext);
        String url2 = url + brs.buildRequestUrl(brs.buildCommonParams());
        intent.putExtra(IntentKey.BrowsweUrl.getKey(), url2);
        String title = fragment.getString(R.string.hm_accout_tranRecord2);
        intent.putExtra(IntentKey.BrowsweTitle.getKey(), title);
        // Started through the fragment, so the fragment must be attached to an activity when this
        // runs, as it must for getString above.
        fragment.startActivity(intent);
    }
}
