/*
 * Click handler bound to one order row that opens ServerDetailActivity with the order's service
 * id. Repeated taps reported by isDoubleClick are dropped first. A missing order or service, or a
 * service id equal to ServiceIdDefaults.Default, shows the missing-service toast instead.
 */
package com.misano.circle.activity.main;

import android.content.Intent;
import android.view.View;

import com.zenvetro.hm.activity.ServerDetail.ServerDetailActivity;
import com.zenvetro.hm.model.YY.OrderBO;
import com.misano.circle.V500.AppUtils;
import com.misano.circle.V500.IntentKey;
import com.misano.circle.V500.ServiceIdDefaults;
import com.misano.yuanquan.R;

public class YcYYFragment$ItemClickEvent_toServerDetail implements
        View.OnClickListener {
    final YcYYFragment fragment;
    private OrderBO bean;

    public YcYYFragment$ItemClickEvent_toServerDetail(YcYYFragment fragment, OrderBO bean) {
        this.fragment = fragment;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        if (AppUtils.isDoubleClick()) {
            return;
        }
        if ((bean == null) || (bean.getServe() == null)
                || (bean.getServe().getId() == ServiceIdDefaults.Default.getValue())){
        	fragment.mToast.show(fragment.mContext.getString(R.string.hm_login_ta_serverid_isnodata));
        	return;
        }
        Intent intent = new Intent(fragment.mContext, ServerDetailActivity.class);
        intent.putExtra(IntentKey.ServerId.getKey(), bean.getServe().getId());
        // Started on mContext directly, not through the fragment's CStartActivity as the chat
        // handler does.
        fragment.mContext.startActivity(intent);
    }
}
