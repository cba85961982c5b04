/*
 * Shows the signed-in user's contacts from the app-wide cache, with search, a sidebar and per-row
 * actions, and doubles as a picker for sharing a serve item when started with share extras.
 * setView builds the list and its listeners once, and refresh rebuilds contactList through
 * getHXContactList and sets a new adapter; onResume and each finished action call it. Delete,
 * blacklist and unblacklist take one of two routes chosen by the server environment. In the test
 * environment local methods act at once; otherwise a request goes out through HXContactsClient,
 * and the reply comes back as a broadcast to handleCBroadcast. It is then passed on as a handler
 * message, and handleBaseMessage applies the local change to the user kept in toBeDeleteUser.
 */
package com.easemob.hx.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.chatuidemo.activity.GroupsActivity;
import com.easemob.chatuidemo.activity.NewFriendsMsgActivity;
import com.easemob.chatuidemo.db.InviteMessgeDao;
import com.easemob.chatuidemo.db.UserDao;
import com.easemob.chatuidemo.domain.User;
import com.easemob.chatuidemo.utils.UserUtils;
import com.easemob.chatuidemo.widget.Sidebar;
import com.easemob.hx.adapter.ModContactAdapter;
import com.zenvetro.common.activity.CBaseActivity;
import com.zenvetro.common.app.CApplication;
import com.zenvetro.hm.activity.service.HmZanUserActivity;
import com.zenvetro.hm.model.IM.HXContactsVO;
import com.zenvetro.hm.model.IMSG.PushMsgVO;
import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.bean.PushMsgContentBean;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.UMengFeedbackActivity;
import com.umeng.fb.model.UserInfo;
import com.misano.circle.activity.shop.YcShopFragmentActivity;
import com.misano.circle.V500.ActionCode;
import com.misano.circle.V500.AdminAccount;
import com.misano.circle.V500.AppConfig;
import com.misano.circle.V500.AppUtils;
import com.misano.circle.V500.ClickReportRequest;
import com.misano.circle.V500.DefaultValues;
import com.misano.circle.V500.HXContactsClient;
import com.misano.circle.V500.HxApi;
import com.misano.circle.V500.IntentKey;
import com.misano.circle.V500.JumpPage;
import com.misano.circle.V500.PageCode;
import com.misano.circle.V500.PreferenceUtils;
import com.misano.circle.V500.ResultCode;
import com.misano.circle.V500.ServerEnv;
import com.misano.circle.V500.ShareChannel;
import com.misano.circle.V500.TemplateType;
import com.misano.circle.V500.InteractionType;
import com.misano.circle.V500.UserType;
import com.misano.circle.V500.YnFlag;
import com.misano.yuanquan.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 联系人列表页
 * 
 */
public class ModContactlist_Activity extends CBaseActivity {

	/**
	 * The same list instance is handed to every adapter, so getHXContactList refills it in place
	 * rather than replacing it; setView creates it before the first load.
	 */
	private List<User> contactList;
	private ListView listView;
	/**
	 * Read in onResume: the list is reloaded on return only while this is false.
	 */
	private boolean hidden;
	ModContactAdapter adapter;

	// 通过环信删除和添加好友(好友管理)
	private final char MSG_ID_Show_Success_ContactsDel = 0x195;
	/**
	 * Like the success code above, these char constants become Message.what values in
	 * handleCBroadcast and case labels in handleBaseMessage. Each operation has one success and
	 * one failure code, and all must differ from each other and from 0, which is the what value
	 * left by a broadcast no branch matches.
	 */
	private final char MSG_ID_Show_Fail_ContactsDel = 0x196;
	private final char MSG_ID_Show_Success_Contacts_moveToBlacklist = 0x197;
	private final char MSG_ID_Show_Fail_Contacts_moveToBlacklist = 0x198;
	private final char MSG_ID_Show_Success_Contacts_outToBlacklist = 0x199;
	private final char MSG_ID_Show_Fail_Contacts_outToBlacklist = 0x19a;

	private ImageView addContactView;
	InputMethodManager inputMethodManager;
	ImageButton clearSearch;
	EditText query;
	private Sidebar sidebar;
	// 联系人的错误信息(状态错误)
	public RelativeLayout errorItem;
	public TextView errorText;

	/********** 待删除的好友*****************/
	User toBeDeleteUser;

	/********** 意见反馈的相关属性 *****************/
	FeedbackAgent agent;

