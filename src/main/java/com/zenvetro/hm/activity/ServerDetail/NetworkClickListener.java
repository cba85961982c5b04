/*
 * Click handler that reloads the list through getList when a network connection exists, and
 * otherwise sends the user to the network settings screen instead.
 */
package com.zenvetro.hm.activity.ServerDetail;

import android.view.View;
import android.view.View.OnClickListener;

import com.misano.circle.V500.AppUtils;

class NetworkClickListener implements OnClickListener {
	final ServerDetailActivity activity;
	NetworkClickListener(ServerDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		if (AppUtils.isNetworkConnected(activity.mContext)) {  activity.getList(); }
		else {activity.CStartActivity_Network_Setting(activity.mContext);}
	}
}
