package com.misano.circle.V500;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Keeps the views of one order row of OrderListAdapter3, copied from OrderItemViews, so a
 * recycled row is rebound without looking the views up again.
 */
class ViewHolder {
    public ImageView icon;
    public ImageView sex;
    public ImageView pic;
    public TextView title;
    public TextView descript;
    public TextView fee;
    public TextView modTime;
    public TextView time;
    public Button yyBtn, yyBtn2;
    public TextView status;
    public LinearLayout iconLayout;
    public LinearLayout bodyLayout;
    public LinearLayout bodyBgLayout;
    public LinearLayout bottomLayout;
    public View line;
    final OrderListAdapter3 adapter;

    ViewHolder(OrderListAdapter3 adapter) {
        this.adapter = adapter;
    }
}
