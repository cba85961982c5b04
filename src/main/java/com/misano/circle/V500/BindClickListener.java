package com.misano.circle.V500;

import android.view.View;

import com.misano.circle.model.home.HomeServiceBO;
import com.misano.yuanquan.R;

/**
 * Asks the controller to check the mobile or wx of a home item's user, chosen by the BuyChannel
 * value passed in.
 */
public class BindClickListener implements View.OnClickListener {

    private HomeServiceBO item;
    private String contact;

    final HomeServiceAdapter adapter;

    public BindClickListener(HomeServiceAdapter adapter, HomeServiceBO item, String contact) {
        this.adapter = adapter;
        this.item = item;
        this.contact = contact;
    }

    @Override
    public void onClick(View v) {
        // Double taps are ignored so one tap starts one check.
        if (!AppUtils.isDoubleClick()) {
            // A missing user or the default uid has nothing to check, so only a toast is shown.
            if (item == null || item.getUser() == null
                    || item.getUser().getUid() == DefaultValues.Default.getValue()) {
                adapter.toast.show(adapter.activity.getString(R.string.hm_login_ta_userid_isnodata));
            } else {
                YuetaController.getInstance().init(adapter.activity);
                // Not the shop page, so the controller does not finish the home screen.
                YuetaController.getInstance().setPageid(PageCode.get_1.getCode());
                YuetaController.getInstance().checkMobileWx(String.valueOf(item.getUser().getUid()), contact);
            }
        }
    }

}
