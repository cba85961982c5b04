/*
 * Click listener for the dialog's Taoxin entry: closes the dialog and reports the click; the
 * contact-list share opens only if that report succeeds.
 */
package com.misano.circle.V500;

import android.app.Dialog;
import android.view.View;

class ShareTaoxinClickListener implements View.OnClickListener {
	
	final ShareManager shareManager;
	final Dialog dialog;

	ShareTaoxinClickListener(ShareManager mngr, Dialog dialog) {
		shareManager = mngr;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		dialog.cancel();
		shareManager.sendShareClick(ShareChannel.TAOXIN.getValue());
	}
}
