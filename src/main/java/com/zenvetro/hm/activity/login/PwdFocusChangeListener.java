/*
 * Swaps the password row's underline color and leading icon in ResetPwd2Activity to highlighted
 * versions when the password field gains focus, and back to the plain ones when it loses focus.
 */
package com.zenvetro.hm.activity.login;

import android.view.View;

import com.misano.yuanquan.R;

class PwdFocusChangeListener implements View.OnFocusChangeListener{
	/**
	 * Holds the activity so the listener can reach its package-visible views.
	 */
	final ResetPwd2Activity activity;  
    PwdFocusChangeListener(ResetPwd2Activity activity) {  
        this.activity = activity;  
    }
    @Override
	public void onFocusChange(View v, boolean hasFocus) {
	    if(hasFocus){
	    	activity.pwd_edit_line.setBackgroundColor(activity.getResources().getColor(R.color.hm_red_best));
			activity.pwd_edit_front.setImageResource(R.drawable.hm_regist_userpwd_select);
	    }
	    else{
	    	activity.pwd_edit_line.setBackgroundColor(activity.getResources().getColor(R.color.hm_line_color_registlogin_edittext));
			activity.pwd_edit_front.setImageResource(R.drawable.hm_regist_userpwd);
	    }
	}
}
