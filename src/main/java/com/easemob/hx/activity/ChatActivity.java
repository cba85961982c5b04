/*
 * Shows one chat conversation and sends text messages into it. initView reads the intent extras,
 * sets the title, shows the service bar only for the service-detail entry, and binds
 * MessageAdapter to the conversation's messages. refreshUI reloads that list after each send,
 * delete, shown new message and resume. sendText is the single sending path: the send button, the
 * service card (sendServe) and forwarding (forward, reached from ContextMenu's result in
 * onActivityResult) all pass through it, a forward with another receiver. New-message events reach
 * onEvent only between the registration in onResume and the unregistration in onStop, and
 * NewMsgDeal splits them into shown here or passed to the notifier.
 */
package com.easemob.hx.activity;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.alibaba.fastjson.JSON;
import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.ChatType;
import com.easemob.chat.TextMessageBody;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.easemob.chatuidemo.domain.User;
import com.easemob.chatuidemo.utils.SmileUtils;
import com.easemob.chatuidemo.utils.UserUtils;
import com.easemob.modutil.DateUtils;
import com.zenvetro.common.activity.CBaseActivity;
import com.zenvetro.common.app.CApplication;
import com.zenvetro.hm.model.IMSG.PushMsgVO;
import com.zenvetro.hm.model.bean.PushMsgContentBean;
import com.misano.circle.V500.AppConfig;
import com.misano.circle.V500.AppUtils;
import com.misano.circle.V500.IntentKey;
import com.misano.circle.V500.JumpPage;
import com.misano.circle.V500.PageCode;
import com.misano.circle.V500.StringUtils;
import com.misano.circle.V500.TemplateType;
import com.misano.circle.V500.UserType;
import com.misano.yuanquan.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 会话页: the messages of one conversation (the HXUserId extra) from the chat client, and a box to
 * send a text. Opened from a service page (Pageid ServiceDetailActivity with the service's id,
 * title, picture and intro), the service can be sent as a card with one tap. A long press on a
 * message opens ContextMenu (copy, forward, delete).
 */
public class ChatActivity extends CBaseActivity implements View.OnClickListener, EMEventListener {
	/** ContextMenu 的请求码 */
	private static final int REQUEST_CODE_CONTEXT_MENU = 3;

	/**
	 * The views are created in buildContentView, which has to run before initView, because
	 * initView sets their text, listeners and visibility.
	 */
	private ListView listView;
	private MessageAdapter adapter;
	private EditText mEditTextContent;
	private Button buttonSend;
	private Button buttonSendServe;
	private LinearLayout serveBar;
	private TextView serveTitleView;

	/**
	 * The peer's chat user name from the HXUserId extra. It keys the conversation lookup and
	 * decides whether a send or a new message belongs to this screen.
	 */
	private String toChatUsername;
	private String toChatNickname;

	/** 服务详情进入时的服务 */
	private int pageid = -1;
	/**
	 * Stays -1 when the ServerId extra is absent.
	 */
	private long serverId = -1;
	private String serverTitle;
	private String serverPic;
	private String serverContent;

	/** 环信 */
	private EMConversation conversation;

	/*** 创建页面时执行 **/
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Only one chat screen stays open: an earlier one (or the admin chat) is closed first.
		AppConfig.getInstance().exitPointActivity(ChatActivity.class.getName());
		AppConfig.getInstance().exitPointActivity(ChatAdminActivity.class.getName());

		// This is added after the two exitPointActivity calls, so those calls act only on screens
		// opened earlier.
		AppConfig.getInstance().addActivity(this);
		setContentView(buildContentView());

