/*
 * Click listener that calls CBaseActivity.HandleLeftNavBtn only when AppUtils.isDoubleClick
 * returns false for the click.
 */
package com.zenvetro.common.activity;

import android.view.View;

import com.misano.circle.V500.AppUtils;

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
