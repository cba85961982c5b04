/*
 * Opens the shop page of the user bound to one ZanUserAdapter row when that row is tapped, using
 * the adapter's activity to start the page or show a toast.
 */
package com.misano.circle.V500;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.zenvetro.hm.model.user.UserBO;
import com.misano.circle.activity.shop.YcShopFragmentActivity;
import com.misano.yuanquan.R;

class ZanUserClickListener implements View.OnClickListener {

	/**
	 * Kept only to reach the hosting activity, which serves as Intent context and toast source.
	 */
	final ZanUserAdapter adapter;
	final UserBO user;

	ZanUserClickListener(final ZanUserAdapter adapter, final UserBO bo) {
		super();
		this.adapter = adapter;
		this.user = bo;
	}

	@Override
	public void onClick(View v) {
		
		// A null user, or one whose uid equals the default value, gets a toast instead of the shop
		// page.
		if(user != null && user.getUid() != DefaultValues.Default.getValue()) {
			
			final Intent intent  = new Intent(adapter.activity, YcShopFragmentActivity.class);
			// The uid travels under the ServerUid key.
			intent.putExtra(IntentKey.ServerUid.getKey(), user.getUid());
			adapter.activity.startActivity(intent);
		} else {
			Toast.makeText(adapter.activity, adapter.activity.getString(R.string.hm_login_ta_userid_isnodata), Toast.LENGTH_SHORT).show();
		}
		
	}
	
}
