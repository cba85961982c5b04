/*
 * Click handler that closes the dialog it was built with by dismissing and then cancelling it;
 * RegisterActivity attaches it to the dialog's cancel row.
 */
package com.zenvetro.hm.activity.register;

import android.app.Dialog;
import android.view.View;

class CancelClickListener implements View.OnClickListener {
	
	final RegisterActivity activity;
	final Dialog dialog;
	
	CancelClickListener(RegisterActivity activity,Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
		
	}

	@Override
	public void onClick(View v) {
		
		dialog.dismiss();
		dialog.cancel();
		
	}
}
