/*
 * Lists UserAgeBean entries as single-label rows built by UserAgeItemView. Recycled rows are
 * reused through a UserAgeViewHolder kept in the view tag.
 */
package com.misano.circle.V500;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenvetro.hm.model.bean.UserAgeBean;

import java.util.List;

public class UserAgeAdapter extends BaseAdapter {

	private Activity activity;
	private List<UserAgeBean> items;

	

	public UserAgeAdapter(Activity activity, List<UserAgeBean> items) {
		super();
		this.activity = activity;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids equal positions, so an item's id changes when entries before it are added or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		UserAgeViewHolder holder;
		// Only a missing row triggers inflation; a recycled one returns its holder from the tag.
		if (convertView == null) {

			holder  = new UserAgeViewHolder(this);
			UserAgeItemView pcItemView = new UserAgeItemView();
			
			convertView = pcItemView.createView(activity);
			holder.label = pcItemView.label;
			
			convertView.setTag(holder);
		}else {
			holder  = (UserAgeViewHolder) convertView.getTag();
		}
		
		UserAgeBean item = (UserAgeBean) getItem(position);
		
		// The label comes straight from the bean's field. No click listener is attached here.
		final String label = item.label;
		holder.label.setText(label);
		
		return convertView;
	}

}
