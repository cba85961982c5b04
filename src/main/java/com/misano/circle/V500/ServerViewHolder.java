/*
 * Caches the ten child views of one server row so ServerListAdapter can rebind a recycled row,
 * taken from the row's tag, without looking the views up again.
 */
package com.misano.circle.V500;

import android.widget.ImageView;
import android.widget.TextView;

class ServerViewHolder {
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
	
	final ServerListAdapter adapter;
	ServerViewHolder(ServerListAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}
