package com.misano.circle.V500;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvetro.hm.model.bean.ServeCatesBean;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.misano.yuanquan.R;

import java.util.List;

/**
 * Grid of service categories for the YueTa type choice. The cell of the selected code shows the
 * active icon. Each icon keeps the URL it shows as its tag, which the grid's click handlers
 * compare to skip reloading unchanged icons.
 */
public class ServeCatesAdapter extends ContextListAdapter<ServeCatesBean> {

	private int selectedCode;

	public ServeCatesAdapter(Context context, List<ServeCatesBean> items, int selectedCode) {
		super(context, items);
		this.selectedCode = selectedCode;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// The same grid cell as the service types of ServerTypeAdapter: icon above name.
		if (view == null) {
			view = inflater.inflate(R.layout.hm_item_serverpub_type2, null);
		}
		ImageView icon = (ImageView) view.findViewById(R.id.icon);
		TextView name = (TextView) view.findViewById(R.id.name);
		ServeCatesBean bo = items.get(position);
		name.setText(StringUtils.isNotEmpty(bo.getName()) ? bo.getName() : "");
		String url = bo.getCode() == selectedCode ? bo.getIconActiveUrl() : bo.getIconUrl();
		if (!String.valueOf(icon.getTag()).equals(url)) {
			ImageLoader.getInstance().displayImage(url, icon, AppUtils.getDefaultImageOptions());
			icon.setTag(url);
		}
		return view;
	}
}
