/*
 * Shows the phone field's clear button while the field holds text and hides it otherwise. Only
 * afterTextChanged does anything, and it reads the text from the activity's field rather than from
 * the Editable passed in.
 */
package com.zenvetro.hm.activity.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SetPhoneActivity$TextWatcher_phone implements TextWatcher {
	
	private final SetPhoneActivity activity;
	
	SetPhoneActivity$TextWatcher_phone(SetPhoneActivity activity) {
		this.activity = activity;
	}
		
		@Override
		public void afterTextChanged(Editable s) {
			String pwd = activity.set_phone_edit.getText().toString().trim();
			// Because the text is trimmed first, input of only spaces counts as empty and keeps
			// the button GONE.
			if (pwd.length() > 0) {
				activity.set_phone_edit_del.setVisibility(View.VISIBLE);
			} else {
				activity.set_phone_edit_del.setVisibility(View.GONE);
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
	}
