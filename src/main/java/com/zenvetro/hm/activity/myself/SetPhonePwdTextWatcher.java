/*
 * Shows the password clear icon while the trimmed password field is non-empty and hides it
 * otherwise, checked after every edit.
 */
package com.zenvetro.hm.activity.myself;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SetPhonePwdTextWatcher implements TextWatcher{
	
	BindMobileActivity activity;
	
	SetPhonePwdTextWatcher(BindMobileActivity activity){
		this.activity=activity;
	}

	public void afterTextChanged(Editable s) {
		// Reads the field through the activity instead of using s; after trimming, input that is
		// only whitespace counts as empty.
		String pwd = activity.register_edit_pwd.getText().toString().trim();
		if (pwd.length() > 0) {
			activity.register_edit_pwd_del.setVisibility(View.VISIBLE);
		} else {
			activity.register_edit_pwd_del.setVisibility(View.GONE);
		}
	}

	public void beforeTextChanged(CharSequence s, int start,
			int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
	}
	
}
