package com.misano.circle.V500;

import android.view.View;

import com.zenvetro.common.activity.CBaseFragmentActivity;

public class BaseFragmentActivityLeftNavListener implements View.OnClickListener{
 final CBaseFragmentActivity activity;

public BaseFragmentActivityLeftNavListener (CBaseFragmentActivity activity){
 this.activity = activity;
}
@Override
public void onClick(View v) {
 if(!AppUtils.isDoubleClick()){
	 activity.HandleLeftNavBtn();
	}
}
}
