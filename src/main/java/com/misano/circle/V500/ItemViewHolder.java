package com.misano.circle.V500;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Keeps the views of one home row of HomeServiceAdapter, copied from BoyItemViews or
 * GirlItemViews. Fields the inflated layout lacks stay null.
 */
class ItemViewHolder {
	public View clickArea;
	public TextView nicknameText;
	public ImageView avatarImage;
	public TextView nicknameFallbackText;
	public View locationContainer;
	public View locationIcon;
	public TextView locationText;
	public View spareView1;
	public ImageView serveImage;
	public TextView serveNameText;
	public TextView titleText;
	public TextView detailText;
	public View vipIcon;
	public TextView incomeText;
	public View reportLayout;
	public TextView reportText;
	public View enrollButton;
	public View spareButton;
	public TextView enrollButtonText;
	public View spareText;
	public View mobileButton;
	public View spareView2;
	public View spareView3;
	public View wxButton;
	public View spareView4;
	public View spareView5;
	final HomeServiceAdapter adapter;

	ItemViewHolder(HomeServiceAdapter adapter) {
		this.adapter = adapter;
	}
}
