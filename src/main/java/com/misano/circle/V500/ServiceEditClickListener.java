/*
 * Tap handler that opens MyServerPublishNew2EditActivity from the adapter's activity, passing the
 * service id under IntentKey.ServerId so that one service can be edited.
 */
package com.misano.circle.V500;

import android.content.Intent;
import android.view.View;

import com.zenvetro.hm.activity.myself.MyServerPublishNew2EditActivity;
import com.zenvetro.hm.model.Service.ServiceHomeBO;

public class ServiceEditClickListener implements View.OnClickListener {
	final ServiceListAdapter2 adapter;
	private ServiceHomeBO service;
	
	public ServiceEditClickListener(ServiceListAdapter2 adapter,ServiceHomeBO service) {
		super();
		this.adapter = adapter;
		this.service=service;
	}

    public void onClick(View v) {
    	// Does nothing for a null service or one whose id still equals DefaultValues.Default.
    	if (service!=null&&service.getId()!=DefaultValues.Default.getValue()) {
    		Intent intent=new Intent(adapter.activity,MyServerPublishNew2EditActivity.class);
    		// Only the id travels in the intent; the service object itself is not passed.
    		intent.putExtra(IntentKey.ServerId.getKey(), service.getId());
        	adapter.activity.startActivity(intent);
		}
    }
}
