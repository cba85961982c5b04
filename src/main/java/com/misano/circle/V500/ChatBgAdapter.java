/*
 * Binds chat background thumbnails into a list and marks the entry whose code equals the selected
 * code with an overlay. The first time a row is built, getView creates it through ChatBgItemView
 * and caches its two image views in a ChatBgViewHolder stored as the view's tag, so recycled rows
 * skip the lookup. setSelectPicCode only stores the new code, so the caller must refresh the list
 * to move the highlight.
 */
package com.misano.circle.V500;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.zenvetro.hm.model.bean.ChatBgPicBean;

import java.util.List;

public class ChatBgAdapter extends BaseListAdapter<ChatBgPicBean> {
	private Activity activity;
	/**
	 * 当前选中的图片
	 */
	private String selectedCode = "-1";

	private ColorDrawable defaultDrawable = new ColorDrawable(
			android.R.color.transparent);

	public ChatBgAdapter(Activity activity, List<ChatBgPicBean> items) {
		super(activity, items);
		this.activity = activity;
	}

	/**
	 * 设置当前选中的图片
	 * 
	 * @param code
	 */
	public void setSelectPicCode(String code) {
		this.selectedCode = code;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		ChatBgViewHolder holder = null;
		if (convertView == null) {
			ChatBgItemView itemView = new ChatBgItemView();
			holder = new ChatBgViewHolder(this);
			view = itemView.createView(activity);
			holder.picView = itemView.picView;
			holder.overlayView = itemView.overlayView;
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ChatBgViewHolder) view.getTag();
		}
		final ChatBgPicBean bo = (ChatBgPicBean) getItem(position);

		if (bo != null) {
			if (StringUtils.isNotEmpty(bo.getThumbUrl())) {
				BitmapUtilsFactory.getDefault(activity).display(holder.picView,
						bo.getThumbUrl());
				holder.picView.setVisibility(View.VISIBLE);
				
				// A bean with a null code is never highlighted, and every non-matching row resets
				// the overlay to GONE so a recycled view drops an earlier highlight.
				if (bo.getCode() != null && bo.getCode().equals(selectedCode)) {
					holder.overlayView.setVisibility(View.VISIBLE);
				} else {
					holder.overlayView.setVisibility(View.GONE);
				}
				
			} else {
				// INVISIBLE rather than GONE, so the cell keeps its space while showing no
				// picture.
				holder.picView.setVisibility(View.INVISIBLE);
				holder.overlayView.setVisibility(View.GONE);
			}
		}
		return view;
	}
}
