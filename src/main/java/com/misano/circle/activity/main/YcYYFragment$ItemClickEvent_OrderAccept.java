/*
 * Click handler bound to one order row. If the order, its user and a non-empty order number are
 * all present, it asks the fragment to accept the order, passing the order number and the user's
 * uid. Otherwise it shows the missing-order toast.
 */
package com.misano.circle.activity.main;

import android.view.View;

import com.zenvetro.hm.model.YY.OrderBO;
import com.misano.circle.V500.StringUtils;
import com.misano.yuanquan.R;

public class YcYYFragment$ItemClickEvent_OrderAccept implements
        View.OnClickListener {
    final YcYYFragment fragment;
    private OrderBO bean;

    public YcYYFragment$ItemClickEvent_OrderAccept(YcYYFragment fragment, OrderBO bean) {
        this.fragment = fragment;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        if ((bean == null) || (bean.getUser() == null)
                || (!StringUtils.isNotEmpty(bean.getOrderNo()))){
        	fragment.mToast.show(fragment.mContext.getString(R.string.hm_login_ta_orderid_isnodata));
        	return;
        }
        fragment.getOrderAccept(bean.getOrderNo(), bean.getUser().getUid());
    }
}
