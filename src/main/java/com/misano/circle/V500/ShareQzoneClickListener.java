/*
 * Click listener for the dialog's Qzone entry: closes the dialog and shares to Qzone at once, with
 * no click report first.
 */
package com.misano.circle.V500;

import android.app.Dialog;
import android.view.View;

class ShareQzoneClickListener implements View.OnClickListener {
	final ShareManager shareManager;
	final Dialog dialog;

	ShareQzoneClickListener(ShareManager mngr, Dialog dialog) {
		shareManager = mngr;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		dialog.cancel();
		shareManager.shareToQzone();
	}
}
