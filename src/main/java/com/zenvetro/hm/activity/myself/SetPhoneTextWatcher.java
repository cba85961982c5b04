/*
 * Shows the phone clear icon while the trimmed phone field is non-empty and hides it otherwise,
 * checked after every edit.
 */
package com.zenvetro.hm.activity.myself;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SetPhoneTextWatcher implements TextWatcher{
	
	BindMobileActivity activity;
	
	SetPhoneTextWatcher(BindMobileActivity activity){
		this.activity=activity;
	}
	
	public void afterTextChanged(Editable s) {
		// After trimming, a phone field holding only spaces hides the clear icon.
		String phone = activity.register_edit.getText().toString().trim();
		if (phone.length() > 0) {
			activity.register_edit_del.setVisibility(View.VISIBLE);
		} else {
			activity.register_edit_del.setVisibility(View.GONE);
		}
	}
	public void beforeTextChanged(CharSequence s, int start,
			int count, int after) {
	}
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
	}
	
}
