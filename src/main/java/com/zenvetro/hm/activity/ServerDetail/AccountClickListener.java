/*
 * Click handler that closes the given dialog, opens the account screen from the supplied context,
 * then finishes the detail activity so Back no longer returns to it.
 */
package com.zenvetro.hm.activity.ServerDetail;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.zenvetro.hm.activity.myself.MyAccoutActivity;

class AccountClickListener implements OnClickListener {
	final ServerDetailActivity activity;
	final Dialog dialog;
	final Activity context;
	AccountClickListener(ServerDetailActivity activity, Dialog dialog, Activity context) {
		this.activity = activity;
		this.dialog = dialog;
		this.context = context;
	}
	@Override
	public void onClick(View v) {
		dialog.dismiss(); dialog.cancel();
		activity.CStartActivity(context,MyAccoutActivity.class);//转至账户页面
		activity.finish();
	}
}
