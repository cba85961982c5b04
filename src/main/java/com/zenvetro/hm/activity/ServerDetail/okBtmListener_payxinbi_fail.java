/*
 * Dialog button listener that holds the detail activity, and whose click runs no code of its own.
 */
package com.zenvetro.hm.activity.ServerDetail;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class okBtmListener_payxinbi_fail implements OnClickListener {
	final ServerDetailActivity activity;

	private okBtmListener_payxinbi_fail(ServerDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
