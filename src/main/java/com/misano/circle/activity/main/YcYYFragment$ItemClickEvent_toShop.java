/*
 * Click listener on an order item that opens the shop screen for the order's user, passing that
 * user's uid as an extra. It keeps the owning fragment for its context and toast, and the order
 * given at construction.
 */
package com.misano.circle.activity.main;

import android.content.Intent;
import android.view.View;

import com.zenvetro.hm.model.YY.OrderBO;
import com.misano.circle.V500.AppUtils;
import com.misano.circle.V500.IntentKey;
import com.misano.circle.V500.DefaultValues;
import com.misano.circle.activity.shop.YcShopFragmentActivity;
import com.misano.yuanquan.R;

public class YcYYFragment$ItemClickEvent_toShop implements View.OnClickListener {

	final YcYYFragment fragment;
	private OrderBO bean;

	public YcYYFragment$ItemClickEvent_toShop(YcYYFragment ycyyfragment,
			OrderBO orderbo) {
		fragment = ycyyfragment;
		bean = orderbo;
	}

	@Override
	public void onClick(View view) {
		// A click that AppUtils.isDoubleClick reports as a double click does nothing at all,
		// neither navigation nor toast.
		if (!AppUtils.isDoubleClick()) {
			// If the bean or its user is missing, or the uid equals DefaultValues.Default's value,
			// the no-user-id toast is shown instead of navigating.
			if (bean != null && bean.getUser() != null
					&& bean.getUser().getUid() != DefaultValues.Default.getValue()) {
				Intent intent = new Intent(fragment.mContext,
						YcShopFragmentActivity.class);
				intent.putExtra(IntentKey.ServerUid.getKey(), bean.getUser()
						.getUid());
				fragment.mContext.startActivity(intent);
			} else {
				fragment.mToast.show(fragment.mContext.getString(R.string.hm_login_ta_userid_isnodata));
			}
		}
	}
}
