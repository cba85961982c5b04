/*
 * List adapter that lays out server beans two to a row, in the left and right cells of a
 * DoubleServiceItemView. getCount turns list size into row count. getView picks the pair of beans
 * for a row, binds each present bean into the cached cell views and attaches a
 * ServerGridClickListener that opens that bean's detail page.
 */
package com.misano.circle.V500;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.zenvetro.common.widgets.CCustomToast;
import com.zenvetro.hm.model.bean.CBaseUserAndServerBean;

import java.util.List;

public class ServerGridAdapter extends BaseListAdapter<CBaseUserAndServerBean> {
	Activity activity;
	CCustomToast toast;
	private List<CBaseUserAndServerBean> beans;
	/**
	 * The item list is handed to the base adapter and also kept in beans, which getCount and
	 * getView read directly.
	 */
	public ServerGridAdapter(Activity activity, List<CBaseUserAndServerBean> items) {
		super(activity, items);
		this.activity = activity;
		toast = new CCustomToast(activity);
		this.beans = items;
	}

	@Override
	public int getCount() {
		// This is the number of rows at two beans per row, rounded up: 0 beans give 0, 1 gives 1,
		// 4 give 2 and 5 give 3. The size-1 branch gives the same 1 that rounding up would.
		int count = 0;
		if (beans.size() == 1) {
			count = beans.size();
		} else {
			count = beans.size() / 2;
			if (beans.size() % 2 != 0) {
				count += 1;
			}
		}
		return count;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ServerGridViewHolder holder = null;
		// Views are recycled: both cells' views are looked up once, when a row is first inflated,
		// and the holder is kept in the tag.
		if (convertView == null) {
			holder = new ServerGridViewHolder(this); 
			
			DoubleServiceItemView itemView = new DoubleServiceItemView();
			convertView = itemView.inflateView(activity);
			
			holder.containerLayout = itemView.containerLayout;
			holder.payer = itemView.payer;
			holder.nickname = itemView.nickname;
			holder.city = itemView.city;
			holder.pic = itemView.pic;
			holder.title = itemView.title;
			holder.fee = itemView.fee;
			holder.serverType = itemView.serverType;
			
			holder.containerLayout2 = itemView.containerLayout2;
			holder.payer2 = itemView.payer2;
			holder.nickname2 = itemView.nickname2;
			holder.city2 = itemView.city2;
			holder.pic2 = itemView.pic2;
			holder.title2 = itemView.title2;
			holder.fee2 = itemView.fee2;
			holder.serverType2 = itemView.serverType2;
			
			convertView.setTag(holder);
		} else {
			holder = (ServerGridViewHolder) convertView.getTag();
		}

		CBaseUserAndServerBean bean = null;
		CBaseUserAndServerBean bean2 = null;
		// Row p covers beans 2p and 2p+1. With 5 beans, row 1 gets beans 2 and 3, and row 2 gets
		// only bean 4, because 2*2+1 equals the size.
		if (position * 2 + 1 < beans.size()) {
			bean = beans.get(position * 2);
			bean2 = beans.get(position * 2 + 1);
		} else if(position * 2 + 1 == beans.size()) {
			bean = beans.get(position * 2);	
		}
		
		//item1: first column
		if(null != bean){
			// Every row counted by getCount has a left bean, so this cell is always shown and
			// bound.
			holder.containerLayout.setVisibility(View.VISIBLE);
			
			// The payer line is set to GONE when empty so it takes no space. The other fields are
			// set to "" so a recycled cell drops its old text.
			if(StringUtils.isNotEmpty(bean.getPayerName())){
				holder.payer.setText(bean.getPayerName());
				holder.payer.setVisibility(View.VISIBLE);
			}else{
				holder.payer.setText("");
				holder.payer.setVisibility(View.GONE);
			}
			
			if(StringUtils.isNotEmpty(bean.getNickname())){
				holder.nickname.setText(bean.getNickname());
			}else{
				holder.nickname.setText("");
			}
			
			if(StringUtils.isNotEmpty(bean.getCity())){
				holder.city.setText(bean.getCity());
			}else{
				holder.city.setText("");
			}
			
			// With no picture the drawable is cleared, so a recycled cell does not keep the
			// previous image.
			if(StringUtils.isNotEmpty(bean.getPic())){
				BitmapUtilsFactory.getDefault(activity).display(holder.pic, bean.getPic());
			}else{
				holder.pic.setImageDrawable(null);
			} 	
			
			if(StringUtils.isNotEmpty(bean.getTitle())){
				holder.title.setText(bean.getTitle());
			}else{
				holder.title.setText("");
			}
			
			if(StringUtils.isNotEmpty(bean.getFee())){
				holder.fee.setText(bean.getFee());
			}else{
				holder.fee.setText("");
			}
			
			// The type label's background color is parsed from the bean's color string. The stroke
			// width of 0 draws no border. With no color, the label keeps whatever background it
			// already had.
			if(StringUtils.isNotEmpty(bean.getContent())){
				holder.serverType.setText(bean.getContent());
				
				if(StringUtils.isNotEmpty(bean.getColor())){
					GradientDrawable bgDrawable = new GradientDrawable();
					bgDrawable.setColor(Color.parseColor(bean.getColor()));
					bgDrawable.setCornerRadius(8.0F);
					bgDrawable.setStroke(0, Color.parseColor("#222222"));
					holder.serverType.setBackgroundDrawable(bgDrawable);
				}				
				
			}else{
				holder.serverType.setText("");
			}
			
			// The listener is replaced on each bind, so the cell opens the bean it now shows.
			holder.containerLayout.setOnClickListener(new ServerGridClickListener(this, bean));
		}
		
		//item2: second column 
		if(null != bean2){
			// This cell can be INVISIBLE from an earlier odd row, so it is made visible again
			// before binding.
			holder.containerLayout2.setVisibility(View.VISIBLE);
			
			if(StringUtils.isNotEmpty(bean2.getPayerName())){
				holder.payer2.setText(bean2.getPayerName());
				holder.payer2.setVisibility(View.VISIBLE);
			}else{
				holder.payer2.setText("");
				holder.payer2.setVisibility(View.GONE);
			}
			
			if(StringUtils.isNotEmpty(bean2.getNickname())){
				holder.nickname2.setText(bean2.getNickname());
			}else{
				holder.nickname2.setText("");
			}
			
			if(StringUtils.isNotEmpty(bean2.getCity())){
				holder.city2.setText(bean2.getCity());
			}else{
				holder.city2.setText("");
			}
			
			// As in the left cell, a missing picture clears the drawable to drop a recycled image.
			if(StringUtils.isNotEmpty(bean2.getPic())){
				BitmapUtilsFactory.getDefault(activity).display(holder.pic2, bean2.getPic());
			}else{
				holder.pic2.setImageDrawable(null);
			} 	
			
			if(StringUtils.isNotEmpty(bean2.getTitle())){
				holder.title2.setText(bean2.getTitle());
			}else{
				holder.title2.setText("");
			}
			
			if(StringUtils.isNotEmpty(bean2.getFee())){
				holder.fee2.setText(bean2.getFee());
			}else{
				holder.fee2.setText("");
			}
			
			// The right type label gets the same rounded, colored background as the left one when
			// a color is given.
			if(StringUtils.isNotEmpty(bean2.getContent())){
				holder.serverType2.setText(bean2.getContent());
				
				
				if(StringUtils.isNotEmpty(bean2.getColor())){
					GradientDrawable bgDrawable = new GradientDrawable();
					bgDrawable.setColor(Color.parseColor(bean2.getColor()));
					bgDrawable.setCornerRadius(8.0F);
					bgDrawable.setStroke(0, Color.parseColor("#222222"));
					holder.serverType2.setBackgroundDrawable(bgDrawable);
				}
			}else{
				holder.serverType2.setText("");
			}
			
			holder.containerLayout2.setOnClickListener(new ServerGridClickListener(this, bean2));
		} else {
			// With no right bean, as in the last row of an odd-sized list, the cell is made
			// INVISIBLE rather than GONE, so it keeps its layout space.
			holder.containerLayout2.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

}
