/*
 * Click listener for the dialog's QQ entry: closes the dialog and reports the click; the QQ share
 * starts only after that report succeeds.
 */
package com.misano.circle.V500;

import android.app.Dialog;
import android.view.View;

class ShareQqClickListener implements View.OnClickListener {
	
	final ShareManager shareManager;
	final Dialog dialog;

	ShareQqClickListener(ShareManager mngr, Dialog dialog) {
		shareManager=mngr;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		dialog.cancel();
		shareManager.sendShareClick(ShareChannel.QQ.getValue());
	}
}
