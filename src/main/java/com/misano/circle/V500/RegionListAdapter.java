package com.misano.circle.V500;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenvetro.hm.model.bean.RegionBean;

import java.util.List;

/**
 * List adapter that shows RegionBean labels in rows built by PcityItemView. Its activity and mode
 * fields stay package-visible so each row's RegionClickListener can read them.
 */
public class RegionListAdapter extends BaseAdapter {
	
	public RegionListAdapter(Activity activity, List<RegionBean> regions , int mode) {
		this.activity = activity;
		this.regions = regions;
		this.mode = mode;
	}
	
	/**
	 * Empties the caller's own list in place, because the constructor keeps that reference. A null
	 * list is skipped here.
	 */
	public void clear() {
		if (regions != null) {
			regions.clear();
		}
	}

	Activity activity;
	
	int mode;
	
	private List<RegionBean> regions;

	@Override
	public int getCount() {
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
		RegionViewHolder holder = null;
		// A row view and holder are built only when there is no recycled view. The holder rides in
		// the view's tag for later reuse.
		if (convertView == null) {
			holder = new RegionViewHolder(this); 
			
			PcityItemView itemView = new PcityItemView();
			convertView = itemView.createView(activity);
			
			holder.labelView = itemView.labelView;
			holder.iconView = itemView.indicatorView;
			
			convertView.setTag(holder);
		} else {
			holder = (RegionViewHolder) convertView.getTag();
		}
		
		RegionBean region = (RegionBean) getItem(position);
		
		String label = region.getLabel();
		
		holder.labelView.setText(label);
		// The indicator is hidden on every bind, whatever a recycled row showed before.
		holder.iconView.setVisibility(View.GONE);
		

		// A new listener is set on every bind, so a recycled row clicks through to the region it
		// now shows.
		convertView.setOnClickListener(new RegionClickListener(this, region));
		
		return convertView;
	}

}
