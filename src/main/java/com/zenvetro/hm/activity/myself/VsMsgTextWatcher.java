/*
 * Shows the SMS-code clear icon while the trimmed code field is non-empty and hides it otherwise,
 * checked after every edit.
 */
package com.zenvetro.hm.activity.myself;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class VsMsgTextWatcher implements TextWatcher{
	
	BindMobileActivity activity;
	
	VsMsgTextWatcher(BindMobileActivity activity){
		this.activity=activity;
	}
	
	public void afterTextChanged(Editable s) {
		// Reads the code field through the activity rather than s; text that is only whitespace
		// counts as empty.
		String msgPhone = activity.msg_verify_edit.getText().toString().trim();
		if (msgPhone.length() > 0) {
			activity.msg_verify_edit_del.setVisibility(View.VISIBLE);
		} else {
			activity.msg_verify_edit_del.setVisibility(View.GONE);
		}
	}
	public void beforeTextChanged(CharSequence s, int start,
			int count, int after) {
		
	}
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
		
		
	}
	
}
