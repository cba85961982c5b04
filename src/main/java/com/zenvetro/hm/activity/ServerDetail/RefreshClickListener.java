/*
 * Click handler that reruns the activity's getList on every click, without the network check that
 * NetworkClickListener performs.
 */
package com.zenvetro.hm.activity.ServerDetail;

import android.view.View;
import android.view.View.OnClickListener;

class RefreshClickListener implements OnClickListener {
	final ServerDetailActivity activity;
	RefreshClickListener(ServerDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.getList();
	}
}
