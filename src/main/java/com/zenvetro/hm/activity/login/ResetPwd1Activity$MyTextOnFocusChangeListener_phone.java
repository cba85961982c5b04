/*
 * Focus listener for the phone field; it keeps a reference to the owning activity and takes no
 * action when focus changes.
 */
package com.zenvetro.hm.activity.login;

import android.view.View;

class ResetPwd1Activity$MyTextOnFocusChangeListener_phone implements View.OnFocusChangeListener{

	ResetPwd1Activity$MyTextOnFocusChangeListener_phone(ResetPwd1Activity activity) {
		this.activity = activity;
	}
	final ResetPwd1Activity activity;

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
	}
	
}
