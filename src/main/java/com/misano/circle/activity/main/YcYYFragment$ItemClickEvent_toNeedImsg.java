/*
 * Click handler bound to one order row that opens ChatActivity with the order user's HX user id,
 * through the fragment's CStartActivity. Before that it makes sure a local contact entry exists.
 * If UserUtils.getUserInfo returns null, it stores the id, uid, nickname and icon with
 * AppUtils.saveUserContactFields. A missing order, user or id shows the missing-user toast
 * instead.
 */
package com.misano.circle.activity.main;

import android.content.Intent;
import android.view.View;

import com.easemob.chatuidemo.utils.UserUtils;
import com.easemob.hx.activity.ChatActivity;
import com.zenvetro.hm.model.YY.OrderBO;
import com.misano.circle.V500.AppUtils;
import com.misano.circle.V500.IntentKey;
import com.misano.circle.V500.StringUtils;
import com.misano.yuanquan.R;

public class YcYYFragment$ItemClickEvent_toNeedImsg implements
        View.OnClickListener {
    final YcYYFragment fragment;
    private OrderBO bean;

    public YcYYFragment$ItemClickEvent_toNeedImsg(YcYYFragment fragment, OrderBO bean) {
        this.fragment = fragment;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        if ((bean == null) || (bean.getUser() == null)
                || (!StringUtils.isNotEmpty(bean.getUser().getHXUserId()))){
        	fragment.mToast.show(fragment.mContext.getString(R.string.hm_login_ta_userid_isnodata));
        	return;
        }
        String userid = bean.getUser().getHXUserId();
        // Any exception while looking up or saving the contact is swallowed, so the chat still
        // opens.
        try {
            if (UserUtils.getUserInfo(userid, bean.getUser().getNickname(), bean.getUser().getIcon()) == null) {
                AppUtils.saveUserContactFields(fragment.mContext, 
                		userid, String.valueOf(bean.getUser().getUid()), bean.getUser().getNickname(), bean.getUser().getIcon());
            }
        } catch(Exception e) { }

        Intent intent = new Intent(fragment.mContext, ChatActivity.class);
        intent.putExtra(IntentKey.HXUserId.getKey(), userid);
        fragment.CStartActivity(fragment.mContext, intent);
    }
}
