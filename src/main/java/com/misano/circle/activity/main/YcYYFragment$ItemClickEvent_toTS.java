/*
 * Click listener that opens MyTSActivity for an order, passing the user's uid, the order number,
 * the user's nickname and the StreamFormat.TS value as extras. It shows a toast instead when the
 * order, its user or its order number is missing.
 */
package com.misano.circle.activity.main;

import android.content.Intent;
import android.view.View;

import com.zenvetro.hm.activity.myself.MyTSActivity;
import com.zenvetro.hm.model.YY.OrderBO;
import com.misano.circle.V500.IntentKey;
import com.misano.circle.V500.StreamFormat;
import com.misano.circle.V500.StringUtils;
import com.misano.yuanquan.R;

public class YcYYFragment$ItemClickEvent_toTS implements View.OnClickListener {

	final YcYYFragment fragment;
	private OrderBO bean;

	public YcYYFragment$ItemClickEvent_toTS(YcYYFragment ycyyfragment,
			OrderBO orderbo) {
		fragment = ycyyfragment;
		bean = orderbo;
	}

	@Override
	public void onClick(View view) {
		if (bean == null || bean.getUser() == null
				|| !StringUtils.isNotEmpty(bean.getOrderNo())) {
			fragment.mToast.show(fragment.mContext.getString(R.string.hm_login_ta_orderid_isnodata));
		} else {
			Intent intent = new Intent(fragment.mContext, MyTSActivity.class);
			// The uid is turned into a String through StringBuilder, so the receiving screen reads
			// a String extra here, unlike the shop listener, which puts getUid() as it is.
			intent.putExtra(IntentKey.ServerUid.getKey(), (new StringBuilder())
					.append(bean.getUser().getUid()).toString());
			intent.putExtra(IntentKey.OrderId.getKey(), bean.getOrderNo());
			intent.putExtra(IntentKey.Nickname.getKey(), bean.getUser()
					.getNickname());
			intent.putExtra(IntentKey.TsType.getKey(),
					StreamFormat.TS.getValue());
			fragment.mContext.startActivity(intent);
		}
	}
}
