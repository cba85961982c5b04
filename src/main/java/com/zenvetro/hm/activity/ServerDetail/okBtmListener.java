/*
 * Dialog button listener whose action depends on the activity's isPay flag: when it equals
 * NeedFlag.Need, the online dialog is shown; otherwise the message given at construction is shown
 * as a toast.
 */
package com.zenvetro.hm.activity.ServerDetail;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.misano.circle.V500.NeedFlag;

class okBtmListener implements OnClickListener {
	final ServerDetailActivity activity;

	public okBtmListener(ServerDetailActivity activity, String msg) {
		this.activity = activity;
		this.msg = msg;
	}

	private String msg;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (NeedFlag.Need.getValue().equals(activity.isPay)) {
			
			activity.showDialog_online(activity.mContext,activity.mBaseHandler);
		} else {
			activity.mToast.show(msg);
		}
	}
}
