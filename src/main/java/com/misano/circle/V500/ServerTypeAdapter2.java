/*
 * Lists service types as icon-and-name rows built by ServerTypeItemView and reuses rows through a
 * ServerTypeViewHolder2 kept in the view tag. Icons load asynchronously through the Universal
 * Image Loader singleton with the app's default image options. Position 0 uses the item's active
 * icon, and every other position uses its normal icon.
 */
package com.misano.circle.V500;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenvetro.hm.model.Service.ServerTypeContentBO;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ServerTypeAdapter2 extends BaseAdapter {

	private Activity activity;
	private List<ServerTypeContentBO> items;

	

	public ServerTypeAdapter2(Activity activity, List<ServerTypeContentBO> items) {
		super();
		this.activity = activity;
		this.items = items;
	}

	@Override
	public int getCount() {
		// Reads the caller's list directly, so changes to it appear once the adapter is notified.
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ServerTypeViewHolder2 holder;
		// A row is built only when there is none to recycle; otherwise the cached holder supplies
		// its views.
		if (convertView == null) {

			holder  = new ServerTypeViewHolder2(this);
			ServerTypeItemView itemView = new ServerTypeItemView();
			
			convertView = itemView.createView(activity);
			holder.icon = itemView.icon;
			holder.label = itemView.name;
			
			convertView.setTag(holder);
		}else {
			holder  = (ServerTypeViewHolder2) convertView.getTag();
		}
		
		ServerTypeContentBO item = (ServerTypeContentBO) getItem(position);
		
		// the first entry shows the active icon
		if(position == 0) {
			String iconActive = item.getIconActive();
			// An empty URL skips loading, so a recycled row keeps whatever image it last showed.
			if(StringUtils.isNotEmpty(iconActive)) {
				ImageLoader.getInstance().displayImage(item.getIconActive(), holder.icon, AppUtils.getDefaultImageOptions());
				// The tag records which URL this image view was last asked to load.
				holder.icon.setTag(item.getIconActive());
			}
		} else {
			String url = item.getIcon();
			if(StringUtils.isNotEmpty(url)) {
				ImageLoader.getInstance().displayImage(item.getIcon(), holder.icon, AppUtils.getDefaultImageOptions());
				holder.icon.setTag(item.getIcon());
			}
		}
		
		// The label is set on every bind, so recycled rows always show their current item's name.
		final String label = item.getLabel();
		holder.label.setText(label);
		
		return convertView;
	}

}
