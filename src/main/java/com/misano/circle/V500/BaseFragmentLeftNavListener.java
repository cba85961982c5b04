package com.misano.circle.V500;

import android.view.View;

import com.zenvetro.common.activity.CBaseFragment;

public class BaseFragmentLeftNavListener implements View.OnClickListener{
 final CBaseFragment fragment;

public BaseFragmentLeftNavListener (CBaseFragment fragment){
 this.fragment = fragment;
}
@Override
public void onClick(View v) {
 if(!AppUtils.isDoubleClick()){
	 fragment.HandleLeftNavBtn();
	}
}
}
