package com.misano.circle.common;

import android.widget.TextView;

/**
 * Caches the range label of a QuickReserveAdapter row, kept as the row view's tag.
 */
class QuickReserveViewHolder {

		TextView label;
		
		final QuickReserveAdapter owner;
		
		QuickReserveViewHolder(final QuickReserveAdapter owner) {
			super();
			this.owner = owner;
		}
		
}
