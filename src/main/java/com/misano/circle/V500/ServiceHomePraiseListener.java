/*
 * Praise click for one row: an item already praised only shows a short toast, otherwise the item
 * and its list position go to the activity's getPraise.
 */
package com.misano.circle.V500;

import android.view.View;
import android.widget.Toast;

import com.zenvetro.hm.model.Service.ServiceHomeBO;

class ServiceHomePraiseListener implements View.OnClickListener {
	final ServiceHomeAdapter adapter;

	final ServiceHomeBO item;
	final int position;
	ServiceHomePraiseListener(ServiceHomeAdapter adapter,ServiceHomeBO item, int position) {
		super();
		this.adapter = adapter;
		this.item = item;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if(item.isPraise()){
			// Duration 0 is Toast.LENGTH_SHORT.
			Toast.makeText(adapter.activity, "您已经点赞过了", 0).show();
			return;
		}
		adapter.activity.getPraise(item, position);
	}

}
