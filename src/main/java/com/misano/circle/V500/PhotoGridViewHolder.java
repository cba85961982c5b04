/*
 * Holds three layout, image and text view groups, numbered 1 to 3, plus the owning
 * PhotoGridAdapter2, so one object can carry every cell view a row needs.
 */
package com.misano.circle.V500;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class PhotoGridViewHolder {
    public RelativeLayout layout1;
    public ImageView image1;
    public TextView text1;

    public RelativeLayout layout2;
    public ImageView image2;
    public TextView text2;

    public RelativeLayout layout3;
    public ImageView image3;
    public TextView text3;

    final PhotoGridAdapter2 adapter;

    PhotoGridViewHolder(PhotoGridAdapter2 adapter) {
        this.adapter = adapter;
    }
}
