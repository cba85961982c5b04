/*
 * Closes the given H5AuthActivity when any button of the dialog this listener is attached to is
 * pressed.
 */
package com.misano.circle.V500;

import android.content.DialogInterface;

import com.alipay.sdk.app.H5AuthActivity;

public class AuthDialogClickListener implements DialogInterface.OnClickListener {
	
	public AuthDialogClickListener(final H5AuthActivity activity) {
		super();
		this.activity = activity;
	}

	final H5AuthActivity activity;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The button index is ignored, so every button finishes the activity.
		activity.finish();
	}

	
	
}
