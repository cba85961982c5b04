/*
 * Inflates one user-info list row and exposes its six text views publicly, so that
 * UserListAdapter2 can copy them into a UserItemHolder.
 */
package com.misano.circle.V500;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.misano.yuanquan.R;

public class UserInfoViewBuilder {
	public TextView account;
	public TextView age;
	public TextView height;
	public TextView emotion;
	public TextView province;
	public TextView city;
	
	public View createView(Activity activity) {
		// Inflating with a null parent means the root's XML layout parameters are not applied
		// until the list attaches the view.
		View layout = LayoutInflater.from(activity).inflate(R.layout.hm_item_homeshop_sinfo, null);
		
		account = (TextView) layout.findViewById(R.id.account_td);
		age = (TextView) layout.findViewById(R.id.age_td);
		height = (TextView) layout.findViewById(R.id.height_td);
		emotion = (TextView) layout.findViewById(R.id.emot_td);
		province = (TextView) layout.findViewById(R.id.prov_td);
		city = (TextView) layout.findViewById(R.id.city_td);
		
		return layout;
	}
}
