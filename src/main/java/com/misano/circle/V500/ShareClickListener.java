/*
 * On tap, initialises the ShareManager singleton with the owner's activity, then requests share
 * info for the stored item's id.
 */
package com.misano.circle.V500;

import android.view.View;

import com.zenvetro.hm.model.Service.ServiceHomeBO;

class ShareClickListener implements View.OnClickListener {
	final ServerListAdapter2 owner;
	final ServiceHomeBO item;

	ShareClickListener(ServerListAdapter2 owner,ServiceHomeBO item) {
		this.owner = owner;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		// Without an owning fragment, the tap is ignored.
		if (owner.fragment != null) {
			ShareManager.getInstance().init(owner.activity);
			ShareManager.getInstance().getShareInfo(item.getId());
		}
	}
}
