/*
 * List adapter for background-music choices. Each row shows a thumbnail, a name, a check mark and
 * a play button. The views come from a MusicItemView and are cached in a MusicViewHolder on the
 * row's tag. Only the row whose code equals selectedPicCode gets the check mark, and
 * setSelectPicCode changes that code for rows bound afterwards.
 */
package com.misano.circle.V500;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.zenvetro.hm.model.bean.ChatBgMusicBean;

import java.util.List;

/**
 * 配乐设置页的适配器
 *
 */
public class ChatBgMusicAdapter extends BaseListAdapter<ChatBgMusicBean> {
	private Activity activity;
	private ColorDrawable transparentBg = new ColorDrawable(android.R.color.transparent);
	/**
	 * Starts as "-1", so no row is checked until a code is set, unless an item's own code is "-1".
	 */
	private String selectedPicCode = "-1";

	public ChatBgMusicAdapter(Activity activity, List<ChatBgMusicBean> list) {
		super(activity, list);
		this.activity = activity;
	}

	public void setSelectPicCode(String selectedPicCode) {
		this.selectedPicCode = selectedPicCode;
	}


	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		MusicViewHolder holder;
		ChatBgMusicBean include;
		if (view == null) {
			holder = new MusicViewHolder(this);
			
			MusicItemView musicView=new MusicItemView();
			
			view=musicView.inflateView(activity);
			holder.thumb=musicView.pic;
			holder.name=musicView.name;
			holder.check=musicView.picOver;
			holder.play=musicView.musicPlay;

			view.setTag(holder);
		} else {
			holder = (MusicViewHolder)view.getTag();
		}

		include = (ChatBgMusicBean)this.getItem(position);
		if (include != null) {
			// Items with an empty name get a blank row: the thumbnail is made invisible but keeps
			// its space, the text is cleared and the check is hidden, so a recycled view shows
			// nothing of its earlier item.
			if (StringUtils.isNotEmpty(include.getName())) {
				BitmapUtilsFactory.getDefault(activity).display(holder.thumb, include.getThumbUrl());
				holder.thumb.setVisibility(View.VISIBLE);
				holder.name.setText(include.getName());
				if (include.getCode()!=null && include.getCode().equals(selectedPicCode)) {
					holder.check.setVisibility(View.VISIBLE);
				} else {
					holder.check.setVisibility(View.GONE);
				}
			} else {
				holder.thumb.setVisibility(View.INVISIBLE);
				holder.name.setText("");
				holder.check.setVisibility(View.GONE);
			}
			// The play button's tag is reset to the pause value on every bind, whether the item
			// has a name or not.
			holder.play.setTag(PlaybackState.Pause.getValue());
		}
		return view;
	}
}
