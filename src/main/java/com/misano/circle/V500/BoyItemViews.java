package com.misano.circle.V500;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.misano.yuanquan.R;

/**
 * Holds the views of one home row when men are shown: avatar (or the nickname in its place), the
 * date picture and the picture report. The fields are null until inflate has run.
 */
class BoyItemViews {
	public View clickArea;
	public TextView nicknameText;
	public ImageView avatarImage;
	public TextView nicknameFallbackText;
	public View locationContainer;
	public View locationIcon;
	public TextView locationText;
	public View spareView1;
	public ImageView serveImage;
	public TextView titleText;
	public TextView detailText;
	public View vipIcon;
	public View reportLayout;
	public TextView reportText;
	public View enrollButton;
	public View spareButton;
	public TextView enrollButtonText;
	public View mobileButton;
	public View spareView2;
	public View spareView3;
	public View wxButton;
	public View spareView4;
	public View spareView5;

	/**
	 * Inflates a new row and fills every field from it.
	 */
	public View inflate(Activity activity) {
		// With a null root, the layout_ attributes on the layout's root element are not applied.
		View view = LayoutInflater.from(activity).inflate(R.layout.yc_item_home_boy, null);

		clickArea = view.findViewById(R.id.item_layout);
		nicknameText = (TextView) view.findViewById(R.id.nickname);
		avatarImage = (ImageView) view.findViewById(R.id.icon);
		nicknameFallbackText = (TextView) view.findViewById(R.id.icon_tv);
		locationContainer = view.findViewById(R.id.pcity_layout);
		locationIcon = view.findViewById(R.id.site_tag_img);
		locationText = (TextView) view.findViewById(R.id.city);
		spareView1 = view.findViewById(R.id.pic_layout);
		serveImage = (ImageView) view.findViewById(R.id.pic);
		titleText = (TextView) view.findViewById(R.id.title);
		detailText = (TextView) view.findViewById(R.id.info);
		vipIcon = view.findViewById(R.id.vip);
		reportLayout = view.findViewById(R.id.report_layout);
		reportText = (TextView) view.findViewById(R.id.report_tv);
		enrollButton = view.findViewById(R.id.yy_ll);
		spareButton = view.findViewById(R.id.yy_icon);
		enrollButtonText = (TextView) view.findViewById(R.id.yy_tv);
		mobileButton = view.findViewById(R.id.mobile_ll);
		spareView2 = view.findViewById(R.id.mobile_icon);
		spareView3 = view.findViewById(R.id.mobile_tv);
		wxButton = view.findViewById(R.id.wx_ll);
		spareView4 = view.findViewById(R.id.wx_icon);
		spareView5 = view.findViewById(R.id.wx_tv);

		return view;
	}
}
