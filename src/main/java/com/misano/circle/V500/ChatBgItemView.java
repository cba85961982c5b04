/*
 * Inflates one background-picture cell and exposes its picture and overlay image views as public
 * fields, which are set only after createView runs; ChatBgAdapter copies them into its holder.
 */
package com.misano.circle.V500;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.misano.yuanquan.R;

/**
 * 图片item
 */
public class ChatBgItemView {
	public ImageView picView;
	public ImageView overlayView;

	public View createView(Activity activity) {
		LayoutInflater inflater = LayoutInflater.from(activity);
		View view = inflater.inflate(R.layout.hm_item_person_setting_pic, null);
		picView = (ImageView) view.findViewById(R.id.pic);
		overlayView = (ImageView) view.findViewById(R.id.picOver);
		return view;
	}

}
