/*
 * Tap handler that opens ServerDetailActivity from the adapter's activity for one service. It
 * passes the service id under IntentKey.ServerId and the flag given at construction under
 * IntentKey.isShow.
 */
package com.misano.circle.V500;

import android.content.Intent;
import android.view.View;

import com.zenvetro.hm.activity.ServerDetail.ServerDetailActivity;
import com.zenvetro.hm.model.Service.ServiceHomeBO;

public class ServiceDetailClickListener implements View.OnClickListener {
	final ServiceListAdapter2 adapter;
	private ServiceHomeBO service;
	private boolean showFlag=true;
	
	public ServiceDetailClickListener(ServiceListAdapter2 adapter,ServiceHomeBO service,boolean showFlag) {
		super();
		this.adapter = adapter;
		this.service=service;
		this.showFlag=showFlag;
	}

    public void onClick(View v) {
    	// Does nothing for a null service or one whose id still equals DefaultValues.Default.
    	if (service!=null&&service.getId()!=DefaultValues.Default.getValue()) {
    		Intent intent=new Intent(adapter.activity,ServerDetailActivity.class);
    		// The flag is fixed when the listener is built, so each list row decides how the
    		// detail screen opens.
    		intent.putExtra(IntentKey.isShow.getKey(), showFlag);
    		intent.putExtra(IntentKey.ServerId.getKey(), service.getId());
        	adapter.activity.startActivity(intent);
		}
    }
}
