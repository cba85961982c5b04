/*
 * Handles a tap on one sub-type cell of the server-type filter. It swaps the cell's icon to the
 * sub-type's active icon, then stores the group's and the sub-type's code and label in preferences
 * under four keys. It then sends a local broadcast with an empty payload and finishes the
 * adapter's activity.
 */
package com.misano.circle.V500;

import android.view.View;
import android.widget.ImageView;

import com.zenvetro.hm.model.Service.ServerTypeContentBO;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ServerTypeClickListener implements View.OnClickListener {
    final ServerTypeExpandableAdapter adapter;

    public ServerTypeClickListener(ServerTypeExpandableAdapter adapter, final ServerTypeContentBO groupItem, final ServerTypeContentBO item, ImageView icon) {
        this.adapter = adapter;
        this.first = groupItem;
        this.second = item;
        this.icon = icon;
    }
    private ServerTypeContentBO first;
    private ServerTypeContentBO second;
    private ImageView icon;

    @Override
    public void onClick(View arg0) {
        // Does nothing when either item is null, so no partial selection is ever saved.
        if(this.first== null || this.second==null) return;
        if(StringUtils.isNotEmpty(this.second.getIconActive())){
            ImageLoader.getInstance().displayImage(this.second.getIconActive(),
                    icon, AppUtils.getDefaultImageOptions());
            icon.setTag(this.second.getIconActive());
        }

        // The preferences are written before the broadcast, so a receiver reading these keys sees
        // the new selection. finish comes last because the activity is still needed for both
        // calls.
        PreferenceUtils.put(adapter.activity,
                "home_user_select_servertype1_code", this.first.getCode());
        PreferenceUtils.put(adapter.activity,
                "home_user_select_servertype1_label", this.first.getLabel());
        PreferenceUtils.put(adapter.activity,
                "home_user_select_servertype2_code", this.second.getCode());
        PreferenceUtils.put(adapter.activity,
                "home_user_select_servertype2_label", this.second.getLabel());

        AppUtils.sendLocalBroadcast(adapter.activity, ActionCode.HM_ACTION_Home_SX_ServerType_Select.getCode(),
                "");
        adapter.activity.finish();
    }
}
