/*
 * Click handler that opens the shop of the user who published one ServiceHomeBO. It starts the
 * screen from the adapter's activity and reports a missing uid through the adapter's shared toast.
 */
package com.misano.circle.V500;

import android.content.Intent;
import android.view.View;

import com.zenvetro.hm.model.Service.ServiceHomeBO;
import com.misano.circle.activity.shop.YcShopFragmentActivity;
import com.misano.yuanquan.R;

/**
 * Opens the publisher's shop in YcShopFragmentActivity and passes the user's uid under
 * IntentKey.ServerUid.
 */
public class ServiceHomeShopListener implements View.OnClickListener{

    /**成员变量*/
    final ServiceHomeAdapter adapter;
    private ServiceHomeBO item;

    public ServiceHomeShopListener(ServiceHomeAdapter adapter,ServiceHomeBO item) {
        super();
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        //做判断 判断传递过来的参数的值
        if(this.item == null || this.item.getUser().getUid() == DefaultValues.Default.getValue()){
            // The null check comes first, so getUser() is only reached on a non-null item; a
            // default uid shows a toast instead.
            adapter.toast.show(adapter.activity.getString(R.string.hm_login_ta_userid_isnodata));
            return;
        }
        //跳转到个人店铺
        Intent intent = new Intent(adapter.activity, YcShopFragmentActivity.class);
        // The uid comes from the item's nested user object.
        intent.putExtra(IntentKey.ServerUid.getKey(), this.item.getUser().getUid());
        adapter.activity.startActivity(intent);
    }

}
