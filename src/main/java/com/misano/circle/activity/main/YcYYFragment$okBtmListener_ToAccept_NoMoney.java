/*
 * Dialog confirm handler that switches the main activity's pager to page index 2 when AppConfig
 * holds that activity and its pager. Otherwise it starts SplashActivity.
 */
package com.misano.circle.activity.main;

import android.content.DialogInterface;
import android.content.Intent;

import com.zenvetro.hm.activity.SplashActivity;
import com.misano.circle.V500.AppConfig;

class YcYYFragment$okBtmListener_ToAccept_NoMoney implements
		android.content.DialogInterface.OnClickListener {

	final YcYYFragment fragment;

	YcYYFragment$okBtmListener_ToAccept_NoMoney(
			YcYYFragment ycyyfragment) {
		fragment = ycyyfragment;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		if (AppConfig.getInstance().mainActivity != null
				&& AppConfig.getInstance().mainActivity.mPager != null) {
			AppConfig.getInstance().mainActivity.mPager.setCurrentItem(2);
		} else {
			// Without a registered main activity and pager there is no page to switch to, so the
			// app is entered again through the splash screen.
			Intent intent = new Intent(fragment.mContext, SplashActivity.class);
			fragment.mContext.startActivity(intent);
		}
	}
}
