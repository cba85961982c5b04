/*
 * Shows a shop's service list and drives it through a request, broadcast and handler loop. Each
 * request method registers a receiver for its action code and sends a ShopRequest.
 * handleCBroadcast parses the returned text with MyShopApi or ServiceApi2 and posts a Message
 * whose what code picks the matching setter in handleBaseMessage. The offset and latest_time
 * fields carry paging state from each parsed page into the next load-more request. serviceBos
 * mirrors the loaded items so that a praise result can update one row in place through setPraise.
 */
package com.misano.circle.activity.shop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvetro.common.activity.CBaseFragment;
import com.zenvetro.common.activity.CBaseFragment.CBroadcastReceiver;
import com.zenvetro.hm.model.ModelPageList;
import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.Service.ServiceHomeBO;
import com.zenvetro.hm.model.Service.ServiceHomeVO;
import com.zenvetro.hm.widgets.CListViewServerYc;
import com.misano.circle.V500.StringUtils;
import com.misano.circle.V500.ServiceListAdapter;
import com.misano.circle.V500.ParamKey;
import com.misano.circle.V500.ServiceListRequest;
import com.misano.circle.V500.ShopRequest;
import com.misano.circle.V500.ServiceApi2;
import com.misano.circle.V500.MyShopApi;
import com.misano.circle.V500.ActionCode;
import com.misano.circle.V500.IntentKey;
import com.misano.circle.V500.AppUtils;
import com.misano.circle.V500.ResultCode;
import com.misano.circle.V500.FlagType;
import com.misano.circle.V500.DefaultValues;
import com.misano.circle.V500.ContinueAction;
import com.misano.circle.V500.ShareChannel;
import com.misano.circle.V500.AppConfig;
import com.misano.circle.V500.ShareManager;
import com.misano.yuanquan.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * 类说明 店铺服务列表
 */
public class YcShopServerFragment extends CBaseFragment implements OnClickListener {
	private YcShopFragmentActivity mActivity;
	private View mParentView;
	private LayoutInflater layoutInflater; // 加载布局
	private LinearLayout haoduo_loading_view;// 加载进度条
	private LinearLayout haoduo_no_data_view;// 加载无数据
	private LinearLayout haoduo_no_net_view;// 加载无网络
	private TextView haoduo_nodata_info;// 加载无数据提示

	private CListViewServerYc home_server_lv2;
	private ServiceListAdapter adapter;
	/**
	 * Copies of the loaded items, indexed by data position. The list is created only when a first
	 * page is non-empty, so later appends and setPraise depend on that having happened.
	 */
	private List<ServiceHomeBO> serviceBos; // 记录记录信息

	// 成功标志
	private final char MSG_ID_Show_Success = 201;
	// 错误标志
	private final char MSG_ID_Show_Fail = 200;
	// 加载更多成功标志
	private final char MSG_ID_Show_Loadmore_Success = 301;
	// 加载更多错误标志
	private final char MSG_ID_Show_Loadmore_Fail = 300;
	// 刷新成功标志
	private final char MSG_ID_Show_Refresh_Success = 401;
	// 刷新错误标志
	private final char MSG_ID_Show_Refresh_Fail = 400;
	// 点赞成功标志
	private final char MSG_ID_Show_Praise_Success = 602;
	// 点赞错误标志
	private final char MSG_ID_Show_Praise_Fail = 603;

	/**
	 * Paging cursor taken from the last page's ntof. It is sent with each load-more request and
	 * compared with ContinueAction.Stop to decide whether the footer stays.
	 */
	private int offset = FlagType.Default.getValue(); // 加载更多偏移量
	/**
	 * Time mark from the last first-page or refresh result. It is empty for the first request, and
	 * load-more pages do not update it.
	 */
	private String latest_time = ""; // 刷新、加载更多标记时间
	Long uid;

	// 分享成功广播
	private CBroadcastReceiver thisBroadcastReceiver_ShareSuccess = new CBroadcastReceiver(
			this);

	private boolean mHasLoadedOnce = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater
				.inflate(R.layout.yc_fragment_shop_sss, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// getView already returns the layout inflated in onCreateView; initView reads every widget
		// from it.
		mParentView = getView();

		// The cast requires the host to be YcShopFragmentActivity; any other host throws
		// ClassCastException.
		mActivity = (YcShopFragmentActivity) getActivity();

		// 注册广播
		initBroadcastReceiver2(thisBroadcastReceiver_ShareSuccess,
				ActionCode.HM_ACTION_ShareWXSuccess.getCode());

		// initView must run before getList so the adapter exists before any result message reaches
		// setList.
		initView();
		getList();
	}

