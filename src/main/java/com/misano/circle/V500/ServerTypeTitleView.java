/*
 * Inflates the group header row of the server-type list and keeps its icon and name views. The
 * icon is hidden right after inflating, and getGroupView hides it again and puts the group label
 * into name.
 */
package com.misano.circle.V500;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.misano.yuanquan.R;

public class ServerTypeTitleView {

    public ImageView icon;

    public TextView name;

    public View inflateView(Activity activity) {
        View view = LayoutInflater.from(activity).inflate(
                R.layout.hm_item_home_sx_server_type_title, null);

        icon = (ImageView) view.findViewById(R.id.icon);
        icon.setVisibility(View.GONE);

        name = (TextView) view.findViewById(R.id.name);

        return view;
    }
}
