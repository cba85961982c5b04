/*
 * Caches one code/label row's label and indicator views, with the CodeLabelAdapter that created
 * them.
 */
package com.misano.circle.V500;

import android.widget.ImageView;
import android.widget.TextView;

class CodeLabelViewHolder {

		TextView label;
		ImageView indicator;
		
		final CodeLabelAdapter owner;
		
		CodeLabelViewHolder(final CodeLabelAdapter owner) {
			super();
			this.owner = owner;
		}
		
}
