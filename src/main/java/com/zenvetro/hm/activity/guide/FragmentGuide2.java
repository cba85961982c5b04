package com.zenvetro.hm.activity.guide;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvetro.common.activity.CBaseFragment;
import com.misano.yuanquan.R;

/**
 * The guide's second page: the guide's plain page (FragmentGuide1's, without its sliding word).
 * ViewPagerActivity does the paging and leaves the guide.
 */
@SuppressLint("ValidFragment")
public class FragmentGuide2 extends CBaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);

		View view = inflater.inflate(R.layout.hm_fragment_guide1, container,
				false);

		return view;
	}
}
