/*
 * Shows each QuickReserveXbBean as one text row giving its min-max range and a unit suffix. It
 * builds on BaseListAdapter and reuses rows through a QuickReserveViewHolder kept in the view tag.
 */
package com.misano.circle.V500;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvetro.hm.activity.quickYY.QuickYYActivity;
import com.zenvetro.hm.model.bean.QuickReserveXbBean;
import com.misano.yuanquan.R;

import java.util.List;

public class QuickReserveAdapter extends BaseListAdapter<QuickReserveXbBean>{
	private QuickYYActivity activity;
	private List<QuickReserveXbBean> items;
	protected LayoutInflater inflater;
	

	public QuickReserveAdapter(final QuickYYActivity activity, final List<QuickReserveXbBean> users) {
		super(activity, users);
		this.activity = activity;
		this.items = users;
		inflater = LayoutInflater.from(activity);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		QuickReserveViewHolder holder;
		// The row is inflated and its text view looked up only when no recycled row is given.
		if (convertView == null) {

			holder  = new QuickReserveViewHolder(this);
			
			convertView = inflater.inflate(R.layout.hm_item_fast_xin, null);
			holder.label = (TextView) convertView.findViewById(R.id.tv_xin);
						
			convertView.setTag(holder);

		}else {
			holder  = (QuickReserveViewHolder) convertView.getTag();
		}
		
		QuickReserveXbBean user = (QuickReserveXbBean) getItem(position);
		// A null item leaves a recycled row showing its previous text.
		if(user != null) {

			// For example, min 10 and max 50 show "10-50" followed by the TaoxinMoney_xindou unit
			// value.
			holder.label.setText(user.getMin() + "-" + user.getMax() + UnitLabel.TaoxinMoney_xindou.getValue());
			
		}		
		return convertView;
	}

}