	/************* 自定义分享相关参数START **************/
	int pageid = -1;
	/**
	 * Share parameters, filled from intent extras in initView. pageid decides share mode, serveId
	 * becomes both the pushed message id and its link target, and token gates the share report.
	 * Any string extra missing from the intent sets its field to null, replacing the empty
	 * default.
	 */
	long serveId = -1;
	String title = "";
	String pic = "";
	String content = "";
	String jumpUrl = "";
	String token = "";
	/************* 自定义分享相关参数END **************/

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hx_mod_fragment_contact_list);

		// initView must run first: setView uses the views looked up there, and getHXContactList
		// reads the pageid it takes from the intent.
		initView();
		setView();
	}

	private void initView() {
		initTitleNavBar();
		mTitleTextView.setText(getString(R.string.hm_contacts));
		showLeftNavBtn(R.drawable.hm_d_title_back_selecter);

		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		errorItem = (RelativeLayout) findViewById(R.id.rl_error_item);
		errorText = (TextView) errorItem.findViewById(R.id.tv_connect_errormsg);

		listView = (ListView) findViewById(R.id.list);
		sidebar = (Sidebar) findViewById(R.id.sidebar);
		sidebar.setListView(listView);

		query = (EditText) findViewById(R.id.query);
		clearSearch = (ImageButton) findViewById(R.id.search_clear);
		addContactView = (ImageView) findViewById(R.id.iv_new_contact);

		/*************** 自定义分享相关参数START **************/
		Intent _intent = getIntent();
		// Defaults to -1 when the extra is missing. Only a match with PageCode.ServiceActivity's
		// code switches the screen into share-picker mode, which changes both the list contents
		// and what a row tap does.
		pageid = _intent.getIntExtra(IntentKey.Pageid.getKey(), -1);
		serveId = _intent.getLongExtra(IntentKey.ShareServeId.getKey(), -1);
		title = _intent.getStringExtra(IntentKey.ShareTitle.getKey());
		pic = _intent.getStringExtra(IntentKey.SharePic.getKey());
		content = _intent.getStringExtra(IntentKey.ShareContent.getKey());
		jumpUrl = _intent.getStringExtra(IntentKey.ShareJumpUrl.getKey());
		token = _intent.getStringExtra(IntentKey.ShareToken.getKey());
		/*************** 自定义分享相关参数END **************/
	}

	/**
	 * 从缓存读取我的所有联系人(联系人列表)
	 * */
	final void getHXContactList() {
		try {
			// Clearing in place empties the list the current adapter shows; an exception later in
			// this block is swallowed, which can leave the list partly filled.
			contactList.clear();
			// 获取缓存中的好友
			Map<String, User> _map = CApplication.getInstance().getContactList();
			List<User> _contactList_0 = new ArrayList<User>();
			if (_map != null && !_map.isEmpty()) {
				Iterator<Entry<String, User>> it = _map.entrySet().iterator();
				while (it.hasNext()) {
					Entry<String, User> _entry = it.next();
					// username = cache内部key;value=>User;easemob里面的返回值.
					final User user = _entry.getValue();
					// Admin-typed users are held aside so they can be placed ahead of ordinary
					// contacts after sorting; every other user goes into contactList.
					if (UserType.Admin.getValue().equals(user.getType())) {// 系统账号
						_contactList_0.add(user);
					} else {
						// 添加HM好友
						contactList.add(user);
					}
				}
				// 排序
				if (contactList != null && !contactList.isEmpty()) {
					Collections.sort(contactList, new Comparator<User>() {

						@Override
						public int compare(User lhs, User rhs) {
							// Sorts by dateline, newest first. With datelines 5 and 9, compare(5,
							// 9) returns 1, so the user with 9 is listed first; users with equal
							// datelines keep their map order because Collections.sort is stable.
							if (lhs.getDateline() == rhs.getDateline()) {
								return 0;
							} else {
								return lhs.getDateline() < rhs.getDateline() ? 1 : -1;
							}
						}
					});
				}
				// 添加系统账号
				if (_contactList_0 != null && !_contactList_0.isEmpty()) {
					// Outside share mode the admin accounts are inserted at index 0 in map
					// iteration order, unsorted. In share mode they are left out, so only ordinary
					// contacts can receive a share.
					if (PageCode.ServiceActivity.getCode() != pageid) {
						contactList.addAll(0, _contactList_0);
					}
				}
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * 环信删除联系人(通知服务器)
	 */
	private void getHXContactsDel(User user) {
		// Kept for handleBaseMessage, which applies the server's answer to this user. A second
		// request made before the first reply arrives replaces it, so any reply then acts on the
		// latest user.
		toBeDeleteUser = user;
		loadProgressDialog(getString(R.string.deleting));
		String action = ActionCode.HM_ACTION_HXContactDel.getCode();
		// The receiver listens for the same action string handed to the client; that shared string
		// is how the server's reply reaches handleCBroadcast.
		initBroadcastReceiver(action);
		Long loginUserId = Long.valueOf(DefaultValues.Default.getValue());
		loginUserId = (Long) PreferenceUtils.get(mContext, "user_use_uid", DefaultValues.Default.getValue());
		// The request is sent only when a login id is stored and differs from the default;
		// otherwise the progress dialog shown above is closed here and a re-login hint is shown.
		if (loginUserId != null && loginUserId != DefaultValues.Default.getValue()) {
			if (user != null) {
				String HXUserId = user.getUid();
				// The server is given the user's uid, while the cache, database and chat SDK are
				// keyed by the username.
				new HXContactsClient(mContext).deleteContact(action, HXUserId);
			}
		} else {
			// 不存在用户Id，提示用户重新登陆
			dismissProgressDialog();
			mToast.show(getString(R.string.hm_login_userid_isnodata));
		}
	}

	/**
	 * 环信加入黑名单(通知服务器)
	 */
	private void getHXContacts_moveToBlacklist(User user) {
		// Same flow as getHXContactsDel, differing only in dialog text, action code and client
		// call; its reply is handled in the moveToBlacklist branch of handleCBroadcast.
		toBeDeleteUser = user;
		loadProgressDialog(getString(R.string.Is_moved_into_blacklist));
		String action = ActionCode.HM_ACTION_HXContact_moveToBlacklist.getCode();
		initBroadcastReceiver(action);
		Long loginUserId = Long.valueOf(DefaultValues.Default.getValue());
		loginUserId = (Long) PreferenceUtils.get(mContext, "user_use_uid", DefaultValues.Default.getValue());
		if (loginUserId != null && loginUserId != DefaultValues.Default.getValue()) {
			if (user != null) {
				String HXUserId = user.getUid();
				new HXContactsClient(mContext).moveToBlacklist(action, HXUserId);
			}
		} else {
			// 不存在用户Id，提示用户重新登陆
			dismissProgressDialog();
			mToast.show(getString(R.string.hm_login_userid_isnodata));
		}
	}

	/**
	 * 环信移除黑名单(通知服务器)
	 */
	private void getHXContacts_outToBlacklist(User user) {
		// Mirror of the blacklist request; a successful reply leads to
		// setHXContacts_outToBlacklist, which sets the shield flag back to No.
		toBeDeleteUser = user;
		loadProgressDialog(getString(R.string.Is_moved_out_blacklist));
		String action = ActionCode.HM_ACTION_HXContact_outToBlacklist.getCode();
		initBroadcastReceiver(action);
		Long loginUserId = Long.valueOf(DefaultValues.Default.getValue());
		loginUserId = (Long) PreferenceUtils.get(mContext, "user_use_uid", DefaultValues.Default.getValue());
		if (loginUserId != null && loginUserId != DefaultValues.Default.getValue()) {
			if (user != null) {
				String HXUserId = user.getUid();
				new HXContactsClient(mContext).removeFromBlacklist(action, HXUserId);
			}
		} else {
			// 不存在用户Id，提示用户重新登陆
			dismissProgressDialog();
			mToast.show(getString(R.string.hm_login_userid_isnodata));
		}
	}

	/**
	 * 跳转意见反馈
	 */
	private void gotoFB() {
		// A new agent is built on each visit. The stored uid, or the default when none is stored,
		// is merged into any existing contact map under "uid", so other contact fields the agent
		// already held are kept.
		agent = new FeedbackAgent(mContext);
		agent.setDebug(false);
		String loginUid = String.valueOf(PreferenceUtils.get(mContext, "user_use_uid", Long.valueOf(DefaultValues.Default.getValue())));
		// 获取用户信息示例代码, 建议开发者调用getUserInfo接口管理用户资料
		UserInfo loadLocalUserInfo = agent.getUserInfo();
		if (loadLocalUserInfo == null) {
			loadLocalUserInfo = new UserInfo();
		}
		// 在联系方式中加入uid字段
		Map<String, String> _contact = loadLocalUserInfo.getContact();
		if (_contact == null) {
			_contact = new HashMap<String, String>();
		}// end if
		_contact.put("uid", loginUid);
		loadLocalUserInfo.setContact(_contact);
		agent.setUserInfo(loadLocalUserInfo);
		// updateUserInfo runs on a background thread, and the feedback screen opens without
		// waiting for it to finish.
		new Thread(new Runnable() {
			@Override
			public void run() {
				agent.updateUserInfo();
			}
		}).start();

		Intent fBIntent = new Intent(mContext, UMengFeedbackActivity.class);
		startActivity(fBIntent);
	}

	private Hashtable<String, EMConversation> loadConversationsWithRecentChat() {
		// 获取所有会话，包括陌生人
		Hashtable<String, EMConversation> allConversations = EMChatManager.getInstance().getAllConversations();
		return allConversations;
	}

	/**
	 * 拉黑是别人，不是我的联系人
	 * */
	private void moveToBlacklist(final String hxid) {
		// Used in the test environment: the worker thread posts back to the UI thread, which
		// closes the dialog, shows the success text and reloads the list from the cache.
		final ProgressDialog pd = new ProgressDialog(mContext);
		String st1 = getResources().getString(R.string.Is_moved_into_blacklist);
		final String st2 = getResources().getString(R.string.Move_into_blacklist_success);
		final String st3 = getResources().getString(R.string.Move_into_blacklist_failure);
		pd.setMessage(st1);
		pd.setCanceledOnTouchOutside(false);
		pd.show();
		new Thread(new Runnable() {
			public void run() {
				try {
					runOnUiThread(new Runnable() {
						public void run() {
							pd.dismiss();
							mToast.show(st2);
							refresh();
						}
					});
				} catch (Exception e) {
					runOnUiThread(new Runnable() {
						public void run() {
							pd.dismiss();
							mToast.show(st3);
						}
					});
				}
			}
		}).start();

	}

	/**
	 * 好友页面列表
	 * */
	private void setView() {
		// Must exist before getHXContactList runs, which clears it inside a try block that
		// swallows exceptions.
		contactList = new ArrayList<User>();
		getHXContactList();

		// 搜索框
		query.setHint(R.string.search);
		query.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The adapter field is read on each keystroke, so the filter always goes to the
				// adapter refresh set most recently.
				adapter.getFilter().filter(s);
				// The clear button shows only while the box has text; clearing the text fires this
				// watcher again with an empty string and hides it.
				if (s.length() > 0) {
					clearSearch.setVisibility(View.VISIBLE);
				} else {
					clearSearch.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		clearSearch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				query.getText().clear();
			}
		});
		adapter = new ModContactAdapter(mContext, R.layout.hx_mod_row_contact, contactList);
		listView.setAdapter(adapter);

		// * 列表头部（新的朋友 群聊 黑名单...）
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Two reserved usernames mark header rows, not real contacts. They are checked
				// before share mode, so they keep their normal destinations even while sharing.
				String username = adapter.getItem(position).getUsername();
				if ("item_new_friends".equals(username)) {
					// 进入申请与通知页面
					com.easemob.chatuidemo.domain.User _newFriend = CApplication.getInstance().getContactList().get("item_new_friends");
					// Zeroing the unread count on the cached entry before opening the requests
					// screen means the next list rebuild reads zero for that row.
					_newFriend.setUnreadMsgCount(0);
					startActivity(new Intent(mContext, NewFriendsMsgActivity.class));
				} else if ("item_groups".equals(username)) {
					// 进入群聊列表页面
					startActivity(new Intent(mContext, GroupsActivity.class));
				} else if (PageCode.ServiceActivity.getCode() == pageid) {
					// In share mode any other row is a recipient: the share is sent to that
					// username, after which sendShareText closes the screen.
					sendShareText(username);
				} else {
					// The user is looked up again by username through UserUtils rather than taken
					// from the row; a null result makes the tap do nothing.
					User user = UserUtils.getUser(mContext, adapter.getItem(position).getUsername());
					
					if (user != null) {
						if (UserType.Admin.getValue().equals(user.getType())) {
							// Admin accounts are routed by uid: the secretary and notification
							// accounts open ChatActivity, the leave-message account opens
							// ChatAdminActivity, and the visitor account opens the visitor list.
							// Any other admin uid does nothing.
							if (AdminAccount.Admin_Secretary.getValue().equals(user.getUid())) {
				        		Intent intent = new Intent(mContext, ChatActivity.class);
								intent.putExtra(IntentKey.HXUserId.getKey(), username);
								startActivity(intent);
							} else if (AdminAccount.Admin_Notif.getValue().equals(user.getUid())) {
				        		Intent intent = new Intent(mContext, ChatActivity.class);
								intent.putExtra(IntentKey.HXUserId.getKey(), username);
								startActivity(intent);
							} else if (AdminAccount.Admin_Leave_Message.getValue().equals(user.getUid())) {
				        		Intent intent = new Intent(mContext, ChatAdminActivity.class);
								intent.putExtra(IntentKey.HXUserId.getKey(), username);
								startActivity(intent);
							} else if (AdminAccount.Admin_Visitor.getValue().equals(user.getUid())) {
								gotoVisitListPage(username);
							}
						} else {
							// 其它的店铺，也可能没用户id
							if (user.getUid() != null && !String.valueOf(DefaultValues.Default.getValue()).equals(user.getUid())) {
								// 是普通会员,跳转商铺
								Intent _intentUserInfo = new Intent(mContext, YcShopFragmentActivity.class);
								// Reached only when the uid is non-null and differs from the
								// default value as a string; a uid that is not a number makes
								// parseLong throw here.
								_intentUserInfo.putExtra(IntentKey.ServerUid.getKey(), Long.parseLong(user.getUid()));
								mContext.startActivity(_intentUserInfo);
							} else {
								mToast.show(getString(R.string.hm_login_ta_userid_isnodata));
							}
						}// end if
					}// end if
				}
			}
		});
		listView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touching the list hides the keyboard first.
				hideSoftKeyboard();
				// Returning false leaves the touch unconsumed, so scrolling and item clicks still
				// work.
				return false;
			}
		});
		// 右上角加好友
		addContactView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CStartActivity(ModContactlist_Activity.this, new Intent(ModContactlist_Activity.this, com.misano.circle.activity.main.UserSearchActivity.class));
			}
		});
		// 注册上下文菜单
		registerForContextMenu(listView);
	}

	void hideSoftKeyboard() {
		// The hide call is skipped when the window is already set to keep the keyboard hidden, and
		// when no view has focus, since a window token from the focused view is needed.
		if (mContext.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			View view = mContext.getCurrentFocus();
			if (view != null) {
				inputMethodManager.hideSoftInputFromWindow(mContext.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Each branch finds its row by the context-menu position in the current adapter.
		if (item.getItemId() == R.id.delete_contact) {
			// 删除
			User tobeDeleteUser = adapter.getItem(((AdapterContextMenuInfo) item.getMenuInfo()).position);
			// In the test environment the contact is removed locally at once; otherwise the server
			// is asked first and local removal waits for the broadcast reply.
			if (ServerEnv.Test.getValue().equals(AppConfig.getInstance().httpType)) {// 测试环境
				// 删除此联系人
				deleteContact(tobeDeleteUser);
			} else {
				// 正式环境
				// 通知服务器删除好友
				getHXContactsDel(tobeDeleteUser);
			}
			// 删除相关的邀请消息
			InviteMessgeDao dao = new InviteMessgeDao(mContext);
			// Invite messages for this username are deleted right away in both environments,
			// whatever the server later answers.
			dao.deleteMessage(tobeDeleteUser.getUsername());
			return true;
		} else if (item.getItemId() == R.id.add_to_blacklist) {
			User _moveToBlacklist = adapter.getItem(((AdapterContextMenuInfo) item.getMenuInfo()).position);

			if (ServerEnv.Test.getValue().equals(AppConfig.getInstance().httpType)) {// 测试环境
				// 加入黑名单
				moveToBlacklist(_moveToBlacklist.getUsername());
			} else {
				// 正式环境
				// 通知服务器加入黑名单好友
				getHXContacts_moveToBlacklist(_moveToBlacklist);
			}

			return true;
		} else if (item.getItemId() == R.id.out_to_blacklist) {
			// 移出黑名单
			User tobeRemoveUser = adapter.getItem(((AdapterContextMenuInfo) item.getMenuInfo()).position);

			if (ServerEnv.Test.getValue().equals(AppConfig.getInstance().httpType)) {// 测试环境
				// 移出黑名单
				outToBlacklist(tobeRemoveUser.getUsername());
			} else {
				// 正式环境
				// 通知服务器移除黑名单好友
				getHXContacts_outToBlacklist(tobeRemoveUser);
			}
			return true;
		} else if (item.getItemId() == R.id.delete_message) {
			User _deleteMsg = adapter.getItem(((AdapterContextMenuInfo) item.getMenuInfo()).position);
			// Clearing chat history needs no server round trip and works the same in every
			// environment.
			deleteMsg(_deleteMsg);

			return true;
		}
		return super.onContextItemSelected(item);
	}

	/**
	 * 删除联系人
	 * 
	 * @param tobeDeleteUser
	 */
	public void deleteContact(final User tobeDeleteUser) {
		// Test-environment delete: the worker thread posts all removal work back to the UI thread,
		// and the list is reloaded at the end.
		String st = getResources().getString(R.string.deleting);
		final String st2 = getResources().getString(R.string.Delete_failed);
		final ProgressDialog pd = new ProgressDialog(mContext);
		pd.setMessage(st);
		pd.setCanceledOnTouchOutside(false);
		pd.show();
		new Thread(new Runnable() {
			public void run() {
				try {
					runOnUiThread(new Runnable() {
						public void run() {
							pd.dismiss();
							// 本地数据库和APP缓存中删除好友
							UserDao dao = new UserDao(mContext);
							// The local database and the in-memory cache are both keyed by
							// username, so removing from both keeps the next getHXContactList from
							// bringing the row back.
							dao.deleteContact(tobeDeleteUser.getUsername());
							CApplication.getInstance().getContactList().remove(tobeDeleteUser.getUsername());
							// 删除会话
							EMConversation _userEMConversation = tobeDeleteUser.getUserEMConversation();
							// A conversation attached to the user supplies the name and group
							// flag; without one the username is deleted as a one-to-one
							// conversation.
							if (_userEMConversation != null) {
								EMChatManager.getInstance().deleteConversation(_userEMConversation.getUserName(), _userEMConversation.isGroup());
							} else {
								EMChatManager.getInstance().deleteConversation(tobeDeleteUser.getUsername(), false);
							}
							refresh();
						}
					});
				} catch (final Exception e) {
					runOnUiThread(new Runnable() {
						public void run() {
							pd.dismiss();
							mToast.show(st2 + e.getMessage());
						}
					});
				}
			}
		}).start();
	}

	/**
	 * 移出黑名单
	 * 
	 * @param username
	 */
	void outToBlacklist(final String username) {
		// Test-environment counterpart of moveToBlacklist; on the UI thread it closes the dialog,
		// shows the success text and reloads the list.
		final ProgressDialog pd = new ProgressDialog(mContext);
		String st2 = getResources().getString(R.string.Is_moved_out_blacklist);
		final String st3 = getResources().getString(R.string.Move_out_blacklist_success);
		final String st4 = getResources().getString(R.string.Move_out_blacklist_failure);
		pd.setMessage(st2);
		pd.setCanceledOnTouchOutside(false);
		pd.show();
		new Thread(new Runnable() {
			public void run() {
				// 移出黑名单
				try {
					runOnUiThread(new Runnable() {
						public void run() {
							pd.dismiss();
							mToast.show(st3);
							refresh();
						}
					});
				} catch (final Exception e) {
					runOnUiThread(new Runnable() {
						public void run() {
							pd.dismiss();
							mToast.show(st4);
						}
					});
				}
			}
		}).start();
	}

	/**
	 * 刷新界面
	 */
	public void refresh() {
		try {
			if (mContext != null) {
				// Can be called from any thread: the rebuild is posted to the UI thread because it
				// changes the list's data and adapter.
				mContext.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						getHXContactList();
						// A new adapter over the refilled contactList is created each time, so any
						// filtered view held by the old adapter is dropped.
						adapter = new ModContactAdapter(mContext, R.layout.hx_mod_row_contact, contactList);
						listView.setAdapter(adapter);
					}

				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// The long-pressed position indexes the current adapter; without an adapter no menu items
		// are added.
		int position = ((AdapterContextMenuInfo) menuInfo).position;
		User tobeProcessUser = null;
		if (adapter != null) {
			tobeProcessUser = adapter.getItem(position);
		} else {
			return;
		}// end if

		// 屏蔽掉系统账号删除选项
		if (tobeProcessUser.isBlack()) {
			// Blacklisted users get only the unblock menu, and other non-admin users get the
			// regular menu. A non-blacklisted admin account gets no items, which also keeps it out
			// of the delete and blacklist actions.
			mContext.getMenuInflater().inflate(R.menu.hx_mod_context_contact_list_out2, menu);
		} else {
			if (!UserType.Admin.getValue().equals(tobeProcessUser.getType())) {
				mContext.getMenuInflater().inflate(R.menu.hx_mod_context_contact_list2, menu);
			}// end if
		}// end if

	}

	/**
	 * Choice dialog after a share. The chat option opens ChatActivity for taUsername and closes
	 * this screen, the back option only closes this screen, and the contacts option only closes
	 * the dialog so the user can go on picking.
	 */
	public void showDialog_goto(final Activity activity, final Handler handler, final String taUsername) {
		final Dialog dialog = new Dialog(activity, R.style.CommonDialogStyle);
		View view = View.inflate(activity, R.layout.hm_dialog_share_return_select, null);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		dialog.show();
		dialog.setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialogInterface) {
				dialog.dismiss();
			}
		});
		TextView gotoChatView = (TextView) view.findViewById(R.id.gotoChat);
		TextView gotoBackView = (TextView) view.findViewById(R.id.gotoBack);
		TextView gotoContactsView = (TextView) view.findViewById(R.id.gotoContactsList);

		OnClickListener listener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
					case R.id.gotoChat:
						dialog.dismiss();
						dialog.cancel();
						Intent intent = new Intent(activity, ChatActivity.class);
						intent.putExtra(IntentKey.HXUserId.getKey(), taUsername);
						CStartActivity(activity, intent);
						finish();
						break;
					case R.id.gotoBack:
						dialog.dismiss();
						dialog.cancel();
						finish();
						break;
					case R.id.gotoContactsList:
						dialog.dismiss();
						dialog.cancel();
						break;
					default:
						break;
				}
			}
		};

		gotoChatView.setOnClickListener(listener);
		gotoBackView.setOnClickListener(listener);
		gotoContactsView.setOnClickListener(listener);
	}

	/**
	 * 发通知到服务器，要求服务器推动
	 * */
	private void sendShareSuccessService(String channel) {
		// The share is reported only when a login id is stored and the intent carried a token;
		// serveId and the channel name what was shared and where.
		String action = ActionCode.get_1.getCode();
		Long loginUserId = Long.valueOf(DefaultValues.Default.getValue());
		loginUserId = (Long) PreferenceUtils.get(mContext, "user_use_uid", DefaultValues.Default.getValue());
		if (loginUserId != null && loginUserId != DefaultValues.Default.getValue()) {
			if (token != null) {
				new ClickReportRequest(mContext).reportShareSuccessService(action, token, serveId, channel);
			}
		}
	}

	final void sendShareText(final String username) {
		try {
			PushMsgVO pushMsgVO = new PushMsgVO();
			// serveId is used as the message id and as the link point of a serve-detail jump; it
			// stays -1 when the intent had no such extra.
			pushMsgVO.setId(String.valueOf(serveId));
			pushMsgVO.setTemplate(TemplateType.T2.getKey());
			pushMsgVO.setLinkType(JumpPage.Serve_detail.getKey());
			pushMsgVO.setLinkPoint(String.valueOf(serveId));
			pushMsgVO.setListenClick(false);
			pushMsgVO.setListenRead(false);
			// 内容应该以标题为主
			PushMsgContentBean _bean = new PushMsgContentBean();
			_bean.setTitle(title);
			_bean.setPicUrl(pic);
			_bean.setItem1(content);
			pushMsgVO.setContent(_bean);
			// 创建一条文本消息
			EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
			// 设置消息body是标题
			TextMessageBody txtBody = new TextMessageBody(title);
			message.addBody(txtBody);
			// 设置文本重要属性,交流用户信息
			message.setAttribute(IntentKey.Attr_TxUid.getKey(), AppUtils.getLoginUid(mContext));
			message.setAttribute(IntentKey.Attr_TxNickname.getKey(), AppUtils.getLoginNickname(mContext));
			message.setAttribute(IntentKey.Attr_TxIcon.getKey(), AppUtils.getLoginIcon(mContext));

			// 设置接收人
			message.setReceipt(username);
			
			// The structured payload travels as one JSON string attribute, while the visible text
			// body is just the title.
			message.setAttribute(IntentKey.Attr_pushMsg.getKey(), JSON.toJSONString(pushMsgVO));
			
			// 发送消息，并加入到此会话对象中
			EMChatManager.getInstance().sendMessage(message, null);

			EMConversation _conversation = EMChatManager.getInstance().getConversation(username);
			_conversation.addMessage(message);

			// 通知服务器分享成功
			sendShareSuccessService(ShareChannel.TAOXIN.getValue());
        	// Any exception above is swallowed and skips the rest: no report, no toast, and the
        	// screen stays open.
        	mToast.show("分享发送成功");
        	
			finish();
		} catch (Exception ex) {
		}

	}

	@Override
	protected void handleCBroadcast(Context context, Intent intent) {
		super.handleCBroadcast(context, intent);
		String msg = intent.getStringExtra(IntentKey.MSG.getKey());
		String action = intent.getAction();
		// obtainMessage starts with what set to 0. An action no branch below matches still sends
		// this message, and handleBaseMessage then only closes the progress dialog.
		Message message = mBaseHandler.obtainMessage();
		Bundle bundle = new Bundle();
		if (ActionCode.HM_ACTION_HXContactDel.getCode().equals(action)) {// 环信删除联系人
			HxApi hxApi = new HxApi(context);
			// msg is the server reply carried by the broadcast; HxApi turns it into a ResponseVO,
			// and success means its status equals ResultCode.Success's code.
			ResponseVO<HXContactsVO> _HXContactsDel = hxApi.deleteHxContact(msg);

			if (_HXContactsDel != null && _HXContactsDel.getStatus() == ResultCode.Success.getCode()) {
				message.what = MSG_ID_Show_Success_ContactsDel;
			} else {
				message.what = MSG_ID_Show_Fail_ContactsDel;
				if (_HXContactsDel != null) {
					// The server's own text is passed on for the failure toast; a null response
					// leaves the bundle without a "msg" entry.
					bundle.putString("msg", _HXContactsDel.getMsg());
				}
			}
		} else if (ActionCode.HM_ACTION_HXContact_moveToBlacklist.getCode().equals(action)) {// 环信加入黑名单
			HxApi hxApi = new HxApi(context);
			ResponseVO<HXContactsVO> _HXContactsDel = hxApi.addToBlacklist(msg);

			if (_HXContactsDel != null && _HXContactsDel.getStatus() == ResultCode.Success.getCode()) {
				message.what = MSG_ID_Show_Success_Contacts_moveToBlacklist;
			} else {
				message.what = MSG_ID_Show_Fail_Contacts_moveToBlacklist;
				if (_HXContactsDel != null) {
					bundle.putString("msg", _HXContactsDel.getMsg());
				}
			}
		} else if (ActionCode.HM_ACTION_HXContact_outToBlacklist.getCode().equals(action)) {// 环信移除黑名单
			HxApi hxApi = new HxApi(context);
			ResponseVO<HXContactsVO> _HXContactsDel = hxApi.removeFromBlacklist(msg);

			if (_HXContactsDel != null && _HXContactsDel.getStatus() == ResultCode.Success.getCode()) {
				message.what = MSG_ID_Show_Success_Contacts_outToBlacklist;
			} else {
				message.what = MSG_ID_Show_Fail_Contacts_outToBlacklist;
				if (_HXContactsDel != null) {
					bundle.putString("msg", _HXContactsDel.getMsg());
				}
			}
		} 
		
		message.setData(bundle);
		// Passing the result through the base handler lets handleBaseMessage apply it on the
		// handler's thread.
		mBaseHandler.sendMessage(message);

	}

	/*** 环信处理业务结果 ****/
	@Override
	protected void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);
		// The dialog is closed for every message before the switch, so both success and failure
		// end the wait.
		dismissProgressDialog();
		Bundle bundle = msg.getData();
		switch (msg.what) {
			// Local removal happens only after the server confirms, and it acts on the
			// toBeDeleteUser saved when the request was made.
			case MSG_ID_Show_Success_ContactsDel:// 环信删除联系人成功
				// 在本地客户端删除好友后，再查询本地数据库
				setHXContactsDel();
				
				break;
			case MSG_ID_Show_Fail_ContactsDel:// 环信删除联系人失败
				String errMsg = bundle.getString("msg");
				mToast.show(errMsg);
				break;
			case MSG_ID_Show_Success_Contacts_moveToBlacklist:// 环信拉黑好友成功
				setHXContacts_moveToBlacklist();
				break;
			case MSG_ID_Show_Fail_Contacts_moveToBlacklist:// 环信拉黑好友失败
				String errMoveMsg = bundle.getString("msg");
				mToast.show(errMoveMsg);
				break;
			case MSG_ID_Show_Success_Contacts_outToBlacklist:// 环信移除黑名单好友成功
				setHXContacts_outToBlacklist();
				break;
			case MSG_ID_Show_Fail_Contacts_outToBlacklist:// 环信移除黑名单好友失败
				String errOuMsg = bundle.getString("msg");
				mToast.show(errOuMsg);
				break;
		}
	}

	/**
	 * 环信删除联系人,本地客户端、APP缓存
	 */
	private void setHXContactsDel() {
		// Nothing happens unless an earlier request recorded a user.
		if (toBeDeleteUser != null) {
			// UserDao(username)本地客户端删除、（CApplication）APP缓存
			UserDao dao = new UserDao(mContext);
			dao.deleteContact(toBeDeleteUser.getUsername());
			CApplication.getInstance().getContactList().remove(toBeDeleteUser.getUsername());
			// 删除会话
			EMConversation _userEMConversation = toBeDeleteUser.getUserEMConversation();
			if (_userEMConversation != null) {
				EMChatManager.getInstance().deleteConversation(_userEMConversation.getUserName(), _userEMConversation.isGroup());
			} else {
				EMChatManager.getInstance().deleteConversation(toBeDeleteUser.getUsername(), false);
			}
			if (mContext != null) {
				// refresh posts to the UI thread itself, so this outer post only adds one more
				// step.
				mContext.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						//刷新界面
						ModContactlist_Activity.this.refresh();
					}
				});
			}
		}
	}

	/**
	 * 环信拉黑好友,本地客户端、APP缓存
	 */
	private void setHXContacts_moveToBlacklist() {
		if (toBeDeleteUser != null) {
			try {
				// 把APP缓存中的好友，加入黑名单
				Map<String, User> contacts = CApplication.getInstance().getContactList();
				// Only a user already in the cache is flagged. The isBlack flag is what
				// onCreateContextMenu reads to offer the unblock menu after the reload.
				if (contacts.containsKey(toBeDeleteUser.getUsername())) {
					User _user = contacts.get(toBeDeleteUser.getUsername());
					_user.setBlack(true);
					contacts.put(toBeDeleteUser.getUsername(), _user);
				}
				// 联系人数据库里面标记，这样重启会认为是黑名单
				UserDao dao = new UserDao(mContext);
				dao.updateContact_isSheild(toBeDeleteUser.getUsername(), "shield", YnFlag.Yes.getValue());
				
				mContext.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// 刷新界面
						refresh();
					}
				});

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 环信移除黑名单好友,本地客户端、APP缓存
	 */
	private void setHXContacts_outToBlacklist() {
		if (toBeDeleteUser != null) {
			try {
				// 把APP缓存中的好友，移除黑名单
				Map<String, User> contacts = CApplication.getInstance().getContactList();
				// Only a cached user is updated; clearing isBlack brings back the regular context
				// menu for this row after the reload.
				if (contacts.containsKey(toBeDeleteUser.getUsername())) {
					User _user = contacts.get(toBeDeleteUser.getUsername());
					_user.setBlack(false);
					contacts.put(toBeDeleteUser.getUsername(), _user);
				}
				// 解除黑名单,联系人数据库里面标记，这样重启不会认为是黑名单
				UserDao dao = new UserDao(mContext);
				dao.updateContact_isSheild(toBeDeleteUser.getUsername(), "shield", YnFlag.No.getValue());

				mContext.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// 刷新界面
						refresh();
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 通过环信，跳转“访客列表”
	 */
	final void gotoVisitListPage(final String hxUid) {
		Intent intent = new Intent(mContext, HmZanUserActivity.class);
		// Opens the shared interaction-list screen in visit mode for this account's chat id.
		intent.putExtra(IntentKey.isZan.getKey(), InteractionType.Visit.getValue());
		intent.putExtra(IntentKey.HXUserId.getKey(), hxUid);
		CStartActivity(this, intent);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on each return, and only for a logged-in user, so changes other screens made to
		// the cached contacts show up.
		if (!hidden && AppUtils.isLoggedIn(mContext)) {
			refresh();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * 删除和某个人的聊天记录
	 */
	void deleteMsg(final User tobeProcessUser) {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Runs off the UI thread. An existing conversation has its messages cleared;
				// otherwise the conversation is deleted by username as a one-to-one chat.
				EMConversation conversation = tobeProcessUser.getUserEMConversation();
				if(conversation != null ){
					conversation.deleteAllMessages();
				}else{
					EMChatManager.getInstance().deleteConversation(
							tobeProcessUser.getUsername(),false);
					
				}
				
				//发出重新刷新CMainActivity广播
				android.content.Intent intent = new android.content.Intent();
				// Sent with the shared action code so another screen reloads its chat list, after
				// which this list is rebuilt on the UI thread.
				intent.setAction(ActionCode.Act_Other.getCode());
				//item的选中状态
				intent.putExtra(IntentKey.ChatMainRefresh.getKey(), "liaotianliebiao");
	            sendBroadcast(intent);

	            runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
		        		// 刷新界面
						refresh();
					}
				});
			}
		}).start();
	}
}
