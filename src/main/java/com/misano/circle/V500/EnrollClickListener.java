package com.misano.circle.V500;

import android.view.View;

import com.misano.circle.model.home.HomeServiceBO;
import com.misano.yuanquan.R;

/**
 * Starts the YueTa / BaoMing check for a home item's service, with the SignUpType value passed in
 * by the adapter.
 */
public class EnrollClickListener implements View.OnClickListener {

    private HomeServiceBO item;
    private String signUpType;

    final HomeServiceAdapter adapter;

    public EnrollClickListener(HomeServiceAdapter adapter, HomeServiceBO item, String signUpType) {
        this.adapter = adapter;
        this.item = item;
        this.signUpType = signUpType;
    }

    @Override
    public void onClick(View v) {
        if (!AppUtils.isDoubleClick()) {
            // Without an item there is no service id to send, so only a toast is shown.
            if (item == null) {
                adapter.toast.show(adapter.activity.getString(R.string.hm_login_ta_serverid_isnodata));
            } else {
                // The controller is a shared instance, so activity and page id are reset before
                // each check.
                YuetaController.getInstance().init(adapter.activity);
                // Not the shop page, so the controller does not finish the home screen.
                YuetaController.getInstance().setPageid(PageCode.get_1.getCode());
                YuetaController.getInstance().checkYuetaStatus(item.getId(), signUpType);
            }
        }
    }

}
