/*
 * Caches one age row's label view with the UserAgeAdapter that created it.
 */
package com.misano.circle.V500;

import android.widget.TextView;

class UserAgeViewHolder {

		TextView label;
		
		final UserAgeAdapter owner;
		
		UserAgeViewHolder(final UserAgeAdapter owner) {
			super();
			this.owner = owner;
		}
		
}
