/*
 * Inflates the hm_item_pcity row layout and keeps its label and indicator views in public fields
 * for the caller to cache.
 */
package com.misano.circle.V500;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.misano.yuanquan.R;

public class PcityItemView {

	public TextView labelView;
	public ImageView indicatorView;
	
	/**
	 * Each call overwrites both fields with the new row's views, so read them right after
	 * createView returns.
	 */
	public View createView(final Activity activity) {
		
		final LayoutInflater inflater = LayoutInflater.from(activity);

		// No parent is passed, so the root layout parameters of the row layout are not applied at
		// inflation.
		final View view = inflater.inflate(R.layout.hm_item_pcity, null);

		labelView = (TextView) view.findViewById(R.id.label);
		
		indicatorView = (ImageView) view.findViewById(R.id.label_indior);
		
		return view;
	}

}
