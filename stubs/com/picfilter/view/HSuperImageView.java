// Stands in for the sticker image view of the com.picfilter library (not available). The clip
// screens only create it, so it is a plain ImageView.
package com.picfilter.view;

import android.content.Context;
import android.widget.ImageView;

public class HSuperImageView extends ImageView {

    public HSuperImageView(Context context) {
        super(context);
    }
}
