/*
 * Share click for one row: on every click ShareManager is first initialized with the adapter's
 * activity, then asked for share info for the item's id.
 */
package com.misano.circle.V500;

import android.view.View;

import com.zenvetro.hm.model.Service.ServiceHomeBO;

class ServiceHomeShareButtonListener implements View.OnClickListener {
	final ServiceHomeAdapter adapter;
	final ServiceHomeBO item;

	ServiceHomeShareButtonListener(ServiceHomeAdapter adapter,
			ServiceHomeBO item) {
		super();
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		ShareManager.getInstance().init(adapter.activity);
        ShareManager.getInstance().getShareInfo(item.getId());
	}

}
