/*
 * Inflates one hm_item_myself_server row and keeps references to its child views, so a list
 * adapter can fill in a row's image, texts, zan and comment areas, share area and pause and open
 * buttons without looking them up again. The fields stay null until inflateView runs. Each call
 * rebinds them to the newly inflated view.
 */
package com.misano.circle.V500;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.misano.yuanquan.R;

public class ServiceItemViews {
			public ImageView pic;
			public TextView title;
			public TextView fee;
			public TextView modifyTime;
			public TextView time;
			public TextView payer;
			public LinearLayout zanLayout;
			public TextView zanIcon;
			public TextView zanText;
			public TextView commentText;
			public LinearLayout commentLayout;
			public LinearLayout shareLayout;
			public LinearLayout bodyLayout;
			public TextView topic;
			public Button pauseButton;
			public Button openButton;
			
			/**
			 * Inflates with a null parent, so the row's own layout parameters come from the list
			 * it is later added to. Each ID is looked up once and cast to the type the fields
			 * declare; a layout whose element types differ would throw a ClassCastException here.
			 */
			public View inflateView(Activity activity){
				View convertView = LayoutInflater.from(activity).inflate(R.layout.hm_item_myself_server, null);
				pic = (ImageView) convertView.findViewById(R.id.pic);
				title = (TextView) convertView.findViewById(R.id.title);
				fee = (TextView) convertView.findViewById(R.id.fee);
				modifyTime = (TextView) convertView.findViewById(R.id.modTime);
				time = (TextView) convertView.findViewById(R.id.time);
				payer = (TextView)convertView.findViewById(R.id.payer);
				zanLayout = (LinearLayout)convertView.findViewById(R.id.ll_zan);
				zanIcon=(TextView)convertView.findViewById(R.id.tv_zan_icon);
				zanText=(TextView)convertView.findViewById(R.id.tv_zan);
				commentLayout = (LinearLayout)convertView.findViewById(R.id.ll_liuyan);
				commentText = (TextView)convertView.findViewById(R.id.tv_liuyan);
				shareLayout = (LinearLayout)convertView.findViewById(R.id.ll_share);
				bodyLayout = (LinearLayout)convertView.findViewById(R.id.body_layout);
				topic = (TextView)convertView.findViewById(R.id.topic);
				pauseButton = (Button)convertView.findViewById(R.id.yy_btn_pause);
				openButton = (Button)convertView.findViewById(R.id.yy_btn_open);
				return convertView;
			}
}
