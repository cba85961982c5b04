/*
 * Tap handler that asks the adapter's serverActivity to run getModMyServerStatus with a service's
 * id and the status string set when the listener was built.
 */
package com.misano.circle.V500;

import android.view.View;

import com.zenvetro.hm.model.Service.ServiceHomeBO;

public class ServiceStatusClickListener implements View.OnClickListener {
	final ServiceListAdapter2 adapter;
	private ServiceHomeBO service;
	private String status="";
	public ServiceStatusClickListener(ServiceListAdapter2 adapter,ServiceHomeBO service,String status) {
		super();
		this.adapter = adapter;
		this.service=service;
		this.status=status;
	}

    public void onClick(View v) {
    	// A null service is ignored; the status is passed through unchanged.
    	if (service!=null) {
    		adapter.serverActivity.getModMyServerStatus(service.getId(), status);
		}
    }
}
