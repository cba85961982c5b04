/*
 * Shows the stored leave-message notices for one chat partner, whose chat id comes from the
 * intent. The list is loaded from a local DAO only when that partner resolves to the admin account
 * for leave messages. Between onResume and onStop it listens for new chat messages: one belonging
 * to this conversation is parsed and the list is reloaded, and any other message goes to the
 * notifier. A delete result from the context menu removes the item's linked conversation messages
 * and its stored rows, then reloads. The adapter, pushMsgDao and conversation are all set in
 * initView, and the first two stay null when the partner check fails.
 */
package com.easemob.hx.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.ChatType;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.easemob.chatuidemo.domain.User;
import com.easemob.chatuidemo.utils.UserUtils;
import com.easemob.hx.adapter.MessageAdminAdapter;
import com.easemob.hx.db.IM_Notice_LeaveMsg.PushMsgDao;
import com.zenvetro.common.activity.CBaseActivity;
import com.zenvetro.hm.model.IMSG.PushMsgVO;
import com.misano.circle.V500.StringUtils;
import com.misano.circle.V500.ActionCode;
import com.misano.circle.V500.IntentKey;
import com.misano.circle.V500.AppUtils;
import com.misano.circle.V500.DefaultValues;
import com.misano.circle.V500.UserType;
import com.misano.circle.V500.AdminAccount;
import com.misano.circle.V500.PreferenceUtils;
import com.misano.circle.V500.AppConfig;
import com.misano.yuanquan.R;

import java.util.List;

public class ChatAdminActivity extends CBaseActivity implements View.OnClickListener, EMEventListener {
	ListView home_server_lv2;
	MessageAdminAdapter adapter;
	/****** 系统消息-数据库 */
	PushMsgDao pushMsgDao;
	private List<PushMsgVO> listPushMsg;

	/****** view */
	private LinearLayout haoduo_loading_view;
	private LinearLayout haoduo_no_data_view;
	private LinearLayout haoduo_no_net_view;

	/****** view *****/
	private View commit_layout;// 退出
	private Button commit_button;// 退出

	/*** msgID */
	private final char MSG_ID_Show_Success_CheckFinish = 300;

	private String toChatUsername;
	private String toChatNickname;

	private String toChatTxUid;
	private String toChatUserType;

	/** 环信 */
	private EMConversation conversation;

	/*** 处理消息 **/
	private void NewMsgDeal(EMMessage message) {
		// Any exception while parsing or notifying is swallowed, so that message is simply
		// dropped.
		try {
			String username = message.getFrom();
			// Group and chat-room messages are keyed by their recipient (the group id), while
			// one-to-one messages are keyed by their sender; that key is compared with this
			// screen's chat id.
			boolean isGroup = (message.getChatType() == ChatType.GroupChat) || (message.getChatType() == ChatType.ChatRoom);
			if (isGroup)
				username = message.getTo();

			if (username.equals(toChatUsername)) {
				AppUtils.parsePushMsg(mContext,message);

				// The message is parsed first so that the reload that follows reads the store
				// after the parse; only then are the vibration and tone played.
				refreshUIWithNewMessage();
				HXSDKHelper.getInstance().getNotifier().viberateAndPlayTone(message);
			} else {
				HXSDKHelper.getInstance().getNotifier().onNewMsg(message);
			}
		} catch (Exception e) {
		}
	}

