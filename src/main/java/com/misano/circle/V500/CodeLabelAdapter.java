/*
 * Lists code/label entries as rows built by PcityItemView and reuses recycled rows through a
 * CodeLabelViewHolder stored in the view tag. Each bound row gets a CodeLabelClickListener. That
 * listener reads this adapter's activity and page type to decide where the tapped choice is
 * stored.
 */
package com.misano.circle.V500;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenvetro.hm.model.bean.CSysCodeLabelBean;

import java.util.List;

public class CodeLabelAdapter extends BaseAdapter {

	Activity activity;
	private List<CSysCodeLabelBean> items;
	
	int type;//标识页面
	

	public CodeLabelAdapter(Activity activity, List<CSysCodeLabelBean> items, int type) {
		super();
		this.activity = activity;
		this.items = items;
		this.type = type;
	}
	
	/**
	 * Empties the caller's list in place; observers are not notified here, so the list view keeps
	 * its old rows until the adapter is notified.
	 */
	public void clearItems() {
		if(items != null) {
			items.clear();
		}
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		CodeLabelViewHolder holder;
		if (convertView == null) {

			holder  = new CodeLabelViewHolder(this);
			PcityItemView pcItemView = new PcityItemView();
			
			convertView = pcItemView.createView(activity);
			holder.label = pcItemView.labelView;
			holder.indicator = pcItemView.indicatorView;
			
			convertView.setTag(holder);
		}else {
			holder  = (CodeLabelViewHolder) convertView.getTag();
		}
		
		CSysCodeLabelBean item = (CSysCodeLabelBean) getItem(position);
		
		final String label = item.getLabel();
		holder.label.setText(label);

		// Hidden on every bind, so recycled rows never show the indicator either.
		holder.indicator.setVisibility(View.GONE);

		// A new listener on every bind ties a recycled row's click to the item it now shows, not
		// the one it first displayed.
		convertView.setOnClickListener(new CodeLabelClickListener(this, item));
		
		return convertView;
	}

}
