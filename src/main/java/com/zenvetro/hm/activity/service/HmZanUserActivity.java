/*
 * Lists the users who liked, viewed or visited a service, in pages, with pull to refresh and load
 * more. initView reads the interaction type and service id from the extras, builds the list in
 * code and wires refresh and load more to getList. onCreate then loads the first page. Each
 * request registers a receiver for its own action, and handleCBroadcast maps that action to its
 * own success or fail code, so handleBaseMessage knows whether to replace the list or append to
 * it. Paging state lives in offset and latest_time: setPage updates both from each page, and load
 * more sends them back.
 */
package com.zenvetro.hm.activity.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenvetro.common.activity.CBaseActivity;
import com.zenvetro.hm.model.ModelPageList;
import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.Service.ZanUserVO;
import com.zenvetro.hm.model.user.UserBO;
import com.zenvetro.hm.widgets.CListView;
import com.misano.circle.V500.ActionCode;
import com.misano.circle.V500.AppConfig;
import com.misano.circle.V500.AppUtils;
import com.misano.circle.V500.ContinueAction;
import com.misano.circle.V500.FlagType;
import com.misano.circle.V500.IntentKey;
import com.misano.circle.V500.InteractionType;
import com.misano.circle.V500.ResultCode;
import com.misano.circle.V500.ServiceApi2;
import com.misano.circle.V500.ServiceListRequest;
import com.misano.circle.V500.ZanUserAdapter;
import com.misano.yuanquan.R;

import java.util.ArrayList;

/**
 * The users who liked (isZan "zan", or true), viewed ("review") or visited ("visit") a service,
 * newest first, paged; a row opens that user's page. The service is the ServerId extra; the
 * visitor list has none and lists this user's visitors.
 */
public class HmZanUserActivity extends CBaseActivity
{
	/**
	 * Each request kind (first load, load more and refresh) has its own success and fail codes,
	 * chosen by action in handleCBroadcast.
	 */
	private final char MSG_ID_Show_Success = 201, MSG_ID_Show_Fail = 200;
	private final char MSG_ID_Show_Success_Loadmore = 301, MSG_ID_Show_Fail_Loadmore = 300;
	private final char MSG_ID_Show_Success_Refresh = 401, MSG_ID_Show_Fail_Refresh = 400;

	private CListView listView;
	private ZanUserAdapter adapter;
	/**
	 * Stays empty unless a ServerId extra is given, and is sent as is with every request.
	 */
	private String serveId = "";
	private String interactionType;

	// loadmore
	private int offset = FlagType.Default.getValue();
	/**
	 * The paging cursor of the last page received, sent with the next load more. A first load or
	 * refresh starts from the default offset and an empty time instead.
	 */
	private String latest_time = "";

	private void initView()
	{
		Bundle extras = getIntent().getExtras();
		// Read as a plain Object because openers put different types under this key.
		Object isZan = extras == null ? null : extras.get(IntentKey.isZan.getKey());
		// The service list passes true, the other openers an InteractionType value.
		interactionType = isZan instanceof String ? (String) isZan : InteractionType.Zan.getValue();
		Object serverId = extras == null ? null : extras.get(IntentKey.ServerId.getKey());
		if (serverId != null)
			serveId = String.valueOf(serverId);

		// The screen has no layout of its own: the shared title bar above the list.
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		LayoutInflater.from(this).inflate(R.layout.hm_title_bar, root, true);
		listView = new CListView(this, null);
		root.addView(listView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);

		super.initTitleNavBar();
		super.showLeftNavBtn(R.drawable.hm_d_title_back_selecter);
		// Any type other than like or view, including an unknown one, gets the visitors title.
		if (InteractionType.Zan.getValue().equals(interactionType))
			mTitleTextView.setText("赞过的人");
		else if (InteractionType.ReView.getValue().equals(interactionType))
			mTitleTextView.setText("浏览过的人");
		else
			mTitleTextView.setText("访客");

		adapter = new ZanUserAdapter(this, new ArrayList<UserBO>());
		listView.setAdapter(adapter);
		listView.setCOnRefreshListener(new CListView.OnRefreshListener()
		{
			@Override
			public void onRefresh()
			{
				// A refresh starts over from the first page, with the default offset and an empty
				// time rather than the stored cursor.
				getList(ActionCode.YC_ACTION_Zan_List_Refresh.getCode(), FlagType.Default.getValue(), "");
			}
		});
		listView.setCOnLoadmoreListener(new CListView.OnLoadmoreListener()
		{
			@Override
			public void onLoadmore()
			{
				// Load more continues from the cursor that setPage stored from the last page.
				getList(ActionCode.YC_ACTION_Zan_List_Loadmore.getCode(), offset, latest_time);
			}
		});
	}

	private void getList(String action, int offset, String latestTime)
	{
		initBroadcastReceiver(action);
		// The offset parameter hides the field of the same name; callers pass either the default
		// value or the field itself.
		new ServiceListRequest(mContext).requestPraisePersons(action, serveId, offset, latestTime,
				interactionType);
	}

