/*
 * Builds one order-list row by inflating the row layout and keeping references to its child views
 * in public fields, so the caller can fill them without searching the view tree again. Call
 * createView first: until then every field is null, and each later call points the fields at the
 * children of the newest row.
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

public class OrderItemViews {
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

    public View createView(Activity activity) {
        // Passing a null parent inflates a detached view, so the root's layout attributes are not
        // applied as layout params here. The list sizes the row when it attaches it.
        View convertView = LayoutInflater.from(activity).inflate(R.layout.hm_item_yy_new, null);

        icon = (ImageView) convertView.findViewById(R.id.icon);
        sex = (ImageView) convertView.findViewById(R.id.sex);
        pic = (ImageView) convertView.findViewById(R.id.pic);
        title = (TextView) convertView.findViewById(R.id.title);
        descript = (TextView) convertView.findViewById(R.id.descript);
        fee = (TextView) convertView.findViewById(R.id.fee);
        modTime = (TextView) convertView.findViewById(R.id.modTime);
        time = (TextView) convertView.findViewById(R.id.time);
        yyBtn = (Button) convertView.findViewById(R.id.yy_btn);
        yyBtn2 = (Button) convertView.findViewById(R.id.yy_btn2);
        status = (TextView) convertView.findViewById(R.id.status);
        iconLayout = (LinearLayout) convertView.findViewById(R.id.icon_layout);
        bodyLayout = (LinearLayout) convertView.findViewById(R.id.body_layout);
        bodyBgLayout = (LinearLayout) convertView.findViewById(R.id.body_bg_layout);
        bottomLayout = (LinearLayout) convertView.findViewById(R.id.bottom_layout);
        line = convertView.findViewById(R.id.line);

        return convertView;
    }
}
