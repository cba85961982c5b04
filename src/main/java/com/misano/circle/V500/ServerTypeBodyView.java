/*
 * Inflates one child row of the server-type filter, which holds three cells, each a clickable
 * layout with an icon and a name. The fields without a suffix and those ending in 2 and 3 map to
 * the first, second and third sub-type of a row in ServerTypeExpandableAdapter.getChildView, which
 * copies them into its holder. All fields are null until inflateView runs.
 */
package com.misano.circle.V500;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.misano.yuanquan.R;

public class ServerTypeBodyView {
    public ImageView icon;
    public TextView name;
    public ImageView icon2;
    public TextView name2;
    public ImageView icon3;
    public TextView name3;
    public LinearLayout layout;
    public LinearLayout layout2;
    public LinearLayout layout3;

    public View inflateView(Activity activity) {
        View view = LayoutInflater.from(activity).inflate(
                R.layout.hm_item_home_sx_server_type_body, null);

        icon = (ImageView) view.findViewById(R.id.icon);
        name = (TextView) view.findViewById(R.id.name);
        icon2 = (ImageView) view.findViewById(R.id.icon_2);
        name2 = (TextView) view.findViewById(R.id.name_2);
        icon3 = (ImageView) view.findViewById(R.id.icon_3);
        name3 = (TextView) view.findViewById(R.id.name_3);
        layout = (LinearLayout) view.findViewById(R.id.layout);
        layout2 = (LinearLayout) view.findViewById(R.id.layout_2);
        layout3 = (LinearLayout) view.findViewById(R.id.layout_3);

        return view;
    }
}
