/*
 * Groups the child views of one server list row with the ServerListAdapter2 that owns it; the view
 * fields are open slots that are filled in after construction.
 */
package com.misano.circle.V500;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ServerItemHolder {
	public ImageView pic;
	public TextView title;
	public TextView fee;
	public LinearLayout time;
	public TextView city;
	LinearLayout zanLayout;
	TextView zanIcon;
	TextView replyIcon;
	TextView zanCount;
	LinearLayout replyLayout;
	TextView replyCount;
	LinearLayout shareLayout;
	TextView nickname;
	final ServerListAdapter2 owner;
	
	ServerItemHolder(ServerListAdapter2 owner) {
		this.owner = owner;
	}
}
