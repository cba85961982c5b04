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

import com.easemob.chatuidemo.domain.User;
import com.zenvetro.common.activity.CBaseFragment;
import com.zenvetro.common.activity.CBaseFragment.CBroadcastReceiver;
import com.zenvetro.common.app.CApplication;
import com.zenvetro.hm.model.IM.HXContactsVO;
import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.YY.UserAndServerListBO_Yy;
import com.zenvetro.hm.model.bean.CBaseUserAndServerBean;
import com.zenvetro.hm.model.bean.CBaseUserBean;
import com.zenvetro.hm.model.bean.NoDataBean;
import com.zenvetro.hm.widgets.CListView;
import com.zenvetro.hm.widgets.CListView.OnLoadmoreListener;
import com.zenvetro.hm.widgets.CListView.OnRefreshListener;
import com.misano.circle.V500.ActionCode;
import com.misano.circle.V500.AppUtils;
import com.misano.circle.V500.ContinueAction;
import com.misano.circle.V500.DefaultValues;
import com.misano.circle.V500.FlagType;
import com.misano.circle.V500.HXContactsClient;
import com.misano.circle.V500.HxApi;
import com.misano.circle.V500.IntentKey;
import com.misano.circle.V500.OrderListAdapter;
import com.misano.circle.V500.OrderStatus;
import com.misano.circle.V500.PreferenceUtils;
import com.misano.circle.V500.RemoteYYService;
import com.misano.circle.V500.ResultCode;
import com.misano.circle.V500.YyApi;
import com.misano.yuanquan.R;

import java.util.ArrayList;
import java.util.Map;

public class Yme_Fragment extends CBaseFragment implements View.OnClickListener {

	private OrderListAdapter adapter;

	private View mParentView;
	CListView home_server_lv2;
	private LinearLayout haoduo_loading_view;
	private LinearLayout haoduo_no_data_view;
	private LinearLayout haoduo_no_net_view;
	private final char MSG_ID_Show_Success = 201;
	private final char MSG_ID_Show_Fail = 200;
	private final char MSG_ID_Show_Success_Loadmore = 301;// 执行loadmore操作
	private final char MSG_ID_Show_Fail_Loadmore = 300;// 执行loadmore操作
	private final char MSG_ID_Show_Success_Refresh = 401;// 执行refresh操作
	private final char MSG_ID_Show_Fail_Refresh = 400;// 执行refresh操作
	private final char MSG_ID_Show_Success_ReSelect = 501;// 执行reSelect操作
	private final char MSG_ID_Show_Success_OrderAccept = 502;// 执行OrderAccept操作
	private final char MSG_ID_Show_Fail_OrderAccept = 503;// 执行OrderAccept操作
	private final char MSG_ID_Show_Success_OrderRefuse = 504;// 执行OrderRefuse操作
	private final char MSG_ID_Show_Fail_OrderRefuse = 505;// 执行OrderRefuse操作
	private final char MSG_ID_Show_Success_OrderConfim = 506;// 执行OrderConfim操作
	private final char MSG_ID_Show_Fail_OrderConfim = 507;// 执行OrderConfim操作
	private final char MSG_ID_Show_Success_OrderClose = 510;// 执行OrderClose操作
	private final char MSG_ID_Show_Fail_OrderClose = 511;// 执行OrderClose操作
	private final char MSG_ID_Show_Success_HXContactsInfo_ByTxUid = 404;// 执行HXContactsInfo_ByTxUid操作
	private final char MSG_ID_Show_Fail_HXContactsInfo_ByTxUid = 405;// 执行HXContactsInfo_ByTxUid操作

	// 待获取联系人信息的uid
	private long yyTxUid = DefaultValues.Default.getValue();

	// loadmore
	private int offset = FlagType.Default.getValue();
	private String latest_time = "";

	private CBroadcastReceiver thisBroadcastReceiver = new CBroadcastReceiver(
			this);

