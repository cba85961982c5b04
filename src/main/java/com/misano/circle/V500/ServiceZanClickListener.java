/*
 * Click handler that the service list puts on each row's praise area. It starts the praisers
 * screen for the row's service through ViewTransitionUtil instead of calling startActivity
 * directly.
 */
package com.misano.circle.V500;

import android.content.Intent;
import android.view.View;

import com.zenvetro.hm.activity.service.HmZanUserActivity;
import com.zenvetro.hm.model.Service.ServiceHomeBO;

/**
 * Opens the list of users who praised this service, passing its id and isZan = true.
 */
class ServiceZanClickListener implements View.OnClickListener {
	final ServiceListAdapter2 adapter;
	final ServiceHomeBO service;

	ServiceZanClickListener(ServiceListAdapter2 adapter,
			ServiceHomeBO service) {
		this.adapter = adapter;
		this.service = service;
	}

	public void onClick(View arg0) {
		Intent intent=new Intent(adapter.activity,HmZanUserActivity.class);
		// There is no null check here, unlike the detail and edit listeners, so the service must
		// be non-null.
		intent.putExtra(IntentKey.ServerId.getKey(), service.getId());
		intent.putExtra(IntentKey.isZan.getKey(), true);
		ViewTransitionUtil.startActivityWithAnim(adapter.activity, intent,false);
	}

}
