/*
 * Handles a tap on a server item by opening its detail screen, or by showing a toast when there is
 * no usable item. The item and the show flag are fixed at construction, so each row needs its own
 * listener.
 */
package com.misano.circle.V500;

import android.content.Intent;
import android.view.View;

import com.zenvetro.hm.activity.ServerDetail.ServerDetailActivity;
import com.zenvetro.hm.model.Service.ServiceHomeBO;
import com.misano.yuanquan.R;

public class ServerDetailClickListener3 implements View.OnClickListener {
	final ServerListAdapter2 owner;
	private ServiceHomeBO item;
	private boolean showFlag;

	public ServerDetailClickListener3(ServerListAdapter2 owner,ServiceHomeBO item, boolean showFlag) {
		this.owner = owner;
		this.item = item;
		this.showFlag = showFlag;
	}

	@Override
	public void onClick(View v) {
		// An id equal to the ServiceIdDefaults.Default value is treated like a missing item and
		// gets the toast.
		if (item != null && item.getId() != ServiceIdDefaults.Default.getValue()) {
			Intent intent = new Intent(owner.activity, ServerDetailActivity.class);
			intent.putExtra(IntentKey.isShow.getKey(), showFlag);
			intent.putExtra(IntentKey.ServerId.getKey(), item.getId());
			owner.activity.startActivity(intent);
		} else {
            owner.toast.show(owner.activity.getString(R.string.hm_login_ta_serverid_isnodata));
		}
	}
}
