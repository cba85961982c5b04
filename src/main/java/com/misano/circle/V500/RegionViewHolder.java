/*
 * Holds the label text view and indicator image view of one region row, cached in that row's tag
 * by RegionListAdapter.
 */
package com.misano.circle.V500;

import android.widget.ImageView;
import android.widget.TextView;

class RegionViewHolder {
	TextView labelView;
	ImageView iconView;
	final RegionListAdapter adapter;
	RegionViewHolder(RegionListAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}