	private void initView() {

		/** title */
		initTitleNavBar();
		showLeftNavBtn(R.drawable.hm_d_title_back_selecter);

		/***** loading view */
		haoduo_loading_view = (LinearLayout) findViewById(R.id.haoduo_loading_view);
		haoduo_no_data_view = (LinearLayout) findViewById(R.id.haoduo_no_data_view);
		haoduo_no_net_view = (LinearLayout) findViewById(R.id.haoduo_no_net_view);

		/*** 按钮 */
		commit_layout = findViewById(R.id.commit_layout);
		commit_layout.setOnClickListener(this);

		commit_button = (Button) findViewById(R.id.commit_button);
		commit_button.setOnClickListener(this);

		/** view */
		home_server_lv2 = (ListView) findViewById(R.id.list);

		// If the extra is absent this stays null, and equals(null) in NewMsgDeal is always false,
		// so every message then goes to the notifier.
		toChatUsername = getIntent().getStringExtra(IntentKey.HXUserId.getKey());

		// 聊天人或群id
		conversation = EMChatManager.getInstance().getConversation(toChatUsername);

		// A stored value equal to the default means no valid user id is saved, so the title is
		// blanked and a toast is shown instead of loading anything.
		long uuse = (Long) PreferenceUtils.get(mContext, "user_use_uid", DefaultValues.Default.getValue());// 用户有效id
		if (uuse != DefaultValues.Default.getValue()) {
			User user = UserUtils.getUser(ChatAdminActivity.this, toChatUsername);
			if (user != null) {
				toChatNickname = user.getNick();
				toChatTxUid = user.getUid();
				toChatUserType = user.getType();

				mTitleTextView.setText("" + toChatNickname);

				// The list is built only when the partner's type is non-empty, is Admin, and its
				// uid equals the leave-message admin account; otherwise adapter and pushMsgDao
				// stay null and the list stays empty.
				if (StringUtils.isNotEmpty(toChatUserType)
						&& UserType.Admin.getValue().equals(toChatUserType)
						&& AdminAccount.Admin_Leave_Message.getValue().equals(toChatTxUid)
				) {
					pushMsgDao = new PushMsgDao(this);
					listPushMsg = pushMsgDao.getList_LeaveMsg();
					adapter = new MessageAdminAdapter(this, listPushMsg);
					adapter.setUsername(toChatUsername);
					adapter.setConversation(conversation);

					this.home_server_lv2.setAdapter(adapter);
					// Scrolls to the first row, but only when at least one row was loaded.
					if (this.home_server_lv2.getCount() > 0) {
						this.home_server_lv2.setSelection(0);
					}
				}
			} else {
				mTitleTextView.setText("");
				hideRightNavTxt();
			}
		} else {
			mTitleTextView.setText("");
			hideRightNavTxt();
			mToast.show(getString(R.string.hm_login_userid_isnodata));
		}
	}

	private void refreshUIWithNewMessage() {
		// Returns early for partners that got no list, so new messages then only refresh nothing.
		if (adapter == null) {
			return;
		}
		// Event callbacks may arrive off the UI thread, and adapter changes must run on it.
		runOnUiThread(new Runnable() {
			public void run() {
				adapter.refreshData(pushMsgDao.getList_LeaveMsg());
			}
		});
	}

	/*** 左上角返回按钮 **/
	@Override
	protected void HandleLeftNavBtn() {
		finish();
	}

	/*** 右上角按钮 **/
	@Override
	protected void HandleRightNavBtn() {

	}

	@Override
	public void onClick(View view) {
		// Repeated fast taps are ignored.
		if (AppUtils.isDoubleClick()) {
			return;
		} else {
			switch (view.getId()) {
			case R.id.commit_layout:
			case R.id.commit_button:
				// Both exit views open the same yes/no confirmation, and each of its buttons only
				// dismisses the dialog.
				showYesNoDialog(getString(R.string.hms_prompt), getString(R.string.hm_setting_exituser_confim), null, null, new okBtmListener(), new cancelBtnListener(), null);
				break;
			default:
				break;
			}
		}
	}

