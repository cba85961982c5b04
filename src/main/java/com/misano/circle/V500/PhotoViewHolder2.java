/*
 * Holds the container, image and label views for each of a row's three cells, so
 * PhotoGridAdapter.getView can reuse an inflated row through its tag.
 */
package com.misano.circle.V500;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

// item-holder
class PhotoViewHolder2 {
	final PhotoGridAdapter adapter;
	PhotoViewHolder2(PhotoGridAdapter adapter) {
		super();
		this.adapter = adapter;
	}
	public ImageView pic1;
	public RelativeLayout layout1;
	public TextView text1;
	public ImageView pic2;
	public RelativeLayout layout2;
	public TextView text2;
	public ImageView pic3;
	public RelativeLayout layout3;
	public TextView text3;
}
