/*
 * Cancel callback that dismisses and cancels the dialog stored in its field rather than the
 * argument passed in; RegisterActivity registers it on that same dialog.
 */
package com.zenvetro.hm.activity.register;

import android.app.Dialog;
import android.content.DialogInterface;

/**
 * 对话框取消监听器
 * 
 */
class DialogCancelListener implements android.content.DialogInterface.OnCancelListener {
		
	final RegisterActivity activity;
	final Dialog dialog;

	public DialogCancelListener(RegisterActivity activity,Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {					
		this.dialog.dismiss();	
		this.dialog.cancel();				
	}
}
