/*
 * Lists the chat client's conversations that hold messages and opens one on tap. onCreateView
 * builds the error bar, empty text and list. onActivityCreated binds ConversationAdapter, which
 * has to exist before refresh is used. refresh collects, filters and sorts the conversations and
 * hands the new list to the adapter. It runs on each onResume and, while the fragment is resumed,
 * on each new-message event posted to the UI thread. openConversation picks the target screen from
 * the peer's local contact record. errorItem and errorText are public, so the hosting screen can
 * show or hide the error bar.
 */
package com.easemob.hx.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chatuidemo.domain.User;
import com.easemob.chatuidemo.utils.SmileUtils;
import com.easemob.chatuidemo.utils.UserUtils;
import com.easemob.modutil.DateUtils;
import com.zenvetro.common.activity.CBaseFragment;
import com.zenvetro.hm.activity.service.HmZanUserActivity;
import com.misano.circle.V500.AdminAccount;
import com.misano.circle.V500.AppUtils;
import com.misano.circle.V500.InteractionType;
import com.misano.circle.V500.IntentKey;
import com.misano.circle.V500.StringUtils;
import com.misano.circle.V500.UserType;
import com.misano.yuanquan.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * 消息列表: the conversations of the chat client that hold messages, newest first, each with the
 * contact, its last message, the time and the unread count. A row opens the conversation: the
 * leave-message admin in ChatAdminActivity, the visitor admin in the visitor list, anyone else in
 * ChatActivity. errorItem / errorText are the connection error bar the main screen shows and hides.
 */
public class ModChatAllHistoryFragment extends CBaseFragment implements EMEventListener {
	// 连接的错误信息
	public View errorItem;
	public TextView errorText;

