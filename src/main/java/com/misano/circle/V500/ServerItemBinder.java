/*
 * Inflates the home server row layout and finds its ten child views, keeping them in public fields
 * that ServerListAdapter copies into a ServerViewHolder.
 */
package com.misano.circle.V500;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.misano.yuanquan.R;

/**
 * The fields are null until inflate runs; the adapter copies them into its view holder right
 * after.
 */
public class ServerItemBinder {
    public TextView nickname;
    public ImageView icon;
    public ImageView vip;
    public ImageView cert;
    public TextView prov;
    public TextView city;
    public ImageView pic;
    public TextView fee;
    public TextView content;
    public TextView time;	

	/**
	 * Each call inflates a new view and overwrites every field with that view's children, so the
	 * fields only describe the most recent row.
	 */
	public View inflate(Activity activity) {
		LayoutInflater inflater = LayoutInflater.from(activity);
		// With a null parent the layout root's XML layout params are not applied here. The list
		// supplies params when it adds the row.
		View convertView = inflater.inflate(R.layout.hm_item_home_server, null);
		
		nickname = (TextView) convertView.findViewById(R.id.nickname);
		icon = (ImageView) convertView.findViewById(R.id.icon);
		vip = (ImageView) convertView.findViewById(R.id.vip);
		cert = (ImageView) convertView.findViewById(R.id.cert);
		prov = (TextView) convertView.findViewById(R.id.prov);
		city = (TextView) convertView.findViewById(R.id.city);
		pic = (ImageView) convertView.findViewById(R.id.pic);
		fee = (TextView) convertView.findViewById(R.id.fee);
		content = (TextView) convertView.findViewById(R.id.content);
		time = (TextView) convertView.findViewById(R.id.time);
		
		return convertView;
	}

}
