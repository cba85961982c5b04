/*
 * Click handler that dismisses and cancels its dialog and then calls the activity's getOrderPay,
 * so the dialog is already closed when that call runs.
 */
package com.zenvetro.hm.activity.ServerDetail;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

class PayClickListener implements OnClickListener {
	final ServerDetailActivity activity;
	final Dialog dialog;
	PayClickListener(ServerDetailActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.dismiss(); dialog.cancel();
		activity.getOrderPay();
	}
}
