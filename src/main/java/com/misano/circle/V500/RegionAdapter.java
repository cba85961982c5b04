/*
 * Lists the regions at one level of a region picker, showing each region's label and an indicator.
 * Rows come from PcityItemView and reuse a CityViewHolder tag. Each bind attaches a
 * CityItemClickListener that receives this adapter and the region.
 */
package com.misano.circle.V500;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenvetro.hm.model.bean.RegionBean;

import java.util.List;

public class RegionAdapter extends BaseAdapter {
	Activity activity;
	private List<RegionBean> regions;
	int level;

	public RegionAdapter(Activity activity, List<RegionBean> items, int level) {
		this.activity = activity;
		this.regions = items;
		this.level = level;
	}

	/**
	 * The adapter keeps the caller's list reference, so this empties that list in place; it does
	 * not refresh the view.
	 */
	public void clear() {
		if (regions != null) {
			regions.clear();
		}
	}

	@Override
	public int getCount() {
		// The list must be non-null, since the count and item lookups use it directly.
		return regions.size();
	}

	@Override
	public Object getItem(int position) {
		return regions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		CityViewHolder holder = null;
		if (convertView == null) {
			holder = new CityViewHolder(this);
			PcityItemView itemView = new PcityItemView();
			view = itemView.createView(activity);
			holder.label = itemView.labelView;
			holder.icon = itemView.indicatorView;
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (CityViewHolder) view.getTag();
		}
		RegionBean bo = (RegionBean) getItem(position);
		String text = bo.getLabel();
		holder.label.setText(text);
		if (position == 0) {
			holder.icon.setVisibility(View.GONE);
		} else {
			holder.icon.setVisibility(View.VISIBLE);
		}
		// In the end, only a region with at least one sub-region shows the indicator.
		if (bo.getSubRegions() != null && bo.getSubRegions().size() > 0) {
			holder.icon.setVisibility(View.VISIBLE);
		} else {
			holder.icon.setVisibility(View.GONE);
		}

		// A new listener on each bind ties a recycled row's click to the region it now shows.
		view.setOnClickListener(new CityItemClickListener(this, bo));

		return view;
	}

}
