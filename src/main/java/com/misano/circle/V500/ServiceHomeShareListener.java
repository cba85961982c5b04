/*
 * Same action as ServiceHomeShareButtonListener, attached to the share background instead of the
 * share text: each click initializes ShareManager with the activity, then requests share info for
 * the item's id.
 */
package com.misano.circle.V500;

import android.view.View;

import com.zenvetro.hm.model.Service.ServiceHomeBO;

class ServiceHomeShareListener implements View.OnClickListener {
	final ServiceHomeAdapter adapter;
	final ServiceHomeBO item;

	ServiceHomeShareListener(ServiceHomeAdapter adapter,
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