	/**
	 * 
	 * 方法说明 请求数据
	 */
	private void getList() {
		String ACTION = ActionCode.HM_ACTION_ShopServer_List.getCode();
		// The receiver for this action is registered before the request is sent so that
		// handleCBroadcast gets the response.
		initBroadcastReceiver(ACTION);
		int ntof = FlagType.Default.getValue();
		// uid is cached in the field so that load-more and refresh reuse it. The first page always
		// asks with the default flag and an empty time mark.
		uid = AppConfig.getInstance().shopUserId;

		// A null uid, or one equal to the default value, counts as no shop user: a toast is shown
		// and nothing is requested.
		if (uid != null && uid != DefaultValues.Default.getValue()) {
			ShopRequest mRequest = new ShopRequest(mContext);
			mRequest.requestShopServerList(ACTION, uid, ntof, "");
		} else {
			mToast.show(getString(R.string.hm_login_ta_userid_isnodata));
		}
	}

	/**
	 * 
	 * 方法说明 请求数据——加载更多
	 */
	final void getList_loadmore() {
		String ACTION = ActionCode.HM_ACTION_ShopServer_List_Loadmore
				.getCode();
		initBroadcastReceiver(ACTION);
		// uid must already have been set by getList; otherwise this branch shows the toast. offset
		// and latest_time come from the last setList or setList_Refresh.
		if (uid != null && uid != DefaultValues.Default.getValue()) {
			ShopRequest mRequest = new ShopRequest(mContext);

			mRequest.requestShopServerList(ACTION, uid, offset, latest_time);
		} else {
			mToast.show(getString(R.string.hm_login_ta_userid_isnodata));
		}
	}

	/**
	 * 
	 * 方法说明 请求数据——刷新
	 */
	private void getList_refresh() {
		// Refresh repeats the first-page request under its own action code, so its result is
		// routed to setList_Refresh instead of setList.
		String ACTION = ActionCode.HM_ACTION_ShopServer_List_Refresh.getCode();
		initBroadcastReceiver(ACTION);
		int ntof = FlagType.Default.getValue();
		if (uid != null && uid != DefaultValues.Default.getValue()) {
			ShopRequest mRequest = new ShopRequest(mContext);
			mRequest.requestShopServerList(ACTION, uid, ntof, "");
		} else {
			mToast.show(getString(R.string.hm_login_ta_userid_isnodata));
		}
	}

	private void initView() {

		layoutInflater = LayoutInflater.from(mContext);
		haoduo_loading_view = (LinearLayout) mParentView
				.findViewById(R.id.haoduo_loading_view);
		haoduo_no_data_view = (LinearLayout) mParentView
				.findViewById(R.id.haoduo_no_data_view);
		haoduo_no_net_view = (LinearLayout) mParentView
				.findViewById(R.id.haoduo_no_net_view);
		haoduo_nodata_info = (TextView) mParentView
				.findViewById(R.id.haoduo_nodata_info);

		home_server_lv2 = (CListViewServerYc) mParentView
				.findViewById(R.id.home_server_lv2);
		// 加载更多
		home_server_lv2
				.setCOnLoadmoreListener(new CListViewServerYc.OnLoadmoreListener() {

					@Override
					public void onLoadmore() {
						// 加载更多
						if (!AppUtils.isDoubleClick()) {
							// Rejected repeat triggers still tell the footer the load finished, so
							// load-more can fire again later.
							getList_loadmore();
						} else {
							home_server_lv2.onLoadmoreComplete();
						}
					}

				});

		// 初始化适配器
		adapter = new ServiceListAdapter(mContext,
				new ArrayList<ServiceHomeBO>());
		// The adapter starts empty; setList later replaces its contents through refreshData.
		home_server_lv2.setAdapter(adapter);
	}

