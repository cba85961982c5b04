/*
 * Bridges the message list widget's load-more event to the activity by calling getMessage_loadmore
 * on every trigger.
 */
package com.zenvetro.hm.activity.ServerDetail;

import com.zenvetro.hm.widgets.CListViewServerMessage.OnLoadmoreListener;

class LoadmoreListener implements OnLoadmoreListener {
	final ServerDetailActivity activity;
	LoadmoreListener(ServerDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onLoadmore() {
		activity.getMessage_loadmore();
	}
}
