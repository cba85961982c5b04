/*
 * Click handler for ServerListAdapter avatars and rows. A bean whose uid is not
 * DefaultValues.Default opens YcShopFragmentActivity with that uid under the ServerUid key.
 * Anything else shows a no-user-id toast.
 */
package com.misano.circle.V500;

import android.content.Intent;
import android.view.View;

import com.zenvetro.hm.model.bean.CBaseUserAndServerBean;
import com.misano.circle.activity.shop.YcShopFragmentActivity;
import com.misano.yuanquan.R;

public class ShopClickListener2 implements android.view.View.OnClickListener {
	private CBaseUserAndServerBean bean;

	final ServerListAdapter adapter;
	
	public ShopClickListener2(ServerListAdapter adapter, CBaseUserAndServerBean bean) {
		this.adapter = adapter;
		this.bean = bean;
	}
	
	@Override
	public void onClick(View v) {
		// A null bean and a default uid both fall to the toast branch.
		if(null != bean && bean.getUid() != DefaultValues.Default.getValue()){
	    	Intent intent = new Intent(adapter.activity, YcShopFragmentActivity.class);
			intent.putExtra(IntentKey.ServerUid.getKey(),
					bean.getUid());
			adapter.activity.startActivity(intent);
		}else{
			adapter.toast.show(adapter.activity.getString(R.string.hm_login_ta_userid_isnodata));
		}
	}

}
