/*
 * Holds the views of one two-column grid row, plus the adapter fixed at construction. Every view
 * field starts null until the row is built.
 */
package com.misano.circle.V500;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvetro.hm.widgets.CScoreTextView;

/**
 * Keeps the views of one two-column row of ServerGridAdapter, copied from DoubleServiceItemView.
 */
class ServerGridViewHolder {
    public LinearLayout containerLayout;
    public CScoreTextView payer;
    public TextView nickname;
    public TextView city;
    public ImageView pic;
    public TextView title;
    public TextView fee;
    public TextView serverType;

    /**
     * These are the right-hand cell's views, matching the left-hand fields above one for one.
     */
    public LinearLayout containerLayout2;
    public CScoreTextView payer2;
    public TextView nickname2;
    public TextView city2;
    public ImageView pic2;
    public TextView title2;
    public TextView fee2;
    public TextView serverType2;
    final ServerGridAdapter adapter;

    ServerGridViewHolder(ServerGridAdapter adapter) {
        this.adapter = adapter;
    }
}
