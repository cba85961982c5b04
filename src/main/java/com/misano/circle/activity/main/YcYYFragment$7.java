/*
 * Click handler that reloads the list through getList when AppUtils reports a network connection.
 * Otherwise it sends the user to network settings through the fragment.
 */
package com.misano.circle.activity.main;

import android.view.View;

import com.misano.circle.V500.AppUtils;

class YcYYFragment$7 implements View.OnClickListener {
    final YcYYFragment fragment;

    YcYYFragment$7(YcYYFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (AppUtils.isNetworkConnected(fragment.mContext))
            fragment.getList();
        else
            fragment.CStartActivity_Network_Setting(fragment.mContext);
    }
}
