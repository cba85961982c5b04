/*
 * Shows each UserBO as a row with avatar, nickname, vip badge, time and divider, and attaches a
 * ZanUserClickListener for taps. Rows are inflated from hm_item_user_zan once and then recycled
 * through a ZanUserViewHolder in the view tag. Because of that recycling, every bind sets or
 * resets each view it touches instead of relying on the inflated defaults. The users list kept
 * here is used to detect the last position.
 */
package com.misano.circle.V500;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvetro.hm.activity.service.HmZanUserActivity;
import com.zenvetro.hm.model.user.UserBO;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.misano.yuanquan.R;

import java.util.List;

public class ZanUserAdapter extends BaseListAdapter<UserBO>{
	HmZanUserActivity activity;
	private List<UserBO> users;
	protected LayoutInflater inflater;
	
	/**
	 * One transparent drawable shared by all rows and used to blank the avatar when a user has no
	 * icon.
	 */
	private ColorDrawable placeholder = new ColorDrawable(Color.TRANSPARENT);
	
	public ZanUserAdapter(final HmZanUserActivity activity, final List<UserBO> users) {
		super(activity, users);
		this.activity = activity;
		this.users = users;
		inflater = LayoutInflater.from(activity);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ZanUserViewHolder holder;
		// Views are looked up only when a row is first inflated; recycled rows get them from the
		// holder in the tag.
		if (convertView == null) {

			holder  = new ZanUserViewHolder(this);
			
			convertView = inflater.inflate(R.layout.hm_item_user_zan, null);
			holder.avatar = (ImageView) convertView.findViewById(R.id.iv_photo);
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.vip = (ImageView) convertView.findViewById(R.id.vip);
			holder.detail = (TextView) convertView.findViewById(R.id.tv_detail);
			holder.time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.voice = (ImageView) convertView.findViewById(R.id.iv_voice);
			holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.rl_item);
			holder.voiceLayout = (LinearLayout) convertView.findViewById(R.id.ll_item_voice);
			
			holder.divider = (TextView) convertView.findViewById(R.id.tv_line);
			
			convertView.setTag(holder);
		}else {
			holder  = (ZanUserViewHolder) convertView.getTag();
		}
		
		UserBO user = (UserBO) getItem(position);

		// A null user leaves a recycled row unchanged, including its earlier click listener.
		if(user != null) {
			
			if(StringUtils.isNotEmpty(user.getNickname())) {//昵称
				holder.title.setText(user.getNickname());
				
			} else {
				// Clearing the text keeps a recycled row from showing another user's nickname.
				holder.title.setText("");
			}
			
			// Any non-null vip value shows the badge; its content is not inspected.
			if(user.getVip() != null) {
				holder.vip.setVisibility(View.VISIBLE);
				
			} else {
				holder.vip.setVisibility(View.GONE);
			}
			
			if(StringUtils.isNotEmpty(user.getVisitTime())) {//点赞时间
				holder.time.setVisibility(View.VISIBLE);
				holder.time.setText(user.getVisitTime());
			} else {
				// Hiding the time view when the time is empty keeps a recycled row from showing an
				// earlier user's time.
				holder.time.setVisibility(View.GONE);
			}
			
			// An empty icon URL skips loading and clears the avatar so a recycled row does not keep the previous one.
			if(StringUtils.isNotEmpty(user.getIcon())) {
				ImageLoader.getInstance().displayImage(user.getIcon(), holder.avatar, AppUtils.getFbRoundAvatarOptions(activity));
			} else {
				// Cancelling first stops a pending load for the row's previous user from finishing
				// after the placeholder is set.
				ImageLoader.getInstance().cancelDisplayTask(holder.avatar);
				holder.avatar.setImageDrawable(placeholder);
			}
			
			// A new listener on each bind ties the click to the row's current user.
			convertView.setOnClickListener(new ZanUserClickListener(this, user));
			
			// no divider below the last row
			if(position == users.size() - 1) {
				// For example, with 5 users only position 4 hides the divider.
				holder.divider.setVisibility(View.GONE);
			} else {
				// Every other row shows the divider again, since a recycled former last row would
				// otherwise stay hidden.
				holder.divider.setVisibility(View.VISIBLE);
			}
			
		}
		
		return convertView;
	}

}
