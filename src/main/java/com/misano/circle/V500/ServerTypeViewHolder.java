/*
 * Caches a server-type row's label and icon views on the row's tag for ServerTypeAdapter.
 */
package com.misano.circle.V500;

import android.widget.ImageView;
import android.widget.TextView;

class ServerTypeViewHolder {
    final ServerTypeAdapter adapter;

    ServerTypeViewHolder(ServerTypeAdapter adapter) {
        this.adapter = adapter;
    }

    TextView label;
    ImageView icon;
}