	private ListView listView;
	private TextView emptyView;
	private ConversationAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// No layout holds this list, so it is built here: the error bar, the list and its empty text.
		int pad = AppUtils.dipToPx(getActivity(), 10.0f);
		LinearLayout root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);

		LinearLayout errorBar = new LinearLayout(getActivity());
		errorBar.setPadding(pad, pad, pad, pad);
		errorBar.setBackgroundColor(Color.rgb(0xff, 0xe4, 0xe1));
		errorText = new TextView(getActivity());
		errorText.setTextColor(Color.DKGRAY);
		errorBar.addView(errorText);
		// The bar stays hidden until the host makes errorItem visible.
		errorBar.setVisibility(View.GONE);
		// errorItem is the bar itself, so hiding it hides errorText along with it.
		errorItem = errorBar;
		root.addView(errorBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		emptyView = new TextView(getActivity());
		emptyView.setText(R.string.hm_no_data);
		emptyView.setGravity(Gravity.CENTER);
		emptyView.setPadding(pad, pad * 2, pad, pad * 2);
		emptyView.setTextColor(Color.GRAY);
		// Placed before the list. setEmptyView later shows it only while the adapter is empty, and
		// hides the list then.
		root.addView(emptyView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		listView = new ListView(getActivity());
		// Height 0 with weight 1 lets the list take the remaining height.
		root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The adapter is made only here, after the views exist. refresh and onEvent both need it.
		adapter = new ConversationAdapter();
		listView.setAdapter(adapter);
		listView.setEmptyView(emptyView);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				openConversation(adapter.getItem(position));
			}
		});
	}

	/** Opens the conversation on the screen its peer's kind asks for, with the HXUserId extra. */
	private void openConversation(EMConversation conversation) {
		String username = conversation.getUserName();
		User user = UserUtils.getUser(mContext, username);
		// A peer with no local contact record counts as not admin and opens ChatActivity.
		boolean isAdmin = user != null && UserType.Admin.getValue().equals(user.getType());
		Intent intent;
		// Admin accounts are told apart by uid. Any admin that is neither of these two falls
		// through to ChatActivity.
		if (isAdmin && AdminAccount.Admin_Leave_Message.getValue().equals(user.getUid())) {
			intent = new Intent(mContext, ChatAdminActivity.class);
		} else if (isAdmin && AdminAccount.Admin_Visitor.getValue().equals(user.getUid())) {
			// The visitor list shows no messages, so opening it reads them.
			conversation.resetUnreadMsgCount();
			intent = new Intent(mContext, HmZanUserActivity.class);
			// isZan carries the Visit interaction type for the visitor list.
			intent.putExtra(IntentKey.isZan.getKey(), InteractionType.Visit.getValue());
		} else {
			intent = new Intent(mContext, ChatActivity.class);
		}
		// Each target receives the peer's user name under HXUserId.
		intent.putExtra(IntentKey.HXUserId.getKey(), username);
		CStartActivity(mContext, intent);
	}

	/** 刷新页面: the conversations that hold messages, the one with the newest message first. */
	public void refresh() {
		List<EMConversation> list = new ArrayList<EMConversation>();
		for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values()) {
			// Empty conversations are skipped, so the comparator and getView, which read each last
			// message, only see conversations that have one.
			if (conversation.getMsgCount() > 0) {
				list.add(conversation);
			}
		}
		Collections.sort(list, new Comparator<EMConversation>() {
			@Override
			public int compare(EMConversation lhs, EMConversation rhs) {
				long l = lhs.getLastMessage().getMsgTime();
				long r = rhs.getLastMessage().getMsgTime();
				// This sorts by descending time. For lhs at 200 and rhs at 100 it returns -1, so
				// lhs comes first. Equal times keep their order, since Collections.sort is stable.
				return l == r ? 0 : (l < r ? 1 : -1);
			}
		});
		// The sorted list replaces the adapter's list and redraws the rows.
		adapter.refresh(list);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registered here and removed in onPause, so events arrive only while the fragment is
		// resumed.
		EMChatManager.getInstance().registerEventListener(this, new EMNotifierEvent.Event[] { EMNotifierEvent.Event.EventNewMessage });
		refresh();
	}

	@Override
	public void onPause() {
		EMChatManager.getInstance().unregisterEventListener(this);
		super.onPause();
	}

	/** 新消息: the list is reloaded. */
	@Override
	public void onEvent(EMNotifierEvent event) {
		// getActivity() is null once the fragment is detached, and the event is dropped then.
		if (event.getEvent() == EMNotifierEvent.Event.EventNewMessage && getActivity() != null) {
			getActivity().runOnUiThread(new Runnable() {
				public void run() {
					// The adapter is null until onActivityCreated has run.
					if (adapter != null) {
						refresh();
					}
				}
			});
		}
	}

	/** One row per conversation: avatar, name, last message, time and the unread count. */
	class ConversationAdapter extends BaseAdapter {
		/**
		 * Starts empty, so the list can be drawn before the first refresh.
		 */
		private List<EMConversation> conversations = new ArrayList<EMConversation>();

		void refresh(List<EMConversation> list) {
			conversations = list;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return conversations.size();
		}

		@Override
		public EMConversation getItem(int position) {
			return conversations.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// New rows are built by createRow, which fills the holder's views; reused rows get the
			// holder back from the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = createRow(holder);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			EMConversation conversation = getItem(position);
			String username = conversation.getUserName();
			User user = UserUtils.getUser(mContext, username);
			// The name is the contact's nickname, or the chat user name when there is no record or
			// no nickname.
			holder.name.setText(user != null && StringUtils.isNotEmpty(user.getNick()) ? user.getNick() : username);
			// The default picture is set on every bind before setUserAvatar, so a reused row
			// starts from it and not from the previous user's image.
			holder.avatar.setImageResource(R.drawable.hm_pic_normal_man);
			UserUtils.setUserAvatar(mContext, username, holder.avatar);

			EMMessage last = conversation.getLastMessage();
			// A last message that is not text shows as an empty preview.
			holder.message.setText(SmileUtils.getSmiledText(mContext, ChatActivity.textOf(last)), TextView.BufferType.SPANNABLE);
			holder.time.setText(DateUtils.getTimestampString(new Date(last.getMsgTime())));

			int unread = conversation.getUnreadMsgCount();
			if (unread > 0) {
				holder.unread.setText(String.valueOf(unread));
				holder.unread.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE, unlike GONE, keeps the badge's space in the right column.
				holder.unread.setVisibility(View.INVISIBLE);
			}
			return convertView;
		}

		/**
		 * Builds a row from left to right: the avatar, a weighted middle column with name and
		 * message, and a right column with time and unread badge.
		 */
		private View createRow(ViewHolder holder) {
			int pad = AppUtils.dipToPx(mContext, 10.0f);
			LinearLayout row = new LinearLayout(mContext);
			row.setOrientation(LinearLayout.HORIZONTAL);
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setPadding(pad, pad, pad, pad);

			holder.avatar = new ImageView(mContext);
			int size = AppUtils.dipToPx(mContext, 44.0f);
			// The avatar is a square of 44 dp.
			row.addView(holder.avatar, new LinearLayout.LayoutParams(size, size));

			LinearLayout middle = new LinearLayout(mContext);
			middle.setOrientation(LinearLayout.VERTICAL);
			middle.setPadding(pad, 0, pad, 0);
			holder.name = new TextView(mContext);
			holder.name.setTextColor(Color.BLACK);
			holder.name.setTextSize(16);
			middle.addView(holder.name);
			holder.message = new TextView(mContext);
			holder.message.setTextColor(Color.GRAY);
			// The preview is kept to one line however long the message is.
			holder.message.setSingleLine(true);
			middle.addView(holder.message);
			// Width 0 with weight 1 gives the middle column the width left between the avatar and
			// the right column.
			row.addView(middle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

			LinearLayout right = new LinearLayout(mContext);
			right.setOrientation(LinearLayout.VERTICAL);
			right.setGravity(Gravity.RIGHT);
			holder.time = new TextView(mContext);
			holder.time.setTextColor(Color.GRAY);
			holder.time.setTextSize(12);
			right.addView(holder.time);
			holder.unread = new TextView(mContext);
			holder.unread.setTextColor(Color.WHITE);
			holder.unread.setBackgroundColor(Color.RED);
			holder.unread.setGravity(Gravity.CENTER);
			holder.unread.setPadding(pad / 2, 0, pad / 2, 0);
			right.addView(holder.unread);
			row.addView(right);
			return row;
		}
	}

	/**
	 * Holds a row's five views and is stored as the row's tag.
	 */
	static class ViewHolder {
		ImageView avatar;
		TextView name;
		TextView message;
		TextView time;
		TextView unread;
	}
}
