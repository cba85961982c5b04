/*
 * Click handler that closes its dialog first and then calls the activity's getYyServe with the
 * value of OnlineStatus.Online, so the request starts after the dialog is gone.
 */
package com.zenvetro.hm.activity.ServerDetail;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.misano.circle.V500.OnlineStatus;

class OnlineClickListener implements OnClickListener {
	final ServerDetailActivity activity;
	final Dialog dialog;
	OnlineClickListener(ServerDetailActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.dismiss(); dialog.cancel();
		activity.getYyServe(OnlineStatus.Online.getValue());
	}
}
