/*
 * Holds the widgets of one CommonServiceAdapter row, filled once when the row is inflated and
 * stored as the row's tag so recycled rows are rebound without repeated lookups. The content pair
 * carries the item's main text; the contentF pair carries its payer intro and takes the item
 * color.
 */
package com.misano.circle.V500;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class CommonServiceViewHolder {
	final CommonServiceAdapter adapter;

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
	
	CommonServiceViewHolder(CommonServiceAdapter adapter) {
		super();
		this.adapter = adapter;
	}

}
