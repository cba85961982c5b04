/*
 * Watches the new-password field: the clear button is shown whenever the trimmed text is
 * non-empty, and a toast warns once the text exceeds 16 characters.
 */
package com.zenvetro.hm.activity.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.misano.yuanquan.R;

//文本框监听(删除按钮)
class ResetPwd1Activity$TextWatcher_pwd implements TextWatcher{

	ResetPwd1Activity$TextWatcher_pwd(ResetPwd1Activity activity) {
		this.activity = activity;
	}
	final ResetPwd1Activity activity;

	@Override
	public void afterTextChanged(Editable s) {
		String pwd = activity.pwd_edit.getText().toString().trim();
		if(pwd.length()>0){
			activity.pwd_edit_del.setVisibility(View.VISIBLE);
			// Only a warning; the text is not cut, so each further keystroke past 16 repeats the
			// toast, and Submit checks only the 6-character minimum.
			if(pwd.length() > 16){
				// The '#' placeholder in the resource text is replaced by the limit 16.
				String msg = activity.getString(R.string.hm_pwd_is16).replace("#",String.valueOf(16));
				activity.mToast.show(msg);
			}
		}else{
			activity.pwd_edit_del.setVisibility(View.GONE);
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
