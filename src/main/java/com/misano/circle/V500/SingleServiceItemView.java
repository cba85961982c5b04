/*
 * Inflates the single-column service row and exposes each of its widgets as a public field for an
 * adapter to copy into its view holder, as ServiceHomeAdapter does. Fields are null until
 * inflateView runs and are replaced by the widgets of the newest view on every call, so one
 * instance describes only the last row it inflated. A field stays null if the layout has no view
 * with the looked-up id, and a view of another type there makes its cast throw ClassCastException.
 */
package com.misano.circle.V500;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.misano.yuanquan.R;

public class SingleServiceItemView {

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
	
	public TextView zan; //tv_zan
	public TextView comment; //tv_liuyan
	public TextView share; //tv_share
	
	public LinearLayout zanLayout; //ll_zan
	public LinearLayout commentLayout; //ll_liuyan
	public LinearLayout shareLayout; //ll_share
	
	public TextView nickname; //nickname_tv
	public TextView shareBg; //tv_share_bg
	public TextView zanIcon; //tv_zan_icon
	public LinearLayout titleLayout; //title_layout
	
	
	/**单列的服务的view*/
	public View inflateView(Activity activity) {
		
		// A null parent means the root's layout_ attributes are not resolved against any parent at
		// inflation.
		View view = LayoutInflater.from(activity).inflate(R.layout.hm_item_home_server_newsingle, null);
		icon = (ImageView) view.findViewById(R.id.icon);
		sex = (ImageView) view.findViewById(R.id.sex);
        pcityLayout = (LinearLayout) view.findViewById(R.id.pcity_layout);
		siteTag = (ImageView) view.findViewById(R.id.site_tag_img);
		city = (TextView) view.findViewById(R.id.city);
		pic = (ImageView) view.findViewById(R.id.pic);
		// The title field is looked up under title_tv, not title.
		title = (TextView) view.findViewById(R.id.title_tv);
		fee = (TextView) view.findViewById(R.id.fee);
		contentLayout = (LinearLayout) view.findViewById(R.id.content_layout);
		contentFLayout = (LinearLayout) view.findViewById(R.id.content_f_layout);
		contentF = (TextView) view.findViewById(R.id.content_f);
		content = (TextView) view.findViewById(R.id.content);
		payerLayout = (LinearLayout) view.findViewById(R.id.payer_layout);
		payer = (TextView) view.findViewById(R.id.payer);
		zan = (TextView) view.findViewById(R.id.tv_zan);
		comment = (TextView) view.findViewById(R.id.tv_liuyan);
		share = (TextView) view.findViewById(R.id.tv_share);
		zanLayout = (LinearLayout) view.findViewById(R.id.ll_zan);
		commentLayout = (LinearLayout) view.findViewById(R.id.ll_liuyan);
		shareLayout = (LinearLayout) view.findViewById(R.id.ll_share);
		nickname = (TextView) view.findViewById(R.id.nickname_tv);
		shareBg = (TextView) view.findViewById(R.id.tv_share_bg);
		// The praise icon is a text view; ServiceHomeAdapter switches its background between
		// selected and normal drawables.
		zanIcon = (TextView) view.findViewById(R.id.tv_zan_icon);
		titleLayout = (LinearLayout) view.findViewById(R.id.title_layout);
		
		return view;
		
	}

}
