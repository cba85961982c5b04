/*
 * Shows or hides the clear button beside the phone field as the user types, reading the field
 * through the activity rather than the Editable it is handed.
 */
package com.zenvetro.hm.activity.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

//文本框监听(删除按钮)
class ResetPwd1Activity$TextWatcher_phone implements TextWatcher{

	ResetPwd1Activity$TextWatcher_phone(ResetPwd1Activity activity) {
		this.activity = activity;
	}
	final ResetPwd1Activity activity;

	@Override
	public void afterTextChanged(Editable s) {
		// Trimmed length is tested, so a field holding only spaces still hides the clear button.
		if(activity.phone_edit.getText().toString().trim().length()==0){
			activity.phone_edit_del.setVisibility(View.GONE);
		}else{
			activity.phone_edit_del.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {

	}
}
