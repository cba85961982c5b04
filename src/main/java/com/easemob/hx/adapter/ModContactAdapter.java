package com.easemob.hx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chatuidemo.domain.User;
import com.easemob.chatuidemo.utils.UserUtils;
import com.misano.circle.V500.StringUtils;
import com.misano.yuanquan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人列表 adapter: one row (the layout given, with avatar and name) per contact of the list it
 * was made with. The search box narrows the rows by getFilter; the caller's list itself is never
 * changed.
 */
public class ModContactAdapter extends BaseAdapter implements Filterable {
	private Context context;
	private int resource;
	private LayoutInflater inflater;
	/** 全部联系人 */
	private List<User> userList;
	/** 当前显示的联系人 */
	private List<User> showList;
	private ContactFilter filter;

	public ModContactAdapter(Context context, int resource, List<User> objects) {
		this.context = context;
		this.resource = resource;
		this.inflater = LayoutInflater.from(context);
		this.userList = objects;
		this.showList = new ArrayList<User>(objects);
	}

	@Override
	public int getCount() {
		return showList.size();
	}

	@Override
	public User getItem(int position) {
		return showList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(resource, parent, false);
			holder = new ViewHolder();
			holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		User user = getItem(position);
		String name = showName(user);
		// A blacklisted contact is marked, since the long-press menu then offers removal from the blacklist.
		if (user.isBlack()) {
			name += "（黑名单）";
		}
		holder.name.setText(name);
		holder.avatar.setImageResource(R.drawable.hm_pic_normal_man);
		UserUtils.setUserAvatar(context, user.getUsername(), holder.avatar);
		return convertView;
	}

	/** The nickname, or the chat user name when there is none. */
	private static String showName(User user) {
		return StringUtils.isNotEmpty(user.getNick()) ? user.getNick() : String.valueOf(user.getUsername());
	}

	@Override
	public Filter getFilter() {
		if (filter == null) {
			filter = new ContactFilter();
		}
		return filter;
	}

	/** Keeps the contacts whose nickname or user name contains the typed text; empty text keeps all. */
	private class ContactFilter extends Filter {
		@Override
		protected FilterResults performFiltering(CharSequence prefix) {
			List<User> result = new ArrayList<User>();
			String key = prefix == null ? "" : prefix.toString().trim().toLowerCase();
			for (User user : new ArrayList<User>(userList)) {
				if (key.length() == 0 || showName(user).toLowerCase().contains(key)
						|| (user.getUsername() != null && user.getUsername().toLowerCase().contains(key))) {
					result.add(user);
				}
			}
			FilterResults results = new FilterResults();
			results.values = result;
			results.count = result.size();
			return results;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			showList = (List<User>) results.values;
			notifyDataSetChanged();
		}
	}

	static class ViewHolder {
		ImageView avatar;
		TextView name;
	}
}
