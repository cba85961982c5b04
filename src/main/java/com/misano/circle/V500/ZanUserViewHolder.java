/*
 * Caches every view of one user row so getView looks each one up only once per inflation. It also
 * keeps the ZanUserAdapter that created it.
 */
package com.misano.circle.V500;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ZanUserViewHolder {

		RelativeLayout itemLayout;
		LinearLayout voiceLayout;
		
		ImageView avatar;
	    TextView title;
	    ImageView vip;
		
	    TextView detail;
	    TextView time;
	    ImageView voice;
		
		TextView divider;
		
		final ZanUserAdapter adapter;
		
		ZanUserViewHolder(final ZanUserAdapter adapter) {
			super();
			this.adapter = adapter;
		}
		
}
