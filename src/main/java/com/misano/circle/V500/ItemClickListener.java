/*
 * Click handler built by HomeServiceAdapter for one home item. It opens YcShopFragmentActivity
 * with the item's user id as an extra, using the adapter's activity and toast.
 */
package com.misano.circle.V500;

import android.content.Intent;
import android.view.View;

import com.misano.circle.activity.shop.YcShopFragmentActivity;
import com.misano.circle.model.home.HomeServiceBO;
import com.misano.yuanquan.R;

/**
 * Opens the shop page of a home item's user.
 */
public class ItemClickListener implements View.OnClickListener {

    final HomeServiceAdapter adapter;
    private HomeServiceBO item;

    public ItemClickListener(HomeServiceAdapter adapter, HomeServiceBO item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // A tap that AppUtils reports as a double click is dropped, so one tap opens one shop
        // page.
        if (AppUtils.isDoubleClick()) {
            return;
        }
        // Without a real uid there is no shop to open, so only a toast is shown.
        if (item == null || item.getUser() == null
                || item.getUser().getUid() == DefaultValues.Default.getValue()) {
            adapter.toast.show(adapter.activity.getString(R.string.hm_login_ta_userid_isnodata));
            return;
        }
        Intent intent = new Intent(adapter.activity, YcShopFragmentActivity.class);
        intent.putExtra(IntentKey.ServerUid.getKey(), item.getUser().getUid());
        adapter.activity.startActivity(intent);
    }

}
