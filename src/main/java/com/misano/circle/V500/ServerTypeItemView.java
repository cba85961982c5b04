/*
 * Inflates the hm_item_serverpub_type2 row layout and keeps its icon and name views in public
 * fields for the adapter to copy into its holder.
 */
package com.misano.circle.V500;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.misano.yuanquan.R;

public class ServerTypeItemView {

	public ImageView icon;
	public TextView name;
	
	/**
	 * Each call replaces both fields with the new row's views.
	 */
	public View createView(final Activity activity) {
		
		final LayoutInflater inflater = LayoutInflater.from(activity);

		final View view = inflater.inflate(R.layout.hm_item_serverpub_type2, null);

		icon = (ImageView) view.findViewById(R.id.icon);
		name = (TextView) view.findViewById(R.id.name);
		
		return view;
	}

}
