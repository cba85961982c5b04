/*
 * Handles a tap on one region row of a RegionAdapter. It picks a preference-key family by the
 * adapter's level and stores the tapped region's code and label under that family's province keys.
 * It then either broadcasts the selection or opens the city-picking activity, and finally finishes
 * the host activity. The broadcast carries an empty payload, so the choice reaches others only
 * through the preferences written before it.
 */
package com.misano.circle.V500;

import android.content.Intent;
import android.view.View;

import com.zenvetro.hm.activity.myself.MyServerPublishNew2_cityActivity;
import com.zenvetro.hm.model.bean.RegionBean;

public class CityItemClickListener implements View.OnClickListener {

	final RegionAdapter host;

	private RegionBean region;

	public CityItemClickListener(final RegionAdapter host, final RegionBean region) {
		super();
		this.host = host;
		this.region = region;
	}

	@Override
	public void onClick(View v) {
		
		// Two named pages choose their own key family; any other level falls through to the
		// service-publish keys.
		if (PageCode.MyselfInfo_pcity.getCode() == host.level) {
			// The city keys are removed first so a city picked under an earlier province is not
			// left paired with the new one.
			PreferenceUtils.remove(host.activity, "myself_mod_city_code_NEW");
			PreferenceUtils.remove(host.activity, "myself_mod_city_label");
			PreferenceUtils.put(host.activity, "myself_mod_prov_code_NEW", region.getCode());
			PreferenceUtils.put(host.activity, "myself_mod_prov_label", region.getLabel());

		}else if (PageCode.HomeSX_pcity.getCode() == host.level) {
			PreferenceUtils.remove(host.activity, "home_user_select_city_code_NEW");
			PreferenceUtils.remove(host.activity, "home_user_select_city_label");
			PreferenceUtils.put(host.activity, "home_user_select_prov_code_NEW", region.getCode());
			PreferenceUtils.put(host.activity, "home_user_select_prov_label", region.getLabel());
		} else {//发布服务第一级别省份
			PreferenceUtils.remove(host.activity, "server_pub_city_code_NEW");
			PreferenceUtils.remove(host.activity, "server_pub_city_label");
			PreferenceUtils.put(host.activity, "server_pub_prov_code_NEW", region.getCode());
			PreferenceUtils.put(host.activity, "server_pub_prov_label", region.getLabel());
		}
		
		
		// When the tapped code equals the all-provinces value, the same code and label are also
		// written as the city, so no city step follows and the selection is broadcast at once.
		if(RegionFilter.All_prov.getValue().equals(region.getCode())) {
				if (PageCode.MyselfInfo_pcity.getCode() == host.level) {//个人信息 - 更改地址 - 省
					PreferenceUtils.put(host.activity, "myself_mod_city_code_NEW", region.getCode());
					PreferenceUtils.put(host.activity, "myself_mod_city_label", region.getLabel());
				}else if (PageCode.HomeSX_pcity.getCode() == host.level) {
					PreferenceUtils.put(host.activity, "home_user_select_city_code_NEW", region.getCode());
					PreferenceUtils.put(host.activity, "home_user_select_city_label", region.getLabel());
				} else {
					PreferenceUtils.put(host.activity, "server_pub_city_code_NEW", region.getCode());
					PreferenceUtils.put(host.activity, "server_pub_city_label", region.getLabel());
				}
				
			AppUtils.sendLocalBroadcast(host.activity, ActionCode.HM_ACTION_Server_pub_pcity_select.getCode(), "");
		}else {
			
			// A null or empty sub-region list is handled like a leaf: the selection is broadcast
			// instead of opening the city page.
			if (region.getSubRegions() != null && region.getSubRegions().size() > 0) {
				
				Intent intent  = new Intent(host.activity, MyServerPublishNew2_cityActivity.class);
				// The current level is passed on under the page-id key, so the next page receives
				// the same page code.
				intent.putExtra(IntentKey.Pageid.getKey(), host.level);
				host.activity.startActivity(intent);
				
			} else {
				
				AppUtils.sendLocalBroadcast(host.activity, ActionCode.HM_ACTION_Server_pub_pcity_select.getCode(), "");
			}
		}
		
		// Finishing runs on every path, including right after starting the city activity, so this
		// list always closes once a row is tapped.
		host.activity.finish();
	}
	
}