	// //////////////////////////////////////////////////////////////////////////// Override Life Cycle
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		AppConfig.getInstance().addActivity(this);
		initView();
		// handleBaseMessage closes this dialog on whichever message the reply produces.
		loadProgressDialog(getString(R.string.hm_request_title));
		getList(ActionCode.YC_ACTION_Zan_List.getCode(), FlagType.Default.getValue(), "");
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		adapter.recycle();
	}

	/** Keeps the paging position of a page and hides the footer after the last page. */
	private void setPage(ModelPageList<UserBO> users)
	{
		if (users.getPage() != null)
		{
			// ntof is the offset the next load more request sends.
			offset = users.getPage().getNtof();
			latest_time = users.getPage().getLatestTime();
		}
		// No page info, or an offset equal to the Stop value, means nothing more can be loaded, so
		// the footer goes. Otherwise a footer removed earlier is added back.
		if (users.getPage() == null || offset == ContinueAction.Stop.getValue())
			listView.onLoadmoreRemoveFooterView();
		else if (listView.isRemoveFooterView)
			listView.onRefreshCompleteAddFooterView();
	}

	// //////////////////////////////////////////////////////////////////////////////// Handler Entryy
	@SuppressWarnings("unchecked")
	@Override
	protected void handleBaseMessage(Message msg)
	{
		super.handleBaseMessage(msg);
		super.dismissProgressDialog();
		switch (msg.what)
		{
		case MSG_ID_Show_Success:
		case MSG_ID_Show_Success_Refresh:
		{
			ModelPageList<UserBO> users = (ModelPageList<UserBO>) msg.obj;
			// First load and refresh replace the whole list, while load more below only appends.
			adapter.removeAllObj();
			if (users.getList() != null)
				adapter.addNewsToEnd(users.getList());
			adapter.notifyDataSetChanged();
			setPage(users);
			listView.onRefreshComplete();
			// The empty notice is checked after filling, so it shows only when the page brought no
			// users.
			if (adapter.getCount() == 0)
				mToast.show(getString(R.string.hm_no_data));
			break;
		}
		case MSG_ID_Show_Success_Loadmore:
		{
			ModelPageList<UserBO> users = (ModelPageList<UserBO>) msg.obj;
			if (users.getList() != null)
				adapter.addNewsToEnd(users.getList());
			adapter.notifyDataSetChanged();
			listView.onLoadmoreComplete();
			// The cursor stored from this page is what the next load more sends.
			setPage(users);
			break;
		}
		case MSG_ID_Show_Fail:
		case MSG_ID_Show_Fail_Refresh:
			listView.onRefreshComplete();
			// Without a network, a fixed no-network text replaces the server's message, which may
			// be null.
			mToast.show(AppUtils.isNetworkConnected(mContext) ? msg.getData().getString("msg")
					: getString(R.string.hm_no_network));
			break;
		case MSG_ID_Show_Fail_Loadmore:
			listView.onLoadmoreComplete();
			mToast.show(msg.getData().getString("msg"));
			break;
		default:
			break;
		}
	}

	// //////////////////////////////////////////////////////////////////////////////////// Broadcast Receiver
	@Override
	protected void handleCBroadcast(Context context, Intent intent)
	{
		super.handleCBroadcast(context, intent);
		String action = intent.getAction();
		char success, fail;
		// The action tells which request this reply answers; replies to any other action are
		// dropped without a message.
		if (ActionCode.YC_ACTION_Zan_List.getCode().equals(action))
		{
			success = MSG_ID_Show_Success;
			fail = MSG_ID_Show_Fail;
		}
		else if (ActionCode.YC_ACTION_Zan_List_Loadmore.getCode().equals(action))
		{
			success = MSG_ID_Show_Success_Loadmore;
			fail = MSG_ID_Show_Fail_Loadmore;
		}
		else if (ActionCode.YC_ACTION_Zan_List_Refresh.getCode().equals(action))
		{
			success = MSG_ID_Show_Success_Refresh;
			fail = MSG_ID_Show_Fail_Refresh;
		}
		else
			return;

		Message m = this.mBaseHandler.obtainMessage();
		Bundle b = new Bundle();
		ResponseVO<ZanUserVO> vo = new ServiceApi2(context).getZanUsers(
				intent.getStringExtra(IntentKey.MSG.getKey()));
		// Success needs a parsed reply with the Success status, data and a users page. A missing
		// piece sends the fail code, with a null message when nothing was parsed.
		if (vo != null && vo.getStatus() == ResultCode.Success.getCode() && vo.getData() != null
				&& vo.getData().getUsers() != null)
		{
			m.what = success;
			m.obj = vo.getData().getUsers();
		}
		else
		{
			m.what = fail;
			b.putString("msg", vo == null ? null : vo.getMsg());
		}
		m.setData(b);
		mBaseHandler.sendMessage(m);
	}
}
