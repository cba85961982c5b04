/*
 * Focus listener for the new-password field; it holds the owning activity and does nothing when
 * focus changes.
 */
package com.zenvetro.hm.activity.login;

import android.view.View;

class ResetPwd1Activity$MyTextOnFocusChangeListener_pwd implements View.OnFocusChangeListener{

	ResetPwd1Activity$MyTextOnFocusChangeListener_pwd(ResetPwd1Activity activity) {
		this.activity = activity;
	}
	final ResetPwd1Activity activity;

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
	}
	
}
