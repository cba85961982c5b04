/*
 * Share handler that binds the ShareManager singleton to the adapter's activity, then requests
 * share info for this service's id.
 */
package com.misano.circle.V500;

import android.view.View;

import com.zenvetro.hm.model.Service.ServiceHomeBO;

class ServiceShareClickListener implements View.OnClickListener {
	final ServiceListAdapter2 adapter;
	final ServiceHomeBO service;

	ServiceShareClickListener(ServiceListAdapter2 adapter,
			ServiceHomeBO service) {
		this.adapter = adapter;
		this.service = service;
	}

	public void onClick(View arg0) {
		// init runs on every click so the singleton is bound to this adapter's activity before
		// getShareInfo is called.
		ShareManager.getInstance().init(adapter.activity);
		ShareManager.getInstance().getShareInfo(service.getId());
	}

}
