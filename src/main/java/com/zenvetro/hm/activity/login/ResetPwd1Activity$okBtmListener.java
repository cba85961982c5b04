/*
 * Positive-button handler for the dialog shown when the phone number has no account: it opens
 * RegisterActivity and then finishes the reset screen.
 */
package com.zenvetro.hm.activity.login;

import android.content.DialogInterface;

import com.zenvetro.hm.activity.register.RegisterActivity;

class ResetPwd1Activity$okBtmListener implements DialogInterface.OnClickListener{

	public ResetPwd1Activity$okBtmListener(ResetPwd1Activity activity) {
		this.activity = activity;
	}
	final ResetPwd1Activity activity;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		activity.CStartActivity(activity.mContext, RegisterActivity.class);
		// Finishing after the start takes the reset screen off the back stack.
		activity.finish();
	}
	
}
