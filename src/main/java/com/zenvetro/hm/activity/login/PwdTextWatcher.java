/*
 * Shows the clear button of ResetPwd2Activity's password field only while the field holds
 * non-blank text, and hides it otherwise, rechecking after each edit.
 */
package com.zenvetro.hm.activity.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class PwdTextWatcher implements TextWatcher{
	
	final ResetPwd2Activity activity;  
    PwdTextWatcher(ResetPwd2Activity activity) {  
        this.activity = activity;  
    }
    
	@Override
	public void afterTextChanged(Editable arg0) {
		// Trimming makes text of only spaces count as empty, so the button goes away for it.
		if (activity.pwd_edit.getText().toString().trim().length() > 0) {
			activity.pwd_edit_del.setVisibility(View.VISIBLE);
		} else {
			activity.pwd_edit_del.setVisibility(View.GONE);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {
		
	}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		
	}

}
