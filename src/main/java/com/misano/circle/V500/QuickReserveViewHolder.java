/*
 * Caches one quick-reserve row's text view, with the QuickReserveAdapter that created it.
 */
package com.misano.circle.V500;

import android.widget.TextView;

class QuickReserveViewHolder {

		TextView label;
		
		final QuickReserveAdapter owner;
		
		QuickReserveViewHolder(final QuickReserveAdapter owner) {
			super();
			this.owner = owner;
		}
		
}
