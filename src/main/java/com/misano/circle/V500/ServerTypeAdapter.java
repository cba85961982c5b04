/*
 * Flat list adapter over server types, where each row shows an icon and a label. The row is built
 * from a ServerTypeItemView and cached in a ServerTypeViewHolder. Both lists are stored by
 * reference, so changes the caller makes to them are seen on the next count or bind. A type whose
 * code is in selectedCodes shows its active icon in place of its normal one.
 */
package com.misano.circle.V500;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenvetro.hm.model.Service.ServerTypeContentBO;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ServerTypeAdapter extends BaseAdapter {
    private Activity activity;
    private List<ServerTypeContentBO> serverTypes;
    private List<Integer> selectedCodes;

    public ServerTypeAdapter(Activity activity,
                             List<ServerTypeContentBO> serverTypes,
                             List<Integer> selectedCodes) {
        this.activity = activity;
        this.serverTypes = serverTypes;
        this.selectedCodes = selectedCodes;
    }

    @Override
    public int getCount() {
        return serverTypes.size();
    }

    @Override
    public Object getItem(int position) {
        return serverTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ServerTypeViewHolder holder;
        ServerTypeContentBO servicetype;

        if (convertView == null) {
            holder = new ServerTypeViewHolder(this);

            ServerTypeItemView view = new ServerTypeItemView();

            convertView = view.createView(activity);
            holder.icon = view.icon;
            holder.label = view.name;

            convertView.setTag(holder);
        } else {
            holder = (ServerTypeViewHolder) convertView.getTag();
        }

        servicetype = (ServerTypeContentBO) this.getItem(position);

        // The normal icon is loaded first. For a selected type, the active-icon load below targets
        // the same view, so the tag ends up holding the active URL.
        if (StringUtils.isNotEmpty(servicetype.getIcon())) {
            ImageLoader.getInstance().displayImage(servicetype.getIcon(),
                    holder.icon, AppUtils.getDefaultImageOptions());
            holder.icon.setTag(servicetype.getIcon());
        }
        if (selectedCodes.contains(servicetype.getCode())) {
            ImageLoader.getInstance().displayImage(
                    servicetype.getIconActive(), holder.icon,
                    AppUtils.getDefaultImageOptions());
            holder.icon.setTag(servicetype.getIconActive());
        }
        String label = servicetype.getLabel();
        holder.label.setText(label);
        return convertView;
    }
}
