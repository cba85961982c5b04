/*
 * Click handler that opens the shop of the user behind one CBaseUserAndServerBean. It uses the
 * adapter's activity to start the screen and the adapter's toast for a missing uid.
 */
package com.misano.circle.V500;

import android.content.Intent;
import android.view.View;

import com.zenvetro.hm.model.bean.CBaseUserAndServerBean;
import com.misano.circle.activity.shop.YcShopFragmentActivity;
import com.misano.yuanquan.R;

/**
 * Opens the publisher's shop in YcShopFragmentActivity and passes the bean's uid under
 * IntentKey.ServerUid.
 */
public class CommonServiceShopListener implements View.OnClickListener{

    /**成员变量*/
    final CommonServiceAdapter adapter;
    private CBaseUserAndServerBean user;

    public CommonServiceShopListener(CommonServiceAdapter adapter,CBaseUserAndServerBean user) {
        super();
        this.adapter = adapter;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        //做判断 判断传递过来的参数的值
        if(this.user == null || this.user.getUid() == DefaultValues.Default.getValue()){
            // A null bean, or a uid equal to the DefaultValues default, shows a toast and opens
            // nothing.
            adapter.toast.show(adapter.activity.getString(R.string.hm_login_ta_userid_isnodata));
            return;
        }
        //跳转到个人店铺
        Intent intent = new Intent(adapter.activity, YcShopFragmentActivity.class);
        // The uid is read straight from the bean, which carries the user fields itself.
        intent.putExtra(IntentKey.ServerUid.getKey(), this.user.getUid());
        adapter.activity.startActivity(intent);
    }

}
