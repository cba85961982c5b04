/*
 * Click handler for one row of RegionListAdapter. It saves the row region's code and label to
 * preferences under keys picked by the adapter's mode, sends a city-selected local broadcast, and
 * finishes the adapter's activity.
 */
package com.misano.circle.V500;

import android.view.View;

import com.zenvetro.hm.model.bean.RegionBean;

public class RegionClickListener implements android.view.View.OnClickListener {
	private RegionBean region;

	final RegionListAdapter adapter;
	
	 
	
	public RegionClickListener(RegionListAdapter adapter, RegionBean region) {
		this.adapter = adapter;
		this.region = region;
	}
	
	@Override
	public void onClick(View v) {

		// MyselfInfo_pcity mode writes the myself_mod_city keys and HomeSX_pcity writes the
		// home_user_select_city keys. Every other mode value falls through to the server_pub_city
		// keys.
		if(PageCode.MyselfInfo_pcity.getCode() == adapter.mode){
			PreferenceUtils.put(adapter.activity, "myself_mod_city_code_NEW", region.getCode());
			PreferenceUtils.put(adapter.activity, "myself_mod_city_label", region.getLabel());
		}else if(PageCode.HomeSX_pcity.getCode() == adapter.mode){
			PreferenceUtils.put(adapter.activity, "home_user_select_city_code_NEW", region.getCode());
			PreferenceUtils.put(adapter.activity, "home_user_select_city_label", region.getLabel());
		}else{

			PreferenceUtils.put(adapter.activity, "server_pub_city_code_NEW", region.getCode());
			PreferenceUtils.put(adapter.activity, "server_pub_city_label", region.getLabel());
		}

		
		
		// The same action code goes out for every mode, with an empty string as its value. The
		// preferences are already written when it is sent.
		AppUtils.sendLocalBroadcast(adapter.activity, ActionCode.HM_ACTION_Server_pub_pcity_select.getCode(), "");
		
		adapter.activity.finish();
		
	}


}
