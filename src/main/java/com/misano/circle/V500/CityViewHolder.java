/*
 * Caches one region row's icon and label views together with the RegionAdapter that owns them.
 */
package com.misano.circle.V500;

import android.widget.ImageView;
import android.widget.TextView;

class  CityViewHolder {

		ImageView icon;
		TextView label;
		
		final RegionAdapter owner;
		
		CityViewHolder(final RegionAdapter owner) {
			super();
			this.owner = owner;
		}
		
}
