/*
 * Click listener for the dialog's WeChat entry: closes the dialog and reports the click; the
 * WeChat chat share starts only after that report succeeds.
 */
package com.misano.circle.V500;

import android.app.Dialog;
import android.view.View;

class ShareWxClickListener implements View.OnClickListener {
	
	final ShareManager shareManager;
	final Dialog dialog;

	ShareWxClickListener(ShareManager mngr, Dialog dialog) {
		shareManager = mngr;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		dialog.cancel();
		shareManager.sendShareClick(ShareChannel.WX.getValue());
	}
}
