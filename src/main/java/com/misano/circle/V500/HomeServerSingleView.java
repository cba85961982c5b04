/*
 * Inflates the single home-service row layout and exposes its child views as public fields, so a
 * caller can bind data without repeated lookups. The fields stay null until inflateView runs. Each
 * call replaces them with the views of the newly inflated layout, so one instance refers only to
 * the last view it built.
 */
package com.misano.circle.V500;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.misano.yuanquan.R;

public class HomeServerSingleView {

    public ImageView icon;
    public ImageView sex;
    public LinearLayout pcityLayout;
    public TextView city;
    public ImageView siteTagImg;
    public ImageView pic;
    public TextView title;
    public TextView fee;
    public LinearLayout contentLayout;
    public LinearLayout contentFLayout;
    public TextView contentF;
    public TextView content;
    public LinearLayout payerLayout;
    public TextView payer;

    /**
     * Inflates with a null parent, so the layout attributes declared on the layout's root are
     * ignored. Each cast assumes that the view with that id in the layout has the matching type.
     */
    public View inflateView(Activity activity) {
        View view = LayoutInflater.from(activity).inflate(
                R.layout.hm_item_home_server_single, null);

        icon = (ImageView) view.findViewById(R.id.icon);
        sex = (ImageView) view.findViewById(R.id.sex);
        pcityLayout = (LinearLayout) view.findViewById(R.id.pcity_layout);
        siteTagImg = (ImageView) view.findViewById(R.id.site_tag_img);
        city = (TextView) view.findViewById(R.id.city);
        pic = (ImageView) view.findViewById(R.id.pic);
        title = (TextView) view.findViewById(R.id.title_tv);
        fee = (TextView) view.findViewById(R.id.fee);
        contentLayout = (LinearLayout) view.findViewById(R.id.content_layout);
        contentFLayout = (LinearLayout) view
                .findViewById(R.id.content_f_layout);
        contentF = (TextView) view.findViewById(R.id.content_f);
        content = (TextView) view.findViewById(R.id.content);
        payerLayout = (LinearLayout) view.findViewById(R.id.payer_layout);
        payer = (TextView) view.findViewById(R.id.payer);

        return view;
    }

}
