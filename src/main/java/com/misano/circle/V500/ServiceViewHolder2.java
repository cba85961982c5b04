package com.misano.circle.V500;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Keeps the views of one service row of ServiceListAdapter2, copied from ServiceItemViews.
 */
class ServiceViewHolder2 {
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
    final ServiceListAdapter2 adapter;

    ServiceViewHolder2(ServiceListAdapter2 adapter) {
        this.adapter = adapter;
    }
}
