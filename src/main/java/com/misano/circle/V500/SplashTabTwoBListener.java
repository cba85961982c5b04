/*
 * Dialog button handler that returns to the main screen. If the global main activity and its pager
 * exist, it shows pager page 2. If not, it starts SplashActivity. Then, if the controller's page
 * is the shop fragment page, it finishes the controller's activity.
 */
package com.misano.circle.V500;

import android.content.DialogInterface;
import android.content.Intent;

import com.zenvetro.hm.activity.SplashActivity;

class SplashTabTwoBListener implements DialogInterface.OnClickListener {

	final YuetaController owner;
    SplashTabTwoBListener(YuetaController controller) {
        owner = controller;
    }
    
   
	@Override
	public void onClick(DialogInterface dialog, int which) {


        // The null checks on the main activity and its pager decide between switching pages and
        // launching SplashActivity.
        if(null != AppConfig.getInstance().mainActivity &&null!= AppConfig.getInstance().mainActivity.mPager){
        	AppConfig.getInstance().mainActivity.mPager.setCurrentItem(2);
        	}else{
                Intent intent = new Intent(owner.activity, SplashActivity.class);
                owner.activity.startActivity(intent);
        	}
        //跳转到首页，则当前 商场界面销毁
        if (owner.pageId == PageCode.ShopFragmentActivity.getCode())
        {
        	owner.activity.finish();
        }
	}

}