		// initView relies on the views just built and on the title bar inflated into them.
		initView();
	}

	/**
	 * No layout holds this screen, so it is built here: the title bar, the service bar (shown only
	 * when opened from a service), the message list and the input row.
	 */
	private View buildContentView() {
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		// Inflated with attachToRoot false and then added, so it comes first in the vertical
		// order, above the service bar.
		root.addView(LayoutInflater.from(this).inflate(R.layout.hm_title_bar, root, false));

		// 8 dp converted to pixels for this display. It is the padding of both bars.
		int pad = AppUtils.dipToPx(this, 8.0f);

		serveBar = new LinearLayout(this);
		serveBar.setOrientation(LinearLayout.HORIZONTAL);
		serveBar.setGravity(Gravity.CENTER_VERTICAL);
		serveBar.setPadding(pad, pad, pad, pad);
		serveBar.setBackgroundColor(Color.rgb(0xf3, 0xf3, 0xf3));
		// Hidden by default. initView makes it visible only for the service-detail entry with a
		// title.
		serveBar.setVisibility(View.GONE);
		serveTitleView = new TextView(this);
		// Width 0 with weight 1 gives the title all the width the button leaves over.
		serveBar.addView(serveTitleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		buttonSendServe = new Button(this);
		buttonSendServe.setText("发送服务");
		serveBar.addView(buttonSendServe);
		root.addView(serveBar);

		listView = new ListView(this);
		listView.setDivider(null);
		// TRANSCRIPT_MODE_ALWAYS_SCROLL keeps the list scrolled to the bottom as items are added.
		listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		// Height 0 with weight 1 lets the list fill the space between the bars, which keeps the
		// input row at the bottom.
		root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

		LinearLayout inputBar = new LinearLayout(this);
		inputBar.setOrientation(LinearLayout.HORIZONTAL);
		inputBar.setGravity(Gravity.CENTER_VERTICAL);
		inputBar.setPadding(pad, pad, pad, pad);
		mEditTextContent = new EditText(this);
		inputBar.addView(mEditTextContent, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		buttonSend = new Button(this);
		buttonSend.setText("发送");
		inputBar.addView(buttonSend);
		root.addView(inputBar);

		return root;
	}

	private void initView() {
		Intent intent = getIntent();
		toChatUsername = intent.getStringExtra(IntentKey.HXUserId.getKey());
		// Stays -1 when the opener passes no Pageid, so the service bar stays hidden.
		pageid = intent.getIntExtra(IntentKey.Pageid.getKey(), -1);
		serverId = intent.getLongExtra(IntentKey.ServerId.getKey(), -1);
		serverTitle = intent.getStringExtra(IntentKey.ServerTitle.getKey());
		serverPic = intent.getStringExtra(IntentKey.ServerPic.getKey());
		serverContent = intent.getStringExtra(IntentKey.ServerContent.getKey());

		/** title */
		initTitleNavBar();
		showLeftNavBtn(R.drawable.hm_d_title_back_selecter);
		// The title is the contact's nickname, or the chat user name when no local contact has one.
		User user = UserUtils.getUser(ChatActivity.this, toChatUsername);
		if (user != null && StringUtils.isNotEmpty(user.getNick())) {
			toChatNickname = user.getNick();
		} else {
			toChatNickname = toChatUsername;
		}
		mTitleTextView.setText("" + toChatNickname);

		// 服务卡片
		if (PageCode.ServiceDetailActivity.getCode() == pageid && StringUtils.isNotEmpty(serverTitle)) {
			serveTitleView.setText(serverTitle);
			serveBar.setVisibility(View.VISIBLE);
			// The listener is attached only here, so the button does something only when the bar
			// is shown.
			buttonSendServe.setOnClickListener(this);
		}

		buttonSend.setOnClickListener(this);

		// 聊天人
		conversation = EMChatManager.getInstance().getConversation(toChatUsername);
		// Opening the conversation reads all its messages.
		conversation.resetUnreadMsgCount();

		// The adapter must exist before refreshUI, which calls adapter.refresh.
		adapter = new MessageAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// The list has no header views, so the position indexes the adapter's messages
				// directly.
				EMMessage message = adapter.getItem(position);
				Intent menu = new Intent(ChatActivity.this, ContextMenu.class);
				// The position travels to ContextMenu and back in its result. onActivityResult
				// checks it again, because the list may have changed in the meantime.
				menu.putExtra("position", position);
				// ContextMenu receives the message type as its enum ordinal, together with this
				// screen's page code.
				menu.putExtra("type", message.getType().ordinal());
				menu.putExtra(IntentKey.Pageid.getKey(), PageCode.ChatActivity.getCode());
				startActivityForResult(menu, REQUEST_CODE_CONTEXT_MENU);
				// Returning true consumes the long press, so no item click follows it.
				return true;
			}
		});
		refreshUI();
	}

	/** Reloads the conversation's messages into the list and shows the newest. */
	private void refreshUI() {
		// Looked up again each time, since a login in between gives the chat client new conversations.
		conversation = EMChatManager.getInstance().getConversation(toChatUsername);
		// adapter.refresh keeps the returned list itself and does not copy it. The adapter shows
		// whatever that list holds until the next refresh.
		adapter.refresh(conversation.getAllMessages());
		if (adapter.getCount() > 0) {
			// Selecting the last index scrolls to the newest message; for 5 messages that is
			// position 4. The call is skipped on an empty list, where the index would be -1.
			listView.setSelection(adapter.getCount() - 1);
		}
	}

	@Override
	public void onClick(View view) {
		if (view == buttonSend) {
			String content = mEditTextContent.getText().toString();
			// Whitespace-only input is not sent. A non-blank text is sent untrimmed, so "  hi "
			// keeps its spaces.
			if (!TextUtils.isEmpty(content.trim())) {
				// A null pushMsgJson marks a plain text. It also tells sendText to clear the input
				// box afterwards.
				sendText(toChatUsername, content, null);
			}
		} else if (view == buttonSendServe) {
			sendServe();
		}
	}

	/**
	 * 发送文本消息: to the receiver's conversation, with the sender's uid, nickname and icon (and, for a
	 * card, the push message as JSON) as attributes.
	 */
	private void sendText(final String receiver, String content, String pushMsgJson) {
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.addBody(new TextMessageBody(content));
		message.setAttribute(IntentKey.Attr_TxUid.getKey(), AppUtils.getLoginUid(mContext));
		message.setAttribute(IntentKey.Attr_TxNickname.getKey(), AppUtils.getLoginNickname(mContext));
		message.setAttribute(IntentKey.Attr_TxIcon.getKey(), AppUtils.getLoginIcon(mContext));
		if (pushMsgJson != null) {
			message.setAttribute(IntentKey.Attr_pushMsg.getKey(), pushMsgJson);
		}
		// This is the receiver: the current peer, or the contact picked in forward.
		message.setReceipt(receiver);

		// Both callbacks post their toasts through runOnUiThread, so they need not be called on
		// the UI thread.
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
			@Override
			public void onSuccess() {
				// Success is announced only for a forward. A message to this chat's peer shows up
				// in the list instead.
				if (!receiver.equals(toChatUsername)) {
					runOnUiThread(new Runnable() {
						public void run() {
							mToast.show("已发送");
						}
					});
				}
			}

			@Override
			public void onError(int code, final String error) {
				runOnUiThread(new Runnable() {
					public void run() {
						mToast.show("发送失败：" + error);
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
		// This runs as soon as sendMessage returns, without waiting for the callback. A forward to
		// another user leaves this list and the input box untouched.
		if (receiver.equals(toChatUsername)) {
			// A card send keeps whatever is typed, since the card's text comes from the service
			// and not from the box.
			if (pushMsgJson == null) {
				mEditTextContent.setText("");
			}
			refreshUI();
		}
	}

	/** 发送服务卡片: the service as a T2 card whose link opens its detail page. */
	private void sendServe() {
		PushMsgVO pushMsgVO = new PushMsgVO();
		// The service id is both the card's id and its Serve_detail link point.
		pushMsgVO.setId(String.valueOf(serverId));
		pushMsgVO.setTemplate(TemplateType.T2.getKey());
		pushMsgVO.setLinkType(JumpPage.Serve_detail.getKey());
		pushMsgVO.setLinkPoint(String.valueOf(serverId));
		PushMsgContentBean bean = new PushMsgContentBean();
		bean.setTitle(serverTitle);
		bean.setPicUrl(serverPic);
		bean.setItem1(serverContent);
		pushMsgVO.setContent(bean);
		// The title becomes the text body, which is what MessageAdapter and the conversation list
		// show. The card itself goes as fastjson JSON in the Attr_pushMsg attribute.
		sendText(toChatUsername, serverTitle, JSON.toJSONString(pushMsgVO));
	}

	/*** 处理消息 **/
	private void NewMsgDeal(EMMessage message) {
		// For a one-to-one message, the conversation key is the sender.
		String username = message.getFrom();
		boolean isGroup = (message.getChatType() == ChatType.GroupChat) || (message.getChatType() == ChatType.ChatRoom);
		if (isGroup) {
			// In group and chat-room messages, the To field names the group, and that is the
			// conversation key.
			username = message.getTo();
		}
		// A message of this conversation is shown at once (and so is read); any other goes to the
		// notifier.
		if (username != null && username.equals(toChatUsername)) {
			AppUtils.parsePushMsg(mContext, message);
			// The unread count is reset after refreshUI, so the new message counts as read once it
			// is on screen.
			runOnUiThread(new Runnable() {
				public void run() {
					refreshUI();
					conversation.resetUnreadMsgCount();
				}
			});
			// A shown message still vibrates and plays a tone. Only messages of other
			// conversations go to onNewMsg.
			HXSDKHelper.getInstance().getNotifier().viberateAndPlayTone(message);
		} else {
			HXSDKHelper.getInstance().getNotifier().onNewMsg(message);
		}
	}

	/** 新消息 */
	@Override
	public void onEvent(EMNotifierEvent event) {
		// Only EventNewMessage is registered in onResume, so the default branch just guards
		// against other events.
		switch (event.getEvent()) {
		case EventNewMessage: // 普通消息
			NewMsgDeal((EMMessage) event.getData());
			break;
		default:
			break;
		}
	}

	/** 右键菜单 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Other request codes, and results that carry no data, are ignored.
		if (requestCode != REQUEST_CODE_CONTEXT_MENU || data == null) {
			return;
		}
		int position = data.getIntExtra("position", -1);
		// The list may have shrunk since the menu opened. For example, position 7 on a 5-message
		// list is dropped.
		if (position < 0 || position >= adapter.getCount()) {
			return;
		}
		EMMessage message = adapter.getItem(position);
		switch (resultCode) {
		case 1: // 复制消息
			ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			// A message that is not text copies an empty string, as textOf returns "".
			clipboard.setPrimaryClip(ClipData.newPlainText(null, textOf(message)));
			mToast.show(getString(R.string.clipboard_copy));
			break;
		case 2: // 删除消息
			// Removal is by message id. refreshUI then reloads, so the positions match the
			// conversation again.
			conversation.removeMessage(message.getMsgId());
			refreshUI();
			break;
		case 3: // 转发消息
			forward(message);
			break;
		default:
			break;
		}
	}

	/** 转发: the user's chat contacts (not the system accounts, not this chat's peer) to pick the receiver from. */
	private void forward(final EMMessage message) {
		// contacts and names are filled in step, so the dialog's index which selects the matching
		// User.
		final List<User> contacts = new ArrayList<User>();
		List<String> names = new ArrayList<String>();
		// The entries keep the iteration order of the application's contact map.
		for (User user : CApplication.getInstance().getContactList().values()) {
			if (!UserType.Admin.getValue().equals(user.getType()) && !user.getUsername().equals(toChatUsername)) {
				contacts.add(user);
				names.add(user.getNick());
			}
		}
		new AlertDialog.Builder(this).setItems(names.toArray(new String[0]), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The forward sends a new message from the logged-in user, with the same text and
				// any card JSON. Because the receiver differs from toChatUsername, only a toast
				// confirms it.
				sendText(contacts.get(which).getUsername(), textOf(message), message.getStringAttribute(IntentKey.Attr_pushMsg.getKey(), null));
			}
		}).show();
	}

	/** The text of a TXT message, "" for any other. */
	static String textOf(EMMessage message) {
		// instanceof is false for a null body as well, so a message without a body also yields "".
		// ModChatAllHistoryFragment uses this for its last-message preview.
		if (message.getBody() instanceof TextMessageBody) {
			String text = ((TextMessageBody) message.getBody()).getMessage();
			return text == null ? "" : text;
		}
		return "";
	}

	/*** 左上角返回按钮 **/
	@Override
	protected void HandleLeftNavBtn() {
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 添加页面控制
		((DemoHXSDKHelper) DemoHXSDKHelper.getInstance()).pushActivity(this);
		// Registered here and removed in onStop, so events reach this screen only while it is
		// started.
		EMChatManager.getInstance().registerEventListener(this, new EMNotifierEvent.Event[] { EMNotifierEvent.Event.EventNewMessage });
		// Messages that came while the screen was hidden are shown now.
		refreshUI();
		conversation.resetUnreadMsgCount();
	}

	@Override
	protected void onStop() {
		EMChatManager.getInstance().unregisterEventListener(this);
		// 删除页面控制
		((DemoHXSDKHelper) DemoHXSDKHelper.getInstance()).popActivity(this);
		super.onStop();
	}

	/** The messages of the conversation, received on the left and sent on the right, each with its time. */
	class MessageAdapter extends BaseAdapter {
		/**
		 * Starts as an empty list, so getCount works before the first refresh.
		 */
		private List<EMMessage> messages = new ArrayList<EMMessage>();

		void refresh(List<EMMessage> list) {
			messages = list;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public EMMessage getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id, so ids are not stable across refreshes.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Each row is built once and reused. Its ViewHolder, stored as the row's tag, saves
			// rebuilding it and looking up its views.
			if (convertView == null) {
				int pad = AppUtils.dipToPx(ChatActivity.this, 8.0f);
				LinearLayout row = new LinearLayout(ChatActivity.this);
				row.setOrientation(LinearLayout.VERTICAL);
				row.setPadding(pad, pad / 2, pad, pad / 2);
				holder = new ViewHolder();
				holder.timestamp = new TextView(ChatActivity.this);
				holder.timestamp.setTextSize(12);
				holder.timestamp.setTextColor(Color.GRAY);
				holder.timestamp.setGravity(Gravity.CENTER_HORIZONTAL);
				row.addView(holder.timestamp, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				holder.content = new TextView(ChatActivity.this);
				holder.content.setPadding(pad, pad, pad, pad);
				holder.content.setTextColor(Color.BLACK);
				row.addView(holder.content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				row.setTag(holder);
				convertView = row;
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			EMMessage message = getItem(position);
			// getMsgTime is in milliseconds, which is what the Date constructor expects.
			holder.timestamp.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
			// The SPANNABLE buffer keeps the spans that getSmiledText puts into the text.
			holder.content.setText(SmileUtils.getSmiledText(ChatActivity.this, textOf(message)), BufferType.SPANNABLE);
			boolean sent = message.direct == EMMessage.Direct.SEND;
			((LinearLayout.LayoutParams) holder.content.getLayoutParams()).gravity = sent ? Gravity.RIGHT : Gravity.LEFT;
			// Gravity and background are set on every bind, because a recycled row may last have
			// shown a message in the other direction.
			holder.content.setBackgroundColor(sent ? Color.rgb(0xd4, 0xed, 0xc9) : Color.rgb(0xee, 0xee, 0xee));
			return convertView;
		}
	}

	/**
	 * Holds a row's time and text views and is stored as the row's tag.
	 */
	static class ViewHolder {
		TextView timestamp;
		TextView content;
	}
}