	/**
	 * 
	 * 方法说明 设置记录数据
	 */
	private void setList(ModelPageList<ServiceHomeBO> pageList) {
		setTitleView();
		if (pageList != null && pageList.getList() != null) {
			if (!pageList.getList().isEmpty()) {
				// serviceBos is rebuilt from the same page the adapter shows, so its indices match
				// the rows. The adapter also receives this fragment.
				serviceBos = new ArrayList<ServiceHomeBO>();
				serviceBos.addAll(pageList.getList());
				adapter.refreshData(pageList.getList());
				adapter.setShopServerFragment(this);
			} else {
				// An empty list clears the adapter and adds the no-data layout as a list header,
				// keeping that layout's own text.
				List<ServiceHomeBO> homeArrayList = new ArrayList<ServiceHomeBO>();
				adapter.refreshData(homeArrayList);
				// 无数据
				View notify_view = layoutInflater.inflate(
						R.layout.hm_haoduo_no_data, null);
				notify_view.setVisibility(View.VISIBLE);
				home_server_lv2.addHeaderView(notify_view);
			}
		} else {// 无数据
			// A null page, which is also what MSG_ID_Show_Fail passes, does the same but sets the
			// header text to hm_no_data.
			List<ServiceHomeBO> homeArrayList = new ArrayList<ServiceHomeBO>();
			adapter.refreshData(homeArrayList);
			// 无数据
			View notify_view = layoutInflater.inflate(R.layout.hm_haoduo_no_data, null);
			notify_view.setVisibility(View.VISIBLE);
			((TextView) notify_view.findViewById(R.id.haoduo_nodata_info)).setText(getString(R.string.hm_no_data));
			home_server_lv2.addHeaderView(notify_view);
		}
		// Paging state is read only when the page carries page info; otherwise offset and
		// latest_time keep their previous values.
		if (pageList != null && pageList.getPage() != null) {
			latest_time = pageList.getPage().getLatestTime();
			offset = pageList.getPage().getNtof();

			// When ntof equals ContinueAction.Stop, the load-more footer is removed.
			if (offset == ContinueAction.Stop.getValue()) { // 不再加载
				home_server_lv2.onLoadmoreRemoveFooterView();
			}
		}
	}

	/**
	 * 
	 * 方法说明 设置记录数据——加载更多
	 */
	private void setList_Loadmore(ModelPageList<ServiceHomeBO> pageList) {
		// An empty page adds nothing but still updates paging below. A null page, from the failure
		// path, only ends the footer's loading state, because the page block is then skipped.
		if (pageList != null && pageList.getList() != null) {
			if (!pageList.getList().isEmpty()) {
				// 加载更多
				adapter.addNewsToEnd(pageList.getList());
				adapter.notifyDataSetChanged();
				// serviceBos is null when the first page was empty. Appending only when it exists
				// keeps its indices aligned with the adapter rows.
				if (serviceBos != null)
					serviceBos.addAll(pageList.getList());
			}
		} else {
			home_server_lv2.onLoadmoreComplete();
		}
		if (pageList != null && pageList.getPage() != null) {
			// Each page info ends loading: a Stop value removes the footer, and any other value
			// resets it for the next load. latest_time is left as it was.
			offset = pageList.getPage().getNtof();
			if (offset == ContinueAction.Stop.getValue()) { // 不再加载
				home_server_lv2.onLoadmoreRemoveFooterView();
			} else {
				home_server_lv2.onLoadmoreComplete();

			}
		}

	}

	/**
	 * 
	 * 方法说明 设置记录数据——刷新
	 */
	private void setList_Refresh(ModelPageList<ServiceHomeBO> pageList) {
		if (pageList != null && pageList.getList() != null) {
			// An empty result keeps the current rows. Only a non-empty one replaces them, and
			// serviceBos is kept in step when it exists.
			if (!pageList.getList().isEmpty()) {
				adapter.removeAllObj();
				adapter.addNewsToEnd(pageList.getList());
				if (serviceBos != null) {
					serviceBos.clear();
					serviceBos.addAll(pageList.getList());
				}
			}
			adapter.notifyDataSetChanged();
		}
		if (pageList != null && pageList.getPage() != null) {
			latest_time = pageList.getPage().getLatestTime();
			offset = pageList.getPage().getNtof();
			if (offset == ContinueAction.Stop.getValue()) { // 不再加载
				home_server_lv2.onLoadmoreRemoveFooterView();
			} else {
				// Unlike load-more, a refresh may re-add the footer, since a new first page can
				// reopen paging after a Stop.
				home_server_lv2.onRefreshCompleteAddFooterView();
			}
		}
		// This runs for every result, including null, so the refresh header always finishes.
		home_server_lv2.onRefreshComplete();
	}

	private void setTitleView() {
		home_server_lv2.setHSFragmentActivity(mActivity);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// 注销广播
		unregisterCBroadcast2(thisBroadcastReceiver_ShareSuccess);
		if (adapter != null)
			adapter.recycle(); // 回收适配器资源
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (!AppUtils.isDoubleClick()) {
			switch (v.getId()) {

			default:
				break;
			}
		}
	}

