/*
 * Caches the views of one channel row so PindaoAdapter's recycled rows skip findViewById; it also
 * holds the adapter that created it.
 */
package com.misano.circle.V500;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class PindaoViewHolder {
	RelativeLayout tagLayout;
	TextView tag;
	
	RelativeLayout itemLayout;
	
	ImageView icon;
	TextView title;
	TextView detail;
	TextView more;
	TextView type;
	TextView line;
	final PindaoAdapter adapter;
	
	PindaoViewHolder(PindaoAdapter adapter) {
		this.adapter = adapter;
	}
	
}
