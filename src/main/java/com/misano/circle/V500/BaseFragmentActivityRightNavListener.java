package com.misano.circle.V500;

import android.view.View;

import com.zenvetro.common.activity.CBaseFragmentActivity;

public class BaseFragmentActivityRightNavListener implements View.OnClickListener{
 final CBaseFragmentActivity activity;

public BaseFragmentActivityRightNavListener (CBaseFragmentActivity activity){
 this.activity = activity;
}
@Override
public void onClick(View v) {
 if(!AppUtils.isDoubleClick()){
	 activity.HandleRightNavBtn();
	}
}
}
