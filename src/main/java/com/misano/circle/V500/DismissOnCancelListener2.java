/*
 * Cancel listener for ShareManager's share dialog: when the dialog is cancelled it dismisses and
 * cancels the Dialog it was built with.
 */
package com.misano.circle.V500;

import android.app.Dialog;
import android.content.DialogInterface;

class DismissOnCancelListener2 implements DialogInterface.OnCancelListener {
	
	final ShareManager shareManager;
	final Dialog dialog;
	
	DismissOnCancelListener2(ShareManager mngr, Dialog dialog) {
		shareManager = mngr;
		this.dialog = dialog;
	}
	
	@Override
	public void onCancel(DialogInterface dialogInterface) {
		dialog.dismiss();
		dialog.cancel();
	}
}
