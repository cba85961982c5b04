/*
 * Cancel listener that closes the dialog kept from its constructor by calling dismiss and cancel,
 * ignoring the DialogInterface passed to onCancel and touching no activity state.
 */
package com.zenvetro.hm.activity.ServerDetail;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;

class DismissOnCancelListener3 implements OnCancelListener {
	final ServerDetailActivity activity;
	final Dialog dialog;
	DismissOnCancelListener3(ServerDetailActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	@Override
	public void onCancel(DialogInterface dialogInterface) {
		dialog.dismiss(); dialog.cancel();
	}
}