	private boolean mHasLoadedOnce = false;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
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
				ActionCode.HM_ACTION_Yy_Yme_Status_Select_Change.getCode());

		initView();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		if (isVisibleToUser && !mHasLoadedOnce) {
			getList();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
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
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (getView() == null) return;

		// 重新注册广播
		unregisterCBroadcast2(thisBroadcastReceiver);
		initBroadcastReceiver2(thisBroadcastReceiver,
				ActionCode.HM_ACTION_Yy_Yme_Status_Select_Change.getCode());
	}

	// 初始化view
	private void initView() {
		initTitleNavBar(mParentView);
		mTitleTextView.setText(getString(R.string.hm_yy_yme_title));
		// title 默认情况下隐藏
		setTitleGone(mParentView);

		haoduo_loading_view = (LinearLayout) mParentView
				.findViewById(R.id.haoduo_loading_view);
		haoduo_no_data_view = (LinearLayout) mParentView
				.findViewById(R.id.haoduo_no_data_view);
		haoduo_no_net_view = (LinearLayout) mParentView
				.findViewById(R.id.haoduo_no_net_view);
		home_server_lv2 = (CListView) mParentView
				.findViewById(R.id.home_server_lv2);
		home_server_lv2.setCOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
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

	
		@Override
		public void onClick(View v) {
			if (!AppUtils.isDoubleClick()) {
				int vID = v.getId();
				switch (vID) {
				
	
				default:
					break;
				}
			}
		}
	
	/**
	 * 重写处理消息方法
	 */
	@Override
	protected void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);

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

		// loadmore
		case MSG_ID_Show_Fail_Loadmore:
			mToast.show(msg.getData().getString("msg"));
			home_server_lv2.onLoadmoreComplete();
			break;
		// loadmore


		// refresh
		case MSG_ID_Show_Success_Refresh:
			setList_Refresh((ResponseVO<UserAndServerListBO_Yy>) msg.obj);
			break;

		// refresh
		case MSG_ID_Show_Fail_Refresh:
			mToast.show(msg.getData().getString("msg"));
			home_server_lv2.onRefreshComplete();
			break;
		// refresh

		// ReSelect
		case MSG_ID_Show_Success_ReSelect:
			getList();
			break;
		// ReSelect

		// OrderAccept
		case MSG_ID_Show_Success_OrderAccept:
			getList();
			mToast.show(msg.getData().getString("msg"));

			break;

		case MSG_ID_Show_Fail_OrderAccept:
			mToast.show(msg.getData().getString("msg"));

			break;
		// OrderAccept

		// OrderRefuse
		case MSG_ID_Show_Success_OrderRefuse:
			getList();
			mToast.show(msg.getData().getString("msg"));

			break;

		case MSG_ID_Show_Fail_OrderRefuse:
			mToast.show(msg.getData().getString("msg"));

			break;
		// OrderRefuse

		// OrderConfim
		case MSG_ID_Show_Success_OrderConfim:
			getList();
			mToast.show(msg.getData().getString("msg"));

			break;

		case MSG_ID_Show_Fail_OrderConfim:
			mToast.show(msg.getData().getString("msg"));

			break;
		// OrderConfim

		// OrderClose
		case MSG_ID_Show_Success_OrderClose:
			getList();
			mToast.show(msg.getData().getString("msg"));

			break;

		case MSG_ID_Show_Fail_OrderClose:
			mToast.show(msg.getData().getString("msg"));

			break;
		// OrderClose

		// HXContactsInfo_ByTxUid
		case MSG_ID_Show_Success_HXContactsInfo_ByTxUid:
			setHXContactsInfo_ByTxUid((HXContactsVO) msg.obj);
			break;

		case MSG_ID_Show_Fail_HXContactsInfo_ByTxUid:
			break;
		// HXContactsInfo_ByTxUid

		default:
			break;

		}
	}

	final void getList() {

		String action_code = ActionCode.HM_ACTION_Yy_Yme_List.getCode();
		initBroadcastReceiver(action_code);

		String Yme_status_select_code = (String) PreferenceUtils.get(
				mContext, "yy_Yme_status_select_code",
				OrderStatus.all.getCode());

		Long uid = (Long) PreferenceUtils.get(mContext,
				"user_use_uid",
				DefaultValues.Default.getValue());
		if (uid == null || uid == DefaultValues.Default.getValue()) {
			mToast.show(getString(R.string.hm_login_userid_isnodata));
		} else {
			new RemoteYYService(mContext).requestYme(action_code, uid,
					Yme_status_select_code, 0, "");// 这里传0因为是首次访问,
													// 没有offset
		}

	}

	final void getList_loadmore() {

		String action_code = ActionCode.HM_ACTION_Yy_Yme_List_Loadmore
				.getCode();
		initBroadcastReceiver(action_code);

		String Yme_status_select_code = (String) PreferenceUtils.get(
				mContext, "yy_Yme_status_select_code",
				OrderStatus.all.getCode());

		Long uid = (Long) PreferenceUtils.get(mContext,
				"user_use_uid",
				DefaultValues.Default.getValue());
		if (uid == null || uid == DefaultValues.Default.getValue()) {
			mToast.show(getString(R.string.hm_login_userid_isnodata));
		} else {
			new RemoteYYService(mContext).requestYme(action_code, uid,
					Yme_status_select_code, offset, latest_time);
		}

	}

	final void getList_refresh() {

		String action_code = ActionCode.HM_ACTION_Yy_Yme_List_Refresh
				.getCode();
		initBroadcastReceiver(action_code);

		// Refresh 传 FlagType.Default.getValue()值，从列表起始位置开始获取
		int Refresh_offset = FlagType.Default.getValue();

		String Yme_status_select_code = (String) PreferenceUtils.get(
				mContext, "yy_Yme_status_select_code",
				OrderStatus.all.getCode());

		Long uid = (Long) PreferenceUtils.get(mContext,
				"user_use_uid",
				DefaultValues.Default.getValue());
		if (uid == null || uid == DefaultValues.Default.getValue()) {
			mToast.show(getString(R.string.hm_login_userid_isnodata));
		} else {
			new RemoteYYService(mContext).requestYme(action_code, uid,
					Yme_status_select_code, Refresh_offset, "");
		}

	}

	/**
	 * 显示订单列表
	 */
	private void setList(ResponseVO<UserAndServerListBO_Yy> vo) {

		if (AppUtils.isNetworkConnected(mContext)) {
			if (vo == null || vo.getData() == null
					|| vo.getData().getOrders() == null) {

				ArrayList<CBaseUserAndServerBean> list_objs = new ArrayList<CBaseUserAndServerBean>();
				adapter = new OrderListAdapter(mContext, list_objs);
				adapter.setYme_Fragment(this);
				home_server_lv2.setAdapter(adapter);

				// 显示无数据
				haoduo_no_data_view.setVisibility(View.VISIBLE);

				// 设置重新获取点击事件
				haoduo_no_data_view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						if (AppUtils.isNetworkConnected(mContext)) {

							getList();
						}

					}
				});

				// 无数据显示
				TextView haoduo_nodata_info = ((TextView) mParentView
						.findViewById(R.id.haoduo_nodata_info));
				haoduo_nodata_info.setText(getString(R.string.hm_no_data));

			} else {

				if (!vo.getData().getOrders().isEmpty()) {
					// 获取数据offset
					offset = vo.getData().getNtof();

					// 获取数据latest_time
					latest_time = vo.getData().getLatest_time();

					// 显示列表
					// 创建适配器
					adapter = new OrderListAdapter(mContext, vo.getData()
							.getOrders());
					adapter.setYme_Fragment(this);
					home_server_lv2.setAdapter(adapter);

					// 根据是否禁用loadmore效果“上拉加载”显示或隐藏，详见CListView
					if (offset == ContinueAction.Stop.getValue()) {
						
						home_server_lv2.onLoadmoreRemoveFooterView();
						
					} else {
						
						if (home_server_lv2 != null
								&& home_server_lv2.isRemoveFooterView) {

							home_server_lv2.onRefreshCompleteAddFooterView();
						}
					}

					haoduo_no_data_view.setVisibility(View.GONE);
					haoduo_no_net_view.setVisibility(View.GONE);
				} else {

					// 显示无数据
					haoduo_no_data_view.setVisibility(View.VISIBLE);

				}

			}
		} else {

			// 显示无网络
			haoduo_no_net_view.setVisibility(View.VISIBLE);

			// 设置重新获取点击事件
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

		}

		// 联系人不在列表中时获取联系人信息
		if (yyTxUid != DefaultValues.Default.getValue()) {

			boolean isHx_isContactsInfo_ByTxUid = true;

			Map<String, User> map = CApplication.getInstance()
					.getContactList();
			if (map != null && !map.isEmpty()) {

				for (Map.Entry<String, User> obj : map.entrySet()) {
					User user = obj.getValue();
					if (user != null
							&& String.valueOf(yyTxUid).equals(user.getUid())) {

						isHx_isContactsInfo_ByTxUid = false;
						break;
					}
				}

			}

			if (isHx_isContactsInfo_ByTxUid) {
				getHXContactsInfo_ByTxUid(String.valueOf(yyTxUid));
			}

		}

	}

	/**
	 * 加载更多后追加订单列表
	 */
	private void setList_Loadmore(ResponseVO<UserAndServerListBO_Yy> vo) {

		if (vo == null || vo.getData() == null) {

			home_server_lv2.onLoadmoreComplete();

		} else {

			// 获取数据offset
			offset = vo.getData().getNtof();

			// 获取数据latest_time
			latest_time = vo.getData().getLatest_time();

			if (vo.getData().getOrders() != null) {
				ensureAdapter();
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

	}

	private void ensureAdapter() {
		if (adapter == null) {
			adapter = new OrderListAdapter(mContext, new ArrayList<CBaseUserAndServerBean>());
			adapter.setYme_Fragment(this);
			home_server_lv2.setAdapter(adapter);
		}
	}

	/**
	 * 刷新后更新订单列表
	 */
	private void setList_Refresh(ResponseVO<UserAndServerListBO_Yy> vo) {
		// 获取数据
		if (vo != null && vo.getData() != null) {
			// 重点要记得重置latest_time
			latest_time = vo.getData().getLatest_time();
			// 重点要记得重置offset
			offset = vo.getData().getNtof();
			ensureAdapter();

			if (vo.getData().getOrders() != null) {
				// 手动刷新后数据加载完成，就应该清空旧数据，否则会重复
				adapter.removeAllObj();
				// 向列表末尾添加元素
				adapter.addNewsToEnd(vo.getData().getOrders());
			}
			// 数据变更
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

		// 创建消息对象
		Message message = mBaseHandler.obtainMessage();
		Bundle bundle = new Bundle();

		// 判断是那个广播，发送分别处理
		if (ActionCode.HM_ACTION_Yy_Yme_List.getCode().equals(action_code)) {
			// 执行
			ResponseVO<UserAndServerListBO_Yy> vo = new YyApi(context)
					.getBookingsForMe(paramString);
			if (vo != null && vo.getStatus() == ResultCode.Success.getCode()) {
				message.what = MSG_ID_Show_Success;
				message.obj = vo;
			} else {
				message.what = MSG_ID_Show_Fail;
				bundle.putString("msg", vo != null ? vo.getMsg() : null);
			}

		} else if (ActionCode.HM_ACTION_Yy_Yme_List_Loadmore.getCode().equals(
				action_code)) {

			// 执行
			ResponseVO<UserAndServerListBO_Yy> vo = new YyApi(context)
					.getBookingsForMe(paramString);
			if (vo != null && vo.getStatus() == ResultCode.Success.getCode()) {
				message.what = MSG_ID_Show_Success_Loadmore;
				message.obj = vo;
			} else {
				message.what = MSG_ID_Show_Fail_Loadmore;
				bundle.putString("msg", vo != null ? vo.getMsg() : null);
			}

		} else if (ActionCode.HM_ACTION_Yy_Yme_List_Refresh.getCode().equals(
				action_code)) {
			// 执行
			ResponseVO<UserAndServerListBO_Yy> vo = new YyApi(context)
					.getBookingsForMe(paramString);
			if (vo != null && vo.getStatus() == ResultCode.Success.getCode()) {
				message.what = MSG_ID_Show_Success_Refresh;
				message.obj = vo;
			} else {
				message.what = MSG_ID_Show_Fail_Refresh;
				bundle.putString("msg", vo != null ? vo.getMsg() : null);
			}

		} else if (ActionCode.HM_ACTION_Yy_Yme_Status_Select_Change.getCode()
				.equals(action_code)) {
			message.what = MSG_ID_Show_Success_ReSelect;
		} else if (ActionCode.HM_ACTION_Yy_OrderAccept.getCode().equals(
				action_code)) {
			// 执行
			ResponseVO<NoDataBean> vo = new YyApi(context)
					.acceptOrder(paramString);
			if (vo != null && vo.getStatus() == ResultCode.Success.getCode()) {
				message.what = MSG_ID_Show_Success_OrderAccept;
				bundle.putString("msg", vo.getMsg());
			} else {
				message.what = MSG_ID_Show_Fail_OrderAccept;
				bundle.putString("msg", vo != null ? vo.getMsg() : null);
			}
		} else if (ActionCode.HM_ACTION_Yy_OrderRefuse.getCode().equals(
				action_code)) {
			// 执行
			ResponseVO<NoDataBean> vo = new YyApi(context)
					.rejectOrder(paramString);
			if (vo != null && vo.getStatus() == ResultCode.Success.getCode()) {
				message.what = MSG_ID_Show_Success_OrderRefuse;
				bundle.putString("msg", vo.getMsg());
			} else {
				message.what = MSG_ID_Show_Fail_OrderRefuse;
				bundle.putString("msg", vo != null ? vo.getMsg() : null);
			}
		} else if (ActionCode.HM_ACTION_Yy_OrderConfim.getCode().equals(
				action_code)) {
			// 执行
			ResponseVO<NoDataBean> vo = new YyApi(context)
					.confirmPayment(paramString);
			if (vo != null && vo.getStatus() == ResultCode.Success.getCode()) {
				message.what = MSG_ID_Show_Success_OrderConfim;
				bundle.putString("msg", vo.getMsg());
			} else {
				message.what = MSG_ID_Show_Fail_OrderConfim;
				bundle.putString("msg", vo != null ? vo.getMsg() : null);
			}
		} else if (ActionCode.HM_ACTION_Yy_OrderClose.getCode().equals(
				action_code)) {
			// 执行
			ResponseVO<NoDataBean> vo = new YyApi(context)
					.confirmPayment(paramString);
			if (vo != null && vo.getStatus() == ResultCode.Success.getCode()) {
				message.what = MSG_ID_Show_Success_OrderClose;
				bundle.putString("msg", vo.getMsg());
			} else {
				message.what = MSG_ID_Show_Fail_OrderClose;
				bundle.putString("msg", vo != null ? vo.getMsg() : null);
			}
		} else if (ActionCode.HM_ACTION_HXContactInfo_ByTxUid.getCode().equals(
				action_code)) {
			// 执行
			ResponseVO<HXContactsVO> vo = new HxApi(context)
					.requestHxAccountInfo(paramString);
			if (vo != null && vo.getStatus() == ResultCode.Success.getCode()) {
				message.what = MSG_ID_Show_Success_HXContactsInfo_ByTxUid;
				if (vo.getData() != null) {
					message.obj = vo.getData();
				}
			} else {
				message.what = MSG_ID_Show_Fail_HXContactsInfo_ByTxUid;
				bundle.putString("msg", vo != null ? vo.getMsg() : null);
			}

		}

		// 设置消息数据
		message.setData(bundle);

		// 发送消息
		mBaseHandler.sendMessage(message);

	}

	public void getOrderAccept(String orderId, long yyTxUid) {

		this.yyTxUid = yyTxUid;

		// loading
		loadProgressDialog(getString(R.string.hm_request_title));

		String action_code = ActionCode.HM_ACTION_Yy_OrderAccept.getCode();
		initBroadcastReceiver(action_code);

		Long uid = (Long) PreferenceUtils.get(mContext,
				"user_use_uid",
				DefaultValues.Default.getValue());
		if (uid == null || uid == DefaultValues.Default.getValue()) {
			dismissProgressDialog();
			mToast.show(getString(R.string.hm_login_userid_isnodata));
		} else {
			new RemoteYYService(mContext).requestOrderAccept(action_code,
					orderId);
		}

	}

	public void getOrderRefuse(String orderId) {

		// loading
		loadProgressDialog(getString(R.string.hm_request_title));

		String action_code = ActionCode.HM_ACTION_Yy_OrderRefuse.getCode();
		initBroadcastReceiver(action_code);

		Long uid = (Long) PreferenceUtils.get(mContext,
				"user_use_uid",
				DefaultValues.Default.getValue());
		if (uid == null || uid == DefaultValues.Default.getValue()) {
			dismissProgressDialog();
			mToast.show(getString(R.string.hm_login_userid_isnodata));
		} else {
			new RemoteYYService(mContext).requestOrderRefuse(action_code,
					orderId);
		}

	}

	public void getOrderConfim(String orderId) {

		// loading
		loadProgressDialog(getString(R.string.hm_request_title));

		String action_code = ActionCode.HM_ACTION_Yy_OrderConfim.getCode();
		initBroadcastReceiver(action_code);

		Long uid = (Long) PreferenceUtils.get(mContext,
				"user_use_uid",
				DefaultValues.Default.getValue());
		if (uid == null || uid == DefaultValues.Default.getValue()) {
			dismissProgressDialog();
			mToast.show(getString(R.string.hm_login_userid_isnodata));
		} else {
			new RemoteYYService(mContext).requestOrderConfirm(action_code,
					orderId);

		}

	}

	public void getOrderClose(String orderId) {

		// loading
		loadProgressDialog(getString(R.string.hm_request_title));

		String action_code = ActionCode.HM_ACTION_Yy_OrderClose.getCode();
		initBroadcastReceiver(action_code);

		Long uid = (Long) PreferenceUtils.get(mContext,
				"user_use_uid",
				DefaultValues.Default.getValue());
		if (uid == null || uid == DefaultValues.Default.getValue()) {
			dismissProgressDialog();
			mToast.show(getString(R.string.hm_login_userid_isnodata));
		} else {

			new RemoteYYService(mContext).requestOrderClose(action_code, orderId);

		}

	}

	/**
	 *@方法描述 根据HX账号获取HX联系人信息
	 */
	private void getHXContactsInfo_ByTxUid(String hxUid) {
		String actionCode = ActionCode.HM_ACTION_HXContactInfo_ByTxUid
				.getCode();
		initBroadcastReceiver(actionCode);

		Long uid = (Long) PreferenceUtils.get(mContext,
				"user_use_uid",
				DefaultValues.Default.getValue());
		if (uid != null && uid != DefaultValues.Default.getValue()) {

			HXContactsClient cient = new HXContactsClient(mContext);
			cient.loadContactInfoByUid(actionCode, hxUid);

		}

	}

	private void setHXContactsInfo_ByTxUid(HXContactsVO vo) {

		if (vo != null && vo.getContact() != null) {

			CBaseUserBean hxContact = vo.getContact();
			AppUtils.saveUserContact(mContext, hxContact);

			// 重置yyTxUid
			yyTxUid = DefaultValues.Default.getValue();
		}
	}

}
