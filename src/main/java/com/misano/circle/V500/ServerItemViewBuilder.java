/*
 * Inflates one server list row and captures its child views in public fields for the caller to
 * copy out. The picture is sized from a stored screen width, and each call overwrites the fields
 * with the newest row.
 */
package com.misano.circle.V500;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.misano.yuanquan.R;

public class ServerItemViewBuilder {
	public ImageView pic;
	public TextView title;
	public TextView fee;
	public TextView zanCount;
	public TextView zanIcon, replyCount;
	public LinearLayout zanLayout, shareLayout, replyLayout;
	public TextView nickname;
	public TextView time;
	public TextView city;

	public View createView(Activity activity) {
		View layout = LayoutInflater.from(activity).inflate(
				R.layout.hm_item_homeshop_server, null);

		pic = (ImageView) layout.findViewById(R.id.pic);
		// The width is stored as a string; when it is absent, the default "0" gives a zero-sized
		// picture, and a non-numeric value makes parseInt throw.
		String screenWidthStr = (String) PrefsUtil.get(activity, "screen_width", "0");
		int widtntStr = Integer.parseInt(screenWidthStr);

		// Height is 60% of the width, truncated: a width of 1080 gives a 1080x648 picture.
		LinearLayout.LayoutParams pram = new LinearLayout.LayoutParams(widtntStr, (int) (widtntStr * 0.6));
		pic.setLayoutParams(pram);

		title = (TextView) layout.findViewById(R.id.title);
		fee = (TextView) layout.findViewById(R.id.fee);
		time = (TextView) layout.findViewById(R.id.time);
		city = (TextView) layout.findViewById(R.id.city_td);
		zanLayout = (LinearLayout) layout.findViewById(R.id.ll_zan);
		zanIcon = (TextView) layout.findViewById(R.id.tv_zan_icon);
		zanCount = (TextView) layout.findViewById(R.id.tv_zan);
		replyLayout = (LinearLayout) layout.findViewById(R.id.ll_liuyan);
		replyCount = (TextView) layout.findViewById(R.id.tv_liuyan);
		shareLayout = (LinearLayout) layout.findViewById(R.id.ll_share);
		nickname = (TextView) layout.findViewById(R.id.nickname_tv);

		return layout;
	}
}
