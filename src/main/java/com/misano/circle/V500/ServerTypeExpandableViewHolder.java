/*
 * Shared holder for both row kinds of ServerTypeExpandableAdapter. Group rows fill only icon and
 * name, while child rows fill all three icon, name and layout slots.
 */
package com.misano.circle.V500;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ServerTypeExpandableViewHolder {
    final ServerTypeExpandableAdapter adapter;

    ServerTypeExpandableViewHolder(ServerTypeExpandableAdapter adapter) {
        this.adapter = adapter;
    }

    ImageView icon;
    TextView name;

    ImageView icon2;
    TextView name2;

    ImageView icon3;
    TextView name3;

    LinearLayout layout;
    LinearLayout layout2;
    LinearLayout layout3;
}
