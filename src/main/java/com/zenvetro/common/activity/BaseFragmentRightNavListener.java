/*
 * Click listener that calls CBaseFragment.HandleRightNavBtn only when AppUtils.isDoubleClick
 * returns false for the click.
 */
package com.zenvetro.common.activity;

import android.view.View;

import com.misano.circle.V500.AppUtils;

public class BaseFragmentRightNavListener implements View.OnClickListener{
 final CBaseFragment fragment;

public BaseFragmentRightNavListener (CBaseFragment fragment){
 this.fragment = fragment;
}
@Override
public void onClick(View v) {
 if(!AppUtils.isDoubleClick()){
	 fragment.HandleRightNavBtn();
	}
}
}