	/** 确认按钮 **/
	public class okBtmListener implements android.content.DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}

	/** 取消按钮 **/
	public class cancelBtnListener implements android.content.DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}

	/*** 创建页面时执行 **/
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// The exit calls for both chat screen classes run before this instance registers itself,
		// so they cannot act on the new instance.
		AppConfig.getInstance().exitPointActivity(ChatActivity.class.getName());
		AppConfig.getInstance().exitPointActivity(ChatAdminActivity.class.getName());

		AppConfig.getInstance().addActivity(this);
		setContentView(R.layout.hx_mod_layout_chatadmin);

		// Must follow setContentView, because initView looks up views in that layout.
		initView();

	}

	public ListView getListView() {
		return home_server_lv2;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// back键
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// After finishing, the key is still passed to the superclass.
			finish();
		}

		return super.onKeyDown(keyCode, event);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {

		super.onResume();

		// 添加页面控制
		((DemoHXSDKHelper) DemoHXSDKHelper.getInstance()).pushActivity(this);

		// Paired with the unregister in onStop, so new-message events reach this screen only while
		// it is visible; pushActivity is likewise paired with popActivity.
		EMChatManager.getInstance().registerEventListener(this, new EMNotifierEvent.Event[] { EMNotifierEvent.Event.EventNewMessage });
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {

		EMChatManager.getInstance().unregisterEventListener(this);

		// 删除页面控制
		((DemoHXSDKHelper) DemoHXSDKHelper.getInstance()).popActivity(this);
		super.onStop();
	}

	@Override
	protected void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);

		// Every base message dismisses the progress dialog, whatever its what value.
		dismissProgressDialog();

		switch (msg.what) {
		case MSG_ID_Show_Success_CheckFinish:

			break;
		default:
			break;
		}
	}

	@Override
	protected void handleCBroadcast(Context context, Intent intent) {
		super.handleCBroadcast(context, intent);

		String msg = intent.getStringExtra(IntentKey.MSG.getKey());
		String action = intent.getAction();

		// A message is sent for every broadcast; only the update-finished action sets what, and
		// any other action leaves the obtained message's default what of 0, which falls to
		// default.
		Message message = mBaseHandler.obtainMessage();
		Bundle data = new Bundle();

		if (ActionCode.HM_ACTION_UpdateApp_Finish.getCode().equals(action)) {

			message.what = MSG_ID_Show_Success_CheckFinish;

		}

		// 消息
		message.setData(data);
		mBaseHandler.sendMessage(message);
	}

	/** 新消息 */
	@Override
	public void onEvent(EMNotifierEvent event) {
		switch (event.getEvent()) {
		case EventNewMessage: // 普通消息
		{
			EMMessage message = (EMMessage) event.getData();
			// 提示新消息
			NewMsgDeal(message);
			break;
		}

		default:
			break;
		}
	}

	/**
	 * 隐藏红点
	 *
	 * @param position
	 */
	public void setHideDot(int position) {

		// 得到第一个可显示控件的位置， visiblePosition = 0
		int visiblePosition = home_server_lv2.getFirstVisiblePosition();
		// Converts the adapter position to a child index among the rows on screen, e.g. position 7
		// with first visible 5 gives child 2.
		View view = home_server_lv2.getChildAt(position - visiblePosition);
		// 调用适配器更新界面
		view = home_server_lv2.getAdapter().getView(position, view, home_server_lv2);
		if (view != null) {
			TextView textView = (TextView) view.findViewById(R.id.pushMsg_Title_Red);
			textView.setVisibility(View.GONE);
		}
	}

	/** 右键菜单 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request code 3 is the context-menu request, and result code 2 is what ContextMenu.delete
		// returns.
		switch (requestCode) {
		// 用于右键菜单
		case 3:
			switch (resultCode) {
			case 2: // 删除消息canele
			{
				try {
				// A missing position extra gives -1; the resulting failure, like a null adapter or
				// DAO, is absorbed by the catch.
				PushMsgVO pushMsgVO = (PushMsgVO) adapter.getItem(data.getIntExtra("position", -1));
				
				// Removes each conversation message linked to this notice's link point before its
				// stored rows are deleted.
				List<String> listmsg = pushMsgDao.getMsgIds_LeaveMsg(pushMsgVO.getLinkPoint());
				if (listmsg == null || listmsg.isEmpty()) {
					
				} else {
					if (this.conversation != null) {
						for (String meg_id : listmsg) {
							EMMessage emmessage = this.conversation.getMessage(meg_id);
							this.conversation.removeMessage(meg_id);
						}
					}
				}

				pushMsgDao.deleteBo_LeaveMsg(pushMsgVO.getLinkPoint());

				adapter.refreshData(pushMsgDao.getList_LeaveMsg());
				// Selects the row above the deleted one, e.g. deleting position 3 selects row 2.
				home_server_lv2.setSelection(data.getIntExtra("position", adapter.getCount()) - 1);
				} catch (Exception ex) {
				}
			}
			}
			break;
		// View results fall through to default and are not handled.
		case 4: // 查看
		default:
			break;
		}

	}
}
