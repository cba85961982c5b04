/*
 * Inflates the hm_item_userinfo_age row layout and exposes its label view through a public field
 * that each createView call replaces.
 */
package com.misano.circle.V500;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.misano.yuanquan.R;

public class UserAgeItemView {

	public TextView label;
	
	public View createView(final Activity activity) {
		
		final LayoutInflater inflater = LayoutInflater.from(activity);

		final View view = inflater.inflate(R.layout.hm_item_userinfo_age, null);

		label = (TextView) view.findViewById(R.id.label);
		
		return view;
	}

}
