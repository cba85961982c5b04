/*
 * Highlights the verification-code field of SetPhoneActivity while it has focus. Gaining focus
 * sets the underline view to the red colour and the leading icon to its selected drawable. Losing
 * focus puts back the plain line colour and icon.
 */
package com.zenvetro.hm.activity.login;

import android.view.View;

import com.misano.yuanquan.R;

class SetPhoneActivity$MyTextOnFocusChangeListener_verif implements View.OnFocusChangeListener {
	
	private final SetPhoneActivity activity;
	
	SetPhoneActivity$MyTextOnFocusChangeListener_verif(SetPhoneActivity activity) {
		this.activity = activity;
	}
		
		/**
		 * Both branches update the same two views, so the line and icon never disagree.
		 */
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			
			// 判断现在是否焦点
			if (hasFocus) {// 获取焦点
				activity.msg_verify_edit_line.setBackgroundColor(activity.getResources().getColor(R.color.hm_red_best));
				activity.msg_verify_edit_front.setImageResource(R.drawable.hm_regist_verify_userpwd_select);
			} else {// 未获取焦点
				activity.msg_verify_edit_line.setBackgroundColor(activity.getResources().getColor(R.color.hm_line_color_edittext));
				activity.msg_verify_edit_front.setImageResource(R.drawable.hm_regist_verify_userpwd);
			}
		}
	}
