/*
 * Inflates one photo cell and exposes its picture, status label and loading bar as public fields,
 * which PhotoAdapter copies into a PhotoViewHolder before tagging the view.
 */
package com.misano.circle.V500;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.misano.yuanquan.R;

public class PhotoItemView {
	public ImageView picView;
	public ProgressBar progressBar;
	public TextView picText;

	/**
	 * Inflates the cell without a parent. picView, picText and progressBar stay null until this
	 * runs.
	 */
	public View createView(Activity context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.hm_item_photo_big, null);
		picView = (ImageView) view.findViewById(R.id.pic);
		picText = (TextView) view.findViewById(R.id.pic_tv);
		// PhotoLoadCallback shows this bar while the picture loads and hides it once the bitmap
		// arrives.
		progressBar = (ProgressBar) view.findViewById(R.id.pic_loading_img);
		return view;
	}
}
