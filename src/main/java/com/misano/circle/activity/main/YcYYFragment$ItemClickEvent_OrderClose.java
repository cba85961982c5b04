/*
 * Click handler bound to one order row that passes the order number to the fragment's
 * getOrderClose when the order exists and its number is not empty. Otherwise it shows the
 * missing-order toast.
 */
package com.misano.circle.activity.main;

import android.view.View;

import com.zenvetro.hm.model.YY.OrderBO;
import com.misano.circle.V500.StringUtils;
import com.misano.yuanquan.R;

public class YcYYFragment$ItemClickEvent_OrderClose implements
        View.OnClickListener {
    final YcYYFragment fragment;
    private OrderBO bean;

    public YcYYFragment$ItemClickEvent_OrderClose(YcYYFragment fragment, OrderBO bean) {
        this.fragment = fragment;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        if ((bean != null) && (StringUtils.isNotEmpty(bean.getOrderNo()))) {
            fragment.getOrderClose(bean.getOrderNo());
            return;
        }
        fragment.mToast.show(fragment.mContext.getString(R.string.hm_login_ta_orderid_isnodata));
    }
}
