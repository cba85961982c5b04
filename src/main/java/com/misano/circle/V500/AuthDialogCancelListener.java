/*
 * Dialog button handler that closes the H5AuthActivity it was built with on any click, ignoring
 * which dialog or button fired it.
 */
package com.misano.circle.V500;

import android.content.DialogInterface;

import com.alipay.sdk.app.H5AuthActivity;

public class AuthDialogCancelListener implements
		DialogInterface.OnClickListener {
	final H5AuthActivity activity;

	public AuthDialogCancelListener(H5AuthActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		activity.finish();
	}

}
