package com.misano.circle.V500;

import android.view.View;

import com.zenvetro.common.activity.CBaseActivity;

public class BaseActivityLeftNavListener implements View.OnClickListener{
 final CBaseActivity activity;

public BaseActivityLeftNavListener (CBaseActivity activity){
 this.activity = activity;
}
@Override
public void onClick(View v) {
 if(!AppUtils.isDoubleClick()){
	 activity.HandleLeftNavBtn();
	}
}
}
