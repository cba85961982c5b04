/*
 * Caches the nine views that PindaoAdapter2.getView finds in hm_item_pindao. The holder is stored
 * as the row's tag, so recycled rows skip the lookups.
 */
package com.misano.circle.V500;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class PindaoViewHolder2 {
    RelativeLayout tagLayout;
    TextView tag;
    TextView moreText;
    ImageView photo;
    TextView title;
    TextView detail;
    RelativeLayout itemLayout;
    TextView typeText;
    TextView lineView;
    final PindaoAdapter2 adapter;

    PindaoViewHolder2(PindaoAdapter2 adapter) {
        this.adapter = adapter;
    }
}