	@Override
	protected void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);
		// Every message closes the progress dialog first, including messages whose what code has
		// no case below.
		dismissProgressDialog();

		switch (msg.what) {
		// 获取数据失败
		case MSG_ID_Show_Fail:
			// The first-load failure shows no toast; setList(null) shows the no-data header
			// instead.
			setList(null);
			break;

		case MSG_ID_Show_Success:
			setList((ModelPageList<ServiceHomeBO>) msg.obj);
			break;
		// 加载更多失败
		case MSG_ID_Show_Loadmore_Fail:
			// The msg key is absent when parsing returned null, in which case getString yields
			// null.
			mToast.show(msg.getData().getString("msg"));
			setList_Loadmore(null);
			break;
		case MSG_ID_Show_Loadmore_Success:
			setList_Loadmore((ModelPageList<ServiceHomeBO>) msg.obj);
			break;
		// 刷新失败
		case MSG_ID_Show_Refresh_Fail:
			mToast.show(msg.getData().getString("msg"));
			setList_Refresh(null);
			break;
		case MSG_ID_Show_Refresh_Success:
			setList_Refresh((ModelPageList<ServiceHomeBO>) msg.obj);
			break;

		case MSG_ID_Show_Praise_Success:// 点赞成功
		{
			// The position is the one getPraise sent with the request, echoed back by
			// handleCBroadcast. A missing or empty value skips the row update.
			Bundle mBundle2 = msg.getData();
			String position_value = mBundle2.getString(ParamKey.postion
					.getValue());
			if (StringUtils.isNotEmpty(position_value)) {
				int postion = Integer.parseInt(position_value);
				setPraise(postion);
			}
		}
			break;
		case MSG_ID_Show_Praise_Fail:// 点赞失败
			mToast.show(msg.getData().getString("msg"));
			break;
		default:
			break;
		}
	}

	@Override
	protected void handleCBroadcast(Context context, Intent intent) {
		super.handleCBroadcast(context, intent);
		// MSG is the raw response text; each branch hands it to an API class to parse.
		String MSG = intent.getStringExtra(IntentKey.MSG.getKey());
		String ACTION = intent.getAction();

		// obtainMessage yields what 0 unless a branch sets it. The share-success branch therefore
		// posts a message that handleBaseMessage only uses to close the dialog.
		Message msg = mBaseHandler.obtainMessage();
		Bundle b = new Bundle();
		HashMap<String, String> mmap = null;

		// ReqParam holds the parameters of the original request; only the praise branch reads it,
		// to recover the row position.
		if (intent.hasExtra(IntentKey.ReqParam.getKey())) {
			mmap = (HashMap<String, String>) intent
					.getSerializableExtra(IntentKey.ReqParam.getKey());
		}

		// The three list branches call the same parser and differ only in the what codes they set,
		// which route the result to setList, setList_Loadmore or setList_Refresh.
		if (ActionCode.HM_ACTION_ShopServer_List.getCode()
				.equals(ACTION)) {// 获取服务列表
			ResponseVO<ServiceHomeVO> mServeseResponseVO = new MyShopApi(context)
					.getMyServices(MSG);
			// Success needs a parsed response with ResultCode.Success. If getData is null, msg.obj
			// stays null and the setter treats it as a null page.
			if (mServeseResponseVO != null
					&& mServeseResponseVO.getStatus() == ResultCode.Success
							.getCode()) {
				msg.what = MSG_ID_Show_Success;
				if (mServeseResponseVO.getData() != null)
					msg.obj = mServeseResponseVO.getData().getServes();
			} else {
				msg.what = MSG_ID_Show_Fail;
				if (mServeseResponseVO != null)
					b.putString("msg", mServeseResponseVO.getMsg());
			}
		} else if (ActionCode.HM_ACTION_Service_praise1.getCode().equals(ACTION)) {// 服务点赞
			ResponseVO<ServiceHomeBO> mResponseVO = new ServiceApi2(context)
					.getServiceLikes(MSG);
			if (mResponseVO != null
					&& mResponseVO.getStatus() == ResultCode.Success.getCode()) {
				msg.what = MSG_ID_Show_Praise_Success;
				msg.obj = mResponseVO;

				// 取网络请求参数
				if (mmap != null && !mmap.isEmpty()) {
					b.putString(ParamKey.postion.getValue(),
							mmap.get(ParamKey.postion.getValue()));
				}
			} else {
				msg.what = MSG_ID_Show_Praise_Fail;
				if (mResponseVO != null)
					b.putString("msg", mResponseVO.getMsg());
			}
		} else if (ActionCode.HM_ACTION_ShopServer_List_Loadmore
				.getCode().equals(ACTION)) {// 加载更多
			ResponseVO<ServiceHomeVO> mServeseResponseVO = new MyShopApi(context)
					.getMyServices(MSG);
			if (mServeseResponseVO != null
					&& mServeseResponseVO.getStatus() == ResultCode.Success
							.getCode()) {
				msg.what = MSG_ID_Show_Loadmore_Success;
				if (mServeseResponseVO.getData() != null)
					msg.obj = mServeseResponseVO.getData().getServes();
			} else {
				msg.what = MSG_ID_Show_Loadmore_Fail;
				if (mServeseResponseVO != null)
					b.putString("msg", mServeseResponseVO.getMsg());
			}
		} else if (ActionCode.HM_ACTION_ShopServer_List_Refresh.getCode()
				.equals(ACTION)) {// 刷新
			ResponseVO<ServiceHomeVO> mServeseResponseVO = new MyShopApi(context)
					.getMyServices(MSG);
			if (mServeseResponseVO != null
					&& mServeseResponseVO.getStatus() == ResultCode.Success
							.getCode()) {
				msg.what = MSG_ID_Show_Refresh_Success;
				if (mServeseResponseVO.getData() != null)
					msg.obj = mServeseResponseVO.getData().getServes();
			} else {
				msg.what = MSG_ID_Show_Refresh_Fail;
				if (mServeseResponseVO != null)
					b.putString("msg", mServeseResponseVO.getMsg());
			}
		} else if (ActionCode.HM_ACTION_ShareWXSuccess.getCode().equals(ACTION)) {// 分享成功
			// The share type recorded by ShareManager is reported when it is set; otherwise the WX
			// channel value is reported.
			if (StringUtils.isNotEmpty(ShareManager.getInstance().shareType)) {
				ShareManager.getInstance().sendShareSuccessService(
						ShareManager.getInstance().shareType);

			} else {
				ShareManager.getInstance().sendShareSuccessService(
						ShareChannel.WX.getValue());
			}
		}
		msg.setData(b);
		mBaseHandler.sendMessage(msg); // 发送消息，回到UI线程更新UI
	}

	public void setPraise(int checkedPostion) {
		// List rows run one ahead of data indices, so the child index is position + 1 minus the
		// first visible row. For example, data index 3 with first visible position 2 gives child
		// 2.
		int visiblePosition = home_server_lv2.getFirstVisiblePosition();
		View view_popupwindow = home_server_lv2
				.getChildAt(checkedPostion + 1 - visiblePosition);
		// Passing the on-screen row as convertView rebinds it in place. getChildAt returns null
		// when the row is off screen, so getView then receives null.
		View convertView = home_server_lv2.getAdapter().getView(
				checkedPostion + 1, view_popupwindow, home_server_lv2);
		if (convertView != null) {
			TextView tv_zan = (TextView) convertView.findViewById(R.id.tv_zan);
			TextView tv_zan_icon = (TextView) convertView
					.findViewById(R.id.tv_zan_icon);
			// The count is raised in serviceBos, which needs a non-empty first page and a position
			// within it. The raised count is then written into the row.
			serviceBos.get(checkedPostion).getReport().setPraiseNum(
					serviceBos.get(checkedPostion).getReport().getPraiseNum()
							+ 1);
			serviceBos.get(checkedPostion).setPraise(true);
			tv_zan_icon.setBackgroundResource(R.drawable.hm_service_zan_select);
			tv_zan.setText(serviceBos.get(checkedPostion).getReport()
					.getPraiseNum()
					+ "");

		}

	}

	public void getPraise(ServiceHomeBO obj, int checkedPostion) {
		// 点赞请求
		String ACTION = ActionCode.HM_ACTION_Service_praise1.getCode(); // 发送消息的ACTION
		initBroadcastReceiver(ACTION);
		ServiceListRequest listRequest = new ServiceListRequest(mContext);
		listRequest.requestServicePraise(ACTION, obj.getId(), checkedPostion);
	}

	@Override
	public void setUserVisibleHint(boolean isVisible) {
		super.setUserVisibleHint(isVisible);

	}

}
