/*
 * Holds the widgets of one ServiceHomeAdapter row, copied once from SingleServiceItemView when the
 * row is inflated and kept as the row's tag so recycled rows are rebound without new lookups. The
 * public fields match the ones CommonServiceViewHolder has. The package-private ones cover the
 * praise, comment and share controls, the nickname and the title area that the adapter binds and
 * wires to listeners.
 */
package com.misano.circle.V500;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ServiceHomeViewHolder {
	final ServiceHomeAdapter adapter;

	SparseArray<View> views;
	public ImageView icon;
	public ImageView sex;
    public LinearLayout pcityLayout;
	public ImageView siteTag;
	public TextView city;
	public ImageView pic;
	public TextView title;
	public TextView fee; 
	
	public LinearLayout contentLayout; //content
	public LinearLayout contentFLayout; //payerIntro
	public TextView contentF; //payerIntro
	public TextView content; //content
	
	public LinearLayout payerLayout;
	public TextView payer;
	
	TextView zan; //tv_zan
	TextView comment; //tv_liuyan
	TextView share; //tv_share
	
	LinearLayout zanLayout; //ll_zan
	LinearLayout commentLayout; //ll_liuyan
	LinearLayout shareLayout; //ll_share
	
	TextView nickname; //nickname_tv
	TextView shareBg; //tv_share_bg
	TextView zanIcon; //tv_zan_icon
	LinearLayout titleLayout; //title_layout
	
	
	ServiceHomeViewHolder(ServiceHomeAdapter adapter) {
		super();
		this.adapter = adapter;
        views = new SparseArray<View>();
	}

}
