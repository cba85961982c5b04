/*
 * Click listener that closes the dialog given at construction, calling dismiss and then cancel on
 * it; the click does nothing else.
 */
package com.zenvetro.hm.activity.ServerDetail;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

class DismissOnClickListener implements OnClickListener {
	final ServerDetailActivity activity;
	final Dialog dialog;
	DismissOnClickListener(ServerDetailActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.dismiss(); dialog.cancel();
	}
}
