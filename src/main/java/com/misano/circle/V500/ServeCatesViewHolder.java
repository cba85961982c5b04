/*
 * Caches one category row's views; lineV and lineH are looked up only for the full layout and stay
 * null in the small one.
 */
package com.misano.circle.V500;

import android.widget.ImageView;
import android.widget.TextView;

class ServeCatesViewHolder {
	final ServeCatesAdapter2 adapter;
	ServeCatesViewHolder(ServeCatesAdapter2 adapter) {
		this.adapter = adapter;
	}
	ImageView icon;
	TextView name;
	TextView info;

	TextView lineV;
	TextView lineH;

}
