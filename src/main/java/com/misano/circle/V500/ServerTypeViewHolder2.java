/*
 * Caches one service-type row's icon and name views, with the ServerTypeAdapter2 that created
 * them.
 */
package com.misano.circle.V500;

import android.widget.ImageView;
import android.widget.TextView;

class ServerTypeViewHolder2 {

		ImageView icon;
		TextView label;
		
		final ServerTypeAdapter2 owner;
		
		ServerTypeViewHolder2(final ServerTypeAdapter2 owner) {
			super();
			this.owner = owner;
		}
		
}
