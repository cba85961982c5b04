/*
 * Stores the tapped code/label entry under preference keys chosen by the adapter's page type. It
 * then broadcasts the matching selection action and closes the adapter's activity.
 */
package com.misano.circle.V500;

import android.view.View;

import com.zenvetro.hm.model.bean.CSysCodeLabelBean;

public class CodeLabelClickListener implements View.OnClickListener {

	final CodeLabelAdapter adapter;

	private CSysCodeLabelBean item;

	public CodeLabelClickListener(final CodeLabelAdapter adapter, final CSysCodeLabelBean item) {
		super();
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		
		// Only the ServerPublish2_tran and ServerPublish2_timeunit pages store anything. Any other
		// type skips straight to finishing the activity, with no broadcast.
		if(PageCode.ServerPublish2_tran.getCode() == adapter.type) {
			
			// The values are written before the broadcast, whose payload is empty, so the
			// preferences carry the choice.
			PreferenceUtils.put(adapter.activity, "server_pub_tran_code", item.getCode());
			PreferenceUtils.put(adapter.activity, "server_pub_tran_label", item.getLabel());
			AppUtils.sendLocalBroadcast(adapter.activity, ActionCode.HM_ACTION_Server_pub_tran_select.getCode(), "");
			
		} else if(PageCode.ServerPublish2_timeunit.getCode() == adapter.type) {
			
			PreferenceUtils.put(adapter.activity, "server_pub_timeunit_code", item.getCode());
			PreferenceUtils.put(adapter.activity, "server_pub_timeunit_label", item.getLabel());
			AppUtils.sendLocalBroadcast(adapter.activity, ActionCode.HM_ACTION_Server_pub_timeunit_select.getCode(), "");
			
		}
		
		adapter.activity.finish();
	}
	
}
