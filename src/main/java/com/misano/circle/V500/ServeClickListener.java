/*
 * Handles a tap on a user row's serve button. After the double-click guard, it shows a toast when
 * the user or the user's serve is missing. Otherwise it passes the serve id and the action string
 * to YuetaController.checkYuetaStatus.
 */
package com.misano.circle.V500;

import android.view.View;

import com.zenvetro.hm.model.user.UserBO;
import com.misano.yuanquan.R;

public class ServeClickListener implements View.OnClickListener{

    private UserBO user;
    /**
     * Set by UserListAdapter to the YueTa sign-up value for auto-created serves and to the BaoMing
     * value for the rest.
     */
    private String serveAction;

    final UserListAdapter adapter;
    public ServeClickListener(UserListAdapter apapter,UserBO model, String serveAction){
      this.adapter=apapter;
        this.user = model;
        this.serveAction = serveAction;
    }

    @Override
    public void onClick(View v) {
        // When isDoubleClick returns true, the tap is ignored entirely, with no toast.
        if(!AppUtils.isDoubleClick()){
            if(user==null|| user.getServe()==null){
                adapter.toast.show(adapter.activity.getString(R.string.hm_login_ta_serverid_isnodata));
            }else{
                // The controller gets the activity and page code before the status check call.
                YuetaController.getInstance().init(adapter.activity);
                YuetaController.getInstance().setPageid((PageCode.ShopFragmentActivity.getCode()));
                YuetaController.getInstance().checkYuetaStatus(user.getServe().getId(),serveAction);
            }
        }
    }

}
