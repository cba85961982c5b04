/*
 * Handles a tap on a user row's mobile or wx contact entry. Rapid repeat taps are dropped. A
 * missing user, or one whose uid equals the default value, gets a toast; any other user has its
 * uid and contact channel sent to the shared YuetaController.
 */
package com.misano.circle.V500;

import android.view.View;

import com.zenvetro.hm.model.user.UserBO;
import com.misano.yuanquan.R;

public class ContactClickListener implements View.OnClickListener{

    private UserBO user;
    private String contact;

    final UserListAdapter adapter;
    public ContactClickListener(UserListAdapter adapter,UserBO model, String contact){
        this.adapter=adapter;
        this.user = model;
        this.contact = contact;
    }

    @Override
    public void onClick(View v) {
        if(!AppUtils.isDoubleClick()){
            // A null user and a uid equal to DefaultValues.Default are handled the same way: there
            // is no id to send, so only the toast appears.
            if(user==null|| user.getUid()==DefaultValues.Default.getValue() ){
                adapter.toast.show(adapter.activity.getString(R.string.hm_login_ta_userid_isnodata));
            }else{
                // The singleton is given the activity and then the page code before checkMobileWx
                // is called.
                YuetaController.getInstance().init(adapter.activity);
                YuetaController.getInstance().setPageid((PageCode.ShopFragmentActivity.getCode()));
                YuetaController.getInstance().checkMobileWx(String.valueOf(user.getUid()),contact);
            }
        }
    }

}
