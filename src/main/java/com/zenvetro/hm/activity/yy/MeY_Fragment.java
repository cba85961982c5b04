/*
 * Loads the current user's booking list in three modes (first page, pull-to-refresh and load-more)
 * and cancels single orders. Each request method registers a receiver for its own action code and
 * asks RemoteYYService to fetch. The reply arrives as a broadcast whose MSG extra handleCBroadcast
 * parses through YyApi into a ResponseVO, then posts a handler message whose what picks the
 * branch. handleBaseMessage hands the reply to setList, setList_Loadmore or setList_Refresh, which
 * rebuild or extend the adapter. offset and latest_time carry paging state from each reply into
 * the next load-more request.
 */
package com.zenvetro.hm.activity.yy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvetro.common.activity.CBaseFragment;
import com.zenvetro.common.activity.CBaseFragment.CBroadcastReceiver;
import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.YY.UserAndServerListBO_Yy;
import com.zenvetro.hm.model.bean.CBaseUserAndServerBean;
import com.zenvetro.hm.model.bean.NoDataBean;
import com.zenvetro.hm.widgets.CListView;
import com.zenvetro.hm.widgets.CListView.OnLoadmoreListener;
import com.zenvetro.hm.widgets.CListView.OnRefreshListener;
import com.misano.circle.V500.ActionCode;
import com.misano.circle.V500.AppUtils;
import com.misano.circle.V500.ContinueAction;
import com.misano.circle.V500.DefaultValues;
import com.misano.circle.V500.FlagType;
import com.misano.circle.V500.IntentKey;
import com.misano.circle.V500.OrderListAdapter;
import com.misano.circle.V500.OrderStatus;
import com.misano.circle.V500.PreferenceUtils;
import com.misano.circle.V500.RemoteYYService;
import com.misano.circle.V500.ResultCode;
import com.misano.circle.V500.YyApi;
import com.misano.yuanquan.R;

import java.util.ArrayList;

/**
 * 我约TA: the orders this user placed, filtered by the status YyFragment stores under
 * "yy_MeY_status_select_code". The twin of Yme_Fragment (TA约我); accepting, refusing, confirming
 * and closing are the other party's part, so its rows show the orders and offer only to cancel
 * one the other party has not answered yet.
 */
public class MeY_Fragment extends CBaseFragment {

	/**
	 * Rebuilt by setList on every full load; the load-more and refresh handlers change it in place
	 * and leave it alone while it is still null.
	 */
	private OrderListAdapter adapter;

	private View mParentView;
	CListView home_server_lv2;
	private LinearLayout haoduo_no_data_view;
	private LinearLayout haoduo_no_net_view;
	/**
	 * Handler message ids: the hundreds digit names the request (2 first load, 3 load-more, 4
	 * refresh, 5 status change, 6 cancel) and the last digit tells success from failure, except
	 * cancel's 605 and 606. char is unsigned 16-bit, so it holds these values and widens to int
	 * for Message.what and the switch.
	 */
	private final char MSG_ID_Show_Success = 201;
	private final char MSG_ID_Show_Fail = 200;
	private final char MSG_ID_Show_Success_Loadmore = 301;// 执行loadmore操作
	private final char MSG_ID_Show_Fail_Loadmore = 300;// 执行loadmore操作
	private final char MSG_ID_Show_Success_Refresh = 401;// 执行refresh操作
	private final char MSG_ID_Show_Fail_Refresh = 400;// 执行refresh操作
	private final char MSG_ID_Show_Success_ReSelect = 501;// 执行reSelect操作
	private final char MSG_ID_Show_Success_OrderCancel = 605;
	private final char MSG_ID_Show_Fail_OrderCancel = 606;

	// loadmore
	private int offset = FlagType.Default.getValue();
	/**
	 * Both this and offset above are overwritten from each reply's latest_time and ntof. Load-more
	 * sends them back unchanged, while the first load sends 0 and "" and refresh sends
	 * FlagType.Default's value and "", so a new start does not reuse old paging.
	 */
	private String latest_time = "";

	/**
	 * Listens only for the status filter change; it is unregistered in onDestroyView and
	 * registered again in onSaveInstanceState.
	 */
	private CBroadcastReceiver thisBroadcastReceiver = new CBroadcastReceiver(
			this);

	/**
	 * Set by getList, so becoming visible triggers a fetch only until a first load has been
	 * started; refresh and load-more do not touch it.
	 */
	private boolean mHasLoadedOnce = false;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View views = inflater.inflate(R.layout.hm_fragment_yy_me_or_y,
				container, false);
		return views;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mParentView = getView();

