/*
 * Dialog click listener that finishes the activity on any click, whatever the button index in
 * which.
 */
package com.misano.circle.V500;

import android.content.DialogInterface;

import com.alipay.sdk.auth.AuthActivity;

public class CloseOnClickListener implements DialogInterface.OnClickListener {
    final AuthActivity activity;

    public CloseOnClickListener(AuthActivity activity) {
        this.activity = activity;
    }

    @Override
	public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
