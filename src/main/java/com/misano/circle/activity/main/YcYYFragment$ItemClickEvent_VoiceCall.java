/*
 * Click handler bound to one order row that starts VoiceCallActivity for a call to the order's
 * user, identified by that user's HX user id, and passes the order number along. If the order, its
 * user or that id is missing, it shows the missing-user toast instead.
 */
package com.misano.circle.activity.main;

import android.content.Intent;
import android.view.View;

import com.easemob.hx.activity.VoiceCallActivity;
import com.zenvetro.hm.model.YY.OrderBO;
import com.misano.circle.V500.IntentKey;
import com.misano.circle.V500.StringUtils;
import com.misano.yuanquan.R;

public class YcYYFragment$ItemClickEvent_VoiceCall implements
        View.OnClickListener {
    final YcYYFragment fragment;
    private OrderBO bean;

    public YcYYFragment$ItemClickEvent_VoiceCall(YcYYFragment fragment, OrderBO bean) {
        this.fragment = fragment;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        if ((bean != null) && (bean.getUser() != null)
                && (StringUtils.isNotEmpty(bean.getUser().getHXUserId()))) {
            // Only the HX id is checked, so the order number extra may be null or empty.
            fragment.mContext.startActivity(new Intent(fragment.mContext, VoiceCallActivity.class)
                    .putExtra("username", bean.getUser().getHXUserId())
                    .putExtra("isComingCall", false)
                    .putExtra(IntentKey.OrderId.getKey(), bean.getOrderNo()));
        } else {
        	fragment.mToast.show(fragment.mContext.getString(R.string.hm_login_ta_userid_isnodata));
        }
    }
}