		// broadcast
		initBroadcastReceiver2(thisBroadcastReceiver,
				ActionCode.HM_ACTION_Yy_MeY_Status_Select_Change.getCode());

		// Must run before any getList, because the reply handlers use the list view and the
		// empty-state views that initView looks up.
		initView();
		// 我约TA is the first page, shown before any page change makes it visible.
		if (getUserVisibleHint() && !mHasLoadedOnce) {
			getList();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		// The null check skips hints that arrive before onActivityCreated has found the list view;
		// that case is covered by the visibility check in onActivityCreated.
		if (isVisibleToUser && !mHasLoadedOnce && home_server_lv2 != null) {
			getList();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// 取消广播
		unregisterCBroadcast2(thisBroadcastReceiver);

		if (adapter != null) {
			adapter.recycle();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Without a view there is nothing to listen for; otherwise the receiver is unregistered
		// first so that registering it again keeps a single registration.
		if (getView() == null) return;

		// 重新注册广播
		unregisterCBroadcast2(thisBroadcastReceiver);
		initBroadcastReceiver2(thisBroadcastReceiver,
				ActionCode.HM_ACTION_Yy_MeY_Status_Select_Change.getCode());
	}

	// 初始化view
	private void initView() {
		// title 默认情况下隐藏
		setTitleGone(mParentView);

		haoduo_no_data_view = (LinearLayout) mParentView
				.findViewById(R.id.haoduo_no_data_view);
		haoduo_no_net_view = (LinearLayout) mParentView
				.findViewById(R.id.haoduo_no_net_view);
		home_server_lv2 = (CListView) mParentView
				.findViewById(R.id.home_server_lv2);
		home_server_lv2.setCOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				// A pull flagged as a double click is closed at once, although no request is sent.
				if (!AppUtils.isDoubleClick()) {
					getList_refresh();
				} else {
					home_server_lv2.onRefreshComplete();
				}
			}
		});
		home_server_lv2.setCOnLoadmoreListener(new OnLoadmoreListener() {

			@Override
			public void onLoadmore() {
				if (!AppUtils.isDoubleClick()) {
					getList_loadmore();
				} else {
					home_server_lv2.onLoadmoreComplete();
				}
			}
		});
	}

	/**
	 * 重写处理消息方法
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);

		// Closes the dialog that getOrderCancel opens; this runs for every message, so any reply
		// ends it.
		dismissProgressDialog();
		switch (msg.what) {
		case MSG_ID_Show_Success:
			setList((ResponseVO<UserAndServerListBO_Yy>) msg.obj);
			break;

		case MSG_ID_Show_Fail:
			setList(null);
			break;

		// loadmore
		case MSG_ID_Show_Success_Loadmore:
			setList_Loadmore((ResponseVO<UserAndServerListBO_Yy>) msg.obj);
			break;

		case MSG_ID_Show_Fail_Loadmore:
			// Failures carry the server text under "msg", or null when no reply could be parsed;
			// the footer's loading state is ended so the list is usable again.
			mToast.show(msg.getData().getString("msg"));
			home_server_lv2.onLoadmoreComplete();
			break;

		// refresh
		case MSG_ID_Show_Success_Refresh:
			setList_Refresh((ResponseVO<UserAndServerListBO_Yy>) msg.obj);
			break;

		case MSG_ID_Show_Fail_Refresh:
			mToast.show(msg.getData().getString("msg"));
			home_server_lv2.onRefreshComplete();
			break;

		// ReSelect
		case MSG_ID_Show_Success_ReSelect:
			// The filter changed, so the list is fetched from the start with the status code now
			// stored.
			getList();
			break;

		// OrderCancel
		case MSG_ID_Show_Success_OrderCancel:
			// A successful cancel reloads from the first page so the list reflects the cancelled
			// order.
			getList();
			mToast.show(msg.getData().getString("msg"));
			break;

		case MSG_ID_Show_Fail_OrderCancel:
			mToast.show(msg.getData().getString("msg"));
			break;

		default:
			break;
		}
	}

	/** The status YyFragment's filter stored, all orders by default. */
	private String getStatusCode() {
		return (String) PreferenceUtils.get(mContext, "yy_MeY_status_select_code",
				OrderStatus.all.getCode());
	}

	/** The logged-in user's uid, or null after a toast when nobody is logged in. */
	private Long getUid() {
		Long uid = (Long) PreferenceUtils.get(mContext, "user_use_uid",
				DefaultValues.Default.getValue());
		// A missing uid, or one equal to the default value, counts as logged out; callers then
		// send no request.
		if (uid == null || uid == DefaultValues.Default.getValue()) {
			mToast.show(getString(R.string.hm_login_userid_isnodata));
			return null;
		}
		return uid;
	}

	final void getList() {
		// Set before the uid check, so a logged-out first view does not retry on the next
		// visibility change.
		mHasLoadedOnce = true;
		String action_code = ActionCode.HM_ACTION_Yy_MeY_List.getCode();
		initBroadcastReceiver(action_code);
		Long uid = getUid();
		if (uid != null) {
			// 这里传0因为是首次访问, 没有offset
			new RemoteYYService(mContext).requestMeY(action_code, uid,
					getStatusCode(), 0, "");
		}
	}

	final void getList_loadmore() {
		String action_code = ActionCode.HM_ACTION_Yy_MeY_List_Loadmore.getCode();
		initBroadcastReceiver(action_code);
		Long uid = getUid();
		if (uid != null) {
			// Sends the paging values of the previous reply; for example, a reply with ntof 20
			// makes this request start at offset 20.
			new RemoteYYService(mContext).requestMeY(action_code, uid,
					getStatusCode(), offset, latest_time);
		}
	}

	final void getList_refresh() {
		String action_code = ActionCode.HM_ACTION_Yy_MeY_List_Refresh.getCode();
		initBroadcastReceiver(action_code);
		Long uid = getUid();
		if (uid != null) {
			// Refresh 传 FlagType.Default.getValue()值，从列表起始位置开始获取
			new RemoteYYService(mContext).requestMeY(action_code, uid,
					getStatusCode(), FlagType.Default.getValue(), "");
		}
	}

	public void getOrderCancel(String orderId) {
		loadProgressDialog(getString(R.string.hm_request_title));
		String action_code = ActionCode.HM_ACTION_Yy_OrderCancel.getCode();
		initBroadcastReceiver(action_code);
		// The uid is only checked here; the request carries just the order id.
		if (getUid() != null) {
			new RemoteYYService(mContext).requestOrderCancel(action_code, orderId);
		}
	}

	/**
	 * 显示订单列表
	 */
	private void setList(ResponseVO<UserAndServerListBO_Yy> vo) {
		// No network takes priority over any reply: the no-network view is shown, its click
		// retries or opens network settings, and the current adapter is left as it is.
		if (!AppUtils.isNetworkConnected(mContext)) {
			// 显示无网络
			haoduo_no_net_view.setVisibility(View.VISIBLE);
			haoduo_no_net_view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (AppUtils.isNetworkConnected(mContext)) {
						getList();
					} else {
						// 去设置
						CStartActivity_Network_Setting(mContext);
					}
				}
			});
			return;
		}
		haoduo_no_net_view.setVisibility(View.GONE);

		if (vo == null || vo.getData() == null || vo.getData().getOrders() == null
				|| vo.getData().getOrders().isEmpty()) {
			// An empty or failed reply still installs an empty adapter, so rows from an earlier
			// status filter disappear behind the no-data view.
			adapter = new OrderListAdapter(mContext, new ArrayList<CBaseUserAndServerBean>());
			adapter.setMeY_Fragment(this);
			home_server_lv2.setAdapter(adapter);

			// 显示无数据
			haoduo_no_data_view.setVisibility(View.VISIBLE);
			haoduo_no_data_view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (AppUtils.isNetworkConnected(mContext)) {
						getList();
					}
				}
			});
			TextView haoduo_nodata_info = ((TextView) mParentView
					.findViewById(R.id.haoduo_nodata_info));
			haoduo_nodata_info.setText(getString(R.string.hm_no_data));
			return;
		}

		// 获取数据offset, latest_time
		offset = vo.getData().getNtof();
		latest_time = vo.getData().getLatest_time();

		adapter = new OrderListAdapter(mContext, vo.getData().getOrders());
		adapter.setMeY_Fragment(this);
		home_server_lv2.setAdapter(adapter);

		// 根据是否禁用loadmore效果“上拉加载”显示或隐藏，详见CListView
		if (offset == ContinueAction.Stop.getValue()) {
			// ntof equal to ContinueAction.Stop's value means the last page has arrived, so
			// load-more is removed.
			home_server_lv2.onLoadmoreRemoveFooterView();
		} else if (home_server_lv2.isRemoveFooterView) {
			// A footer removed for an earlier, shorter list comes back when this list has more
			// pages.
			home_server_lv2.onRefreshCompleteAddFooterView();
		}
		haoduo_no_data_view.setVisibility(View.GONE);
	}

	/**
	 * 加载更多后追加订单列表
	 */
	private void setList_Loadmore(ResponseVO<UserAndServerListBO_Yy> vo) {
		// An unparsed reply, or one arriving before any first load built an adapter, just ends the
		// load-more; paging state is kept.
		if (vo == null || vo.getData() == null || adapter == null) {
			home_server_lv2.onLoadmoreComplete();
			return;
		}
		offset = vo.getData().getNtof();
		latest_time = vo.getData().getLatest_time();

		// A null order list still updates paging, so a Stop value in ntof removes the footer even
		// without new rows.
		if (vo.getData().getOrders() != null) {
			// 向列表末尾添加元素
			adapter.addNewsToEnd(vo.getData().getOrders());
			adapter.notifyDataSetChanged();
		}

		// 没有更多数据则移除Loadmore，否则结束本次Loadmore
		if (offset == ContinueAction.Stop.getValue()) {
			home_server_lv2.onLoadmoreRemoveFooterView();
		} else {
			home_server_lv2.onLoadmoreComplete();
		}
	}

	/**
	 * 刷新后更新订单列表
	 */
	private void setList_Refresh(ResponseVO<UserAndServerListBO_Yy> vo) {
		// Skipped when the reply is unusable or no list exists yet; the refresh header is closed
		// below in either case.
		if (vo != null && vo.getData() != null && adapter != null) {
			// 重点要记得重置latest_time, offset
			latest_time = vo.getData().getLatest_time();
			offset = vo.getData().getNtof();

			if (vo.getData().getOrders() != null) {
				// 手动刷新后数据加载完成，就应该清空旧数据，否则会重复
				adapter.removeAllObj();
				adapter.addNewsToEnd(vo.getData().getOrders());
			}
			adapter.notifyDataSetChanged();

			// 根据情况显示或隐藏“上拉加载更多”控件
			if (offset == ContinueAction.Stop.getValue()) {
				home_server_lv2.onLoadmoreRemoveFooterView();
			} else {
				home_server_lv2.onRefreshCompleteAddFooterView();
			}
		}
		home_server_lv2.onRefreshComplete();
	}

	/**
	 * 使用广播分发事件
	 */
	@Override
	protected void handleCBroadcast(Context context, Intent intent) {
		super.handleCBroadcast(context, intent);

		String paramString = intent.getStringExtra(IntentKey.MSG.getKey());
		String action_code = intent.getAction();

		Message message = mBaseHandler.obtainMessage();
		Bundle bundle = new Bundle();

		// Status changes carry no payload; only the message id is set, and the handler refetches.
		if (ActionCode.HM_ACTION_Yy_MeY_Status_Select_Change.getCode().equals(action_code)) {
			message.what = MSG_ID_Show_Success_ReSelect;
		} else if (ActionCode.HM_ACTION_Yy_OrderCancel.getCode().equals(action_code)) {
			ResponseVO<NoDataBean> vo = new YyApi(context).confirmPayment(paramString);
			if (vo != null && vo.getStatus() == ResultCode.Success.getCode()) {
				message.what = MSG_ID_Show_Success_OrderCancel;
			} else {
				message.what = MSG_ID_Show_Fail_OrderCancel;
			}
			bundle.putString("msg", vo == null ? null : vo.getMsg());
		} else {
			// The three list actions share one parse and differ only in their message ids; any
			// other action returns without sending a message.
			char success, fail;
			if (ActionCode.HM_ACTION_Yy_MeY_List.getCode().equals(action_code)) {
				success = MSG_ID_Show_Success;
				fail = MSG_ID_Show_Fail;
			} else if (ActionCode.HM_ACTION_Yy_MeY_List_Loadmore.getCode().equals(action_code)) {
				success = MSG_ID_Show_Success_Loadmore;
				fail = MSG_ID_Show_Fail_Loadmore;
			} else if (ActionCode.HM_ACTION_Yy_MeY_List_Refresh.getCode().equals(action_code)) {
				success = MSG_ID_Show_Success_Refresh;
				fail = MSG_ID_Show_Fail_Refresh;
			} else {
				return;
			}
			ResponseVO<UserAndServerListBO_Yy> vo = new YyApi(context)
					.getMyBookings(paramString);
			if (vo != null && vo.getStatus() == ResultCode.Success.getCode()) {
				message.what = success;
				// Only successes attach the parsed reply. Failures carry just the text, which the
				// first-load branch ignores by passing null to setList.
				message.obj = vo;
			} else {
				message.what = fail;
				bundle.putString("msg", vo == null ? null : vo.getMsg());
			}
		}

		message.setData(bundle);
		mBaseHandler.sendMessage(message);
	}
}
