/*
 * Click listener that calls CBaseFragmentActivity.HandleRightNavBtn only when
 * AppUtils.isDoubleClick returns false for the click.
 */
package com.zenvetro.common.activity;

import android.view.View;

import com.misano.circle.V500.AppUtils;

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
