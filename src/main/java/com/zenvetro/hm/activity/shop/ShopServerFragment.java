/*
 * Lists a shop's services in a paged CListViewServer and lets a row be praised. Each request
 * method registers a receiver for its own action code and then asks ShopRequest or
 * ServiceListRequest to fetch. handleCBroadcast turns the broadcast payload into a Message via
 * MyShopApi or ServiceApi2, and handleBaseMessage routes it on the UI handler to setList,
 * setList_Loadmore, setList_Refresh or setPraise. The fields offset and latest_time carry paging
 * state from each response into the next load-more request. serviceBos keeps a copy of the rows
 * that setPraise updates.
 */
package com.zenvetro.hm.activity.shop;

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
import com.zenvetro.hm.model.ModelPageList;
import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.Service.ServiceHomeBO;
import com.zenvetro.hm.model.Service.ServiceHomeVO;
import com.zenvetro.hm.widgets.CListViewServer;
import com.misano.circle.V500.ActionCode;
import com.misano.circle.V500.AppConfig;
import com.misano.circle.V500.AppUtils;
import com.misano.circle.V500.ContinueAction;
import com.misano.circle.V500.FlagType;
import com.misano.circle.V500.MyShopApi;
import com.misano.circle.V500.ParamKey;
import com.misano.circle.V500.IntentKey;
import com.misano.circle.V500.DefaultValues;
import com.misano.circle.V500.ResultCode;
import com.misano.circle.V500.ServerListAdapter2;
import com.misano.circle.V500.ServiceApi2;
import com.misano.circle.V500.ServiceListRequest;
import com.misano.circle.V500.ShareChannel;
import com.misano.circle.V500.ShareManager;
import com.misano.circle.V500.ShopRequest;
import com.misano.circle.V500.StringUtils;
import com.misano.yuanquan.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShopServerFragment extends CBaseFragment implements View.OnClickListener  {
    /**
     * Message ids for mBaseHandler; as char constants they widen to int when assigned to
     * Message.what and when compared in the switch. Each request type has a success and a failure
     * id, so handleBaseMessage can tell initial, load-more, refresh and praise results apart.
     */
    private final char MSG_ID_Show_Success = 0xC9;
    private final char MSG_ID_Show_Fail = 0xC8;
    private final char MSG_ID_Show_Loadmore_Success = 0x12D;
    private final char MSG_ID_Show_Loadmore_Fail = 0x12C;
    private final char MSG_ID_Show_Refresh_Success = 0x191;
    private final char MSG_ID_Show_Refresh_Fail = 0x190;
    private final char MSG_ID_Show_Praise_Success = 0x25a;
    private final char MSG_ID_Show_Praise_Fail = 0x25b;
    
	private ShopFragmentActivity mActivity;
	private View mParentView;
	private LayoutInflater layoutInflater;
	private LinearLayout haoduo_loading_view;
	private LinearLayout haoduo_no_data_view;  //无数据布局
	private LinearLayout haoduo_no_net_view; //无网络布局
	private TextView haoduo_nodata_info;  //无数据提示信息
	private CListViewServer home_server_lv2;
	private ServerListAdapter2 adapter;
	/**
	 * Copy of the rows shown by adapter, indexed by data position; setPraise reads and updates it.
	 * Only setList creates it, and only for a non-empty first page, so it stays null when the
	 * first page is empty or missing, and later pages are then not copied into it.
	 */
	private List<ServiceHomeBO> serviceBos;
	/**
	 * Shop owner id read from AppConfig by getList; the load-more and refresh requests reuse it
	 * without reading AppConfig again, so getList must run first or they only show the no-user
	 * toast.
	 */
	Long uid;
	
	/**
	 * Paging cursor sent with load-more requests and replaced by the ntof of every response page;
	 * latest_time is sent alongside it but is only updated by setList and setList_Refresh.
	 */
	private int offset=FlagType.Default.getValue();
    private String latest_time="";
	
	public ShopServerFragment() {
	}

	// 获取店铺服务
	private void getList() {
		// The receiver is registered for this action before the request is sent, so the response
		// broadcast reaches handleCBroadcast.
		String actionName = ActionCode.HM_ACTION_ShopServer_List.getCode();
		initBroadcastReceiver(actionName);

		int ntof=FlagType.Default.getValue();
		uid=AppConfig.getInstance().shopUserId;
		// A null id, or one equal to DefaultValues.Default, counts as no shop user; a toast is
		// shown and nothing is requested.
		if (uid == null || uid.longValue() ==DefaultValues.Default.getValue()) {
			mToast.show("Serverfrag" + getString(R.string.hm_login_ta_userid_isnodata)
					);
		} else {
			ShopRequest ol = new ShopRequest(mContext);
			// The first page is requested with the default offset and an empty latest time,
			// ignoring the current paging fields.
			ol.requestShopServerList(actionName, uid,ntof,"");
		}
	}
	
	// 获取店铺服务上拉
		final void getList_loadmore() {
			String actionName = ActionCode.HM_ACTION_ShopServer_List_Loadmore.getCode();
			initBroadcastReceiver(actionName);
			if (uid == null || uid.longValue() ==DefaultValues.Default.getValue()) {
				mToast.show(getString(R.string.hm_login_ta_userid_isnodata)
						);
			} else {
				ShopRequest ol = new ShopRequest(mContext);
				// Unlike the first load, this passes the offset and latest_time saved from the
				// last response page.
				ol.requestShopServerList(actionName, uid,offset,latest_time);
			}
		}
		
		// 获取店铺服务下拉
		private void getList_refresh() {
			String actionName = ActionCode.HM_ACTION_ShopServer_List_Refresh
					.getCode();
			initBroadcastReceiver(actionName);
			int ntof = FlagType.Default.getValue();
			if (uid == null || uid.longValue() ==DefaultValues.Default.getValue()) {
				mToast.show(getString(R.string.hm_login_ta_userid_isnodata)
						);
			} else {
				ShopRequest ol = new ShopRequest(mContext);
				// Same arguments as the first load; only the action code differs, which routes the
				// result to setList_Refresh so rows are replaced in place instead of a no-data
				// header being added.
				ol.requestShopServerList(actionName, uid, ntof, "");
			}
		}

	private void initView() {

		layoutInflater = LayoutInflater.from(mContext);
		// 未加载数据
		haoduo_loading_view = (LinearLayout) mParentView
				.findViewById(R.id.haoduo_loading_view);
		// 如果没数据
		haoduo_no_data_view = (LinearLayout) mParentView
				.findViewById(R.id.haoduo_no_data_view);
		// 如果没网络
		haoduo_no_net_view = (LinearLayout) mParentView
				.findViewById(R.id.haoduo_no_net_view);
		// 如果没有数据，显示无更多
		haoduo_nodata_info = (TextView) mParentView
				.findViewById(R.id.haoduo_nodata_info);
		home_server_lv2 = (CListViewServer) mParentView
				.findViewById(R.id.home_server_lv2);

		// 添加上拉事件
		home_server_lv2.setCOnLoadmoreListener(new CListViewServer.OnLoadmoreListener() {
			@Override
			public void onLoadmore() {

				// When AppUtils.isDoubleClick reports a repeat, the load-more indicator is ended
				// without a request, so a second page request is not sent for the same trigger.
				if (AppUtils.isDoubleClick()) {
					home_server_lv2.onLoadmoreComplete();
				} else {
					getList_loadmore();
				}

			}

		});

		// Starts empty; rows arrive through setList.
		adapter = new ServerListAdapter2(mContext, new ArrayList<ServiceHomeBO>());
		home_server_lv2.setAdapter(adapter);

	}

	/**
	 * Handles the first-page result. A non-empty list replaces the adapter rows and makes a new
	 * serviceBos copy. An empty list or a null page clears the rows and adds a no-data header, and
	 * only the null case sets the hm_no_data text. For example, a failed first load calls
	 * setList(null): the adapter gets an empty list and the header shows the no-data message.
	 */
	private void setList(ModelPageList<ServiceHomeBO> data) {

		if (data != null && data.getList() != null) {
			if (!data.getList().isEmpty()) {
				serviceBos = new ArrayList<ServiceHomeBO>();
				serviceBos.addAll(data.getList());
				adapter.refreshData(data.getList());
				// 设置fragment
				adapter.setShopServerFragment(this);
				setTitleView();
			} else {
				ArrayList<ServiceHomeBO> list = new ArrayList<ServiceHomeBO>();
				adapter.refreshData(list);
				setTitleView();

				View view = layoutInflater.inflate(R.layout.hm_haoduo_no_data,
						null);
				view.setVisibility(View.VISIBLE);

				home_server_lv2.addHeaderView(view);
			}
		} else {
			// 如果没有数据，显示无更多
			ArrayList<ServiceHomeBO> list = new ArrayList<ServiceHomeBO>();
			adapter.refreshData(list);
			setTitleView();

			View view = layoutInflater
					.inflate(R.layout.hm_haoduo_no_data, null);
			view.setVisibility(View.VISIBLE);

			TextView name = (TextView) view
					.findViewById(R.id.haoduo_nodata_info);
			name.setText(getString(R.string.hm_no_data));
			home_server_lv2.addHeaderView(view);
		}
		
		// Paging state is taken only when the response carries a page; if ntof equals
		// ContinueAction.Stop, the load-more footer is removed.
		if(data!=null && data.getPage()!=null){
			latest_time=data.getPage().getLatestTime();
			offset=data.getPage().getNtof();
			if(offset==ContinueAction.Stop.getValue()){
				home_server_lv2.onLoadmoreRemoveFooterView();
			}
		}
	}
	
	/**
	 * Appends a page to the end of the adapter and, when it exists, to serviceBos. A null page or
	 * null list only ends the load-more indicator, and an empty list adds nothing. latest_time is
	 * left as the first page or the last refresh set it.
	 */
	private void setList_Loadmore(ModelPageList<ServiceHomeBO> data) {
		if (data != null && data.getList() != null) {
			if (!data.getList().isEmpty()) {
				adapter.addNewsToEnd(data.getList());
				adapter.notifyDataSetChanged();
				if(serviceBos!=null)
				serviceBos.addAll(data.getList());
			}
		} else {
			home_server_lv2.onLoadmoreComplete();

		}

		if(data!=null && data.getPage()!=null){
			
			offset=data.getPage().getNtof();
			// For example, a page whose ntof equals ContinueAction.Stop removes the footer; any
			// other ntof ends the indicator and becomes the offset sent by the next
			// getList_loadmore.
			if(offset==ContinueAction.Stop.getValue()){
				home_server_lv2.onLoadmoreRemoveFooterView();
			}else{
				home_server_lv2.onLoadmoreComplete();
			}
			
		}
		
	}

	/**
	 * Replaces the rows with a fresh first page. Only a non-empty list clears and refills the
	 * adapter and serviceBos. An empty list keeps the current rows, and a null page (the failure
	 * path) leaves both rows and paging state unchanged.
	 */
	private void setList_Refresh(ModelPageList<ServiceHomeBO> data) {
		if (data != null && data.getList() != null) {
			if (!data.getList().isEmpty()) {
				adapter.removeAllObj();
				adapter.addNewsToEnd(data.getList());

				if(serviceBos!=null){
					serviceBos.clear();
					serviceBos.addAll(data.getList());
				}
			}
			adapter.notifyDataSetChanged();
		}
		if(data!=null && data.getPage()!=null){
			latest_time=data.getPage().getLatestTime();
			offset=data.getPage().getNtof();
			// Both paging fields were just reset from the refreshed page, so the next load-more
			// continues from it rather than from the old offset.
			if(offset==ContinueAction.Stop.getValue()){
				home_server_lv2.onLoadmoreRemoveFooterView();
			}else{
				home_server_lv2.onRefreshCompleteAddFooterView();
			}
		}
		
		// Runs on every path, including failure (MSG_ID_Show_Refresh_Fail passes null), so the
		// refresh indicator always stops.
		home_server_lv2.onRefreshComplete();
	}
	
	/**
	 * Hands the owning activity to the list view; setList calls this for each of its outcomes.
	 */
	private void setTitleView() {
		
	    home_server_lv2.setHSFragmentActivity(mActivity);
		
	}
	
	
	/**
	 * The position travels with the request and comes back in the ReqParam map under
	 * ParamKey.postion. MSG_ID_Show_Praise_Success uses it to call setPraise.
	 */
	public void getPraise(ServiceHomeBO data, int position) {
		// data must be non-null, since its id is read for the request.
		String actionName = ActionCode.HM_ACTION_Service_praise1.getCode();
		initBroadcastReceiver(actionName);

			new ServiceListRequest(mContext).requestServicePraise(
					actionName, data.getId(), position);
	}

	@Override
	protected void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);

		// Runs for every message whatever its id, including messages no case below handles.
		dismissProgressDialog();
		switch (msg.what) {

		// Unlike the other failure cases, this one shows no toast; the no-data header from
		// setList(null) is the only sign.
		case MSG_ID_Show_Fail:
			setList(null);
			break;
		case MSG_ID_Show_Success:
			
			// msg.obj is null when the response succeeded without data, and setList then shows the
			// same empty state as a failure.
			ModelPageList<ServiceHomeBO> data1 = (ModelPageList<ServiceHomeBO>) msg.obj;
		
			
			setList(data1);
			break;

		case MSG_ID_Show_Loadmore_Fail:
			// The text comes from the bundle filled in handleCBroadcast and is null when there was
			// no response at all.
			mToast.show(msg.getData().getString("msg"));
			setList_Loadmore(null);
			break;
		case MSG_ID_Show_Loadmore_Success:

			ModelPageList<ServiceHomeBO> data3 = (ModelPageList<ServiceHomeBO>) msg.obj;
			setList_Loadmore(data3);
			break;

			//下拉
		case MSG_ID_Show_Refresh_Fail:
			mToast.show(msg.getData().getString("msg"));
			setList_Refresh(null);
			break;
		case MSG_ID_Show_Refresh_Success:

			ModelPageList<ServiceHomeBO> data5 = (ModelPageList<ServiceHomeBO>) msg.obj;
			setList_Refresh(data5);
			break;

		case MSG_ID_Show_Praise_Success:

			// The position is present only when the request's ReqParam map came back non-empty; it
			// is parsed with Integer.parseInt, so it must be a decimal integer string.
			String positionStr = msg.getData().getString(
					ParamKey.postion.getValue());
			if (StringUtils.isNotEmpty(positionStr)) {
				setPraise(Integer.parseInt(positionStr));
			}
			break;
		case MSG_ID_Show_Praise_Fail:
			mToast.show(msg.getData().getString("msg"));
			break;
		}

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mParentView = getView();
		// The host activity must be a ShopFragmentActivity, or this cast throws
		// ClassCastException.
		mActivity = (ShopFragmentActivity) getActivity();
		
		
		
		// 注册分享成功广播
				initBroadcastReceiver2(thisBroadcastReceiver_ShareSuccess,
						ActionCode.HM_ACTION_ShareWXSuccess.getCode());
		// initView must precede getList, because the result handlers use adapter and
		// home_server_lv2.
		initView();
		getList();
		
	}
	
	
	/**
	 * Receiver for the share-success action, registered in onActivityCreated and unregistered in
	 * onDestroyView; its action is one of those handleCBroadcast checks.
	 */
	private CBroadcastReceiver thisBroadcastReceiver_ShareSuccess = new CBroadcastReceiver(
			this);
	@Override
	protected void handleCBroadcast(Context context, Intent intent) {
		super.handleCBroadcast(context, intent);
		String param = intent.getStringExtra(IntentKey.MSG.getKey());
		String action = intent.getAction();

		Message msg = mBaseHandler.obtainMessage();
		Bundle data = new Bundle();
		HashMap<String, String> map = null;
		
		if(intent.hasExtra(IntentKey.ReqParam.getKey())){
			// Request parameters returned with the response; only the praise path reads from it,
			// taking the row position.
			map = (HashMap<String, String>)intent.getSerializableExtra(IntentKey.ReqParam.getKey());
		}
		

		if (ActionCode.HM_ACTION_ShopServer_List.getCode().equals(action)) {
		
			MyShopApi myShop = new MyShopApi(context);
			ResponseVO<ServiceHomeVO> responseVo = myShop.getMyServices(param);

			if (responseVo != null
					&& responseVo.getStatus() == ResultCode.Success.getCode()) {
				msg.what = MSG_ID_Show_Success;
				if (responseVo.getData() != null) {
					ServiceHomeVO serviceVo = responseVo.getData();
					msg.obj = serviceVo.getServes();
				}

			} else {
				msg.what = MSG_ID_Show_Fail;
				data.putString("msg", responseVo != null ? responseVo.getMsg() : null);
			}
		}  else if (ActionCode.HM_ACTION_Service_praise1.getCode().equals(action)) {
			ServiceApi2 set = new ServiceApi2(context);
			ResponseVO<ServiceHomeBO> responseVo = set.getServiceLikes(param);

			if (responseVo != null
					&& responseVo.getStatus() == ResultCode.Success.getCode()) {
				msg.what = MSG_ID_Show_Praise_Success;
				msg.obj = responseVo;

				if (map != null &&  !map.isEmpty()) {
					data.putString(ParamKey.postion.getValue(),
							map.get(ParamKey.postion.getValue()));
				}

			} else {
				msg.what = MSG_ID_Show_Praise_Fail;
				data.putString("msg", responseVo != null ? responseVo.getMsg() : null);
			}
		} else if (ActionCode.HM_ACTION_ShopServer_List_Loadmore.getCode().equals(
				action)) {
			MyShopApi myShop = new MyShopApi(context);
			ResponseVO<ServiceHomeVO> responseVo = myShop.getMyServices(param);

			if (responseVo != null
					&& responseVo.getStatus() == ResultCode.Success.getCode()) {
				msg.what = MSG_ID_Show_Loadmore_Success;
				if (responseVo.getData() != null) {
					ServiceHomeVO serviceVo = responseVo.getData();
					msg.obj = serviceVo.getServes();
				}

			} else {
				msg.what = MSG_ID_Show_Loadmore_Fail;
				data.putString("msg", responseVo != null ? responseVo.getMsg() : null);
			}
		} else if (ActionCode.HM_ACTION_ShopServer_List_Refresh.getCode().equals(
				action)) {
			MyShopApi myShop = new MyShopApi(context);
			ResponseVO<ServiceHomeVO> responseVo = myShop.getMyServices(param);

			if (responseVo != null
					&& responseVo.getStatus() == ResultCode.Success.getCode()) {
				msg.what = MSG_ID_Show_Refresh_Success;
				if (responseVo.getData() != null) {
					ServiceHomeVO serviceVo = responseVo.getData();
					msg.obj = serviceVo.getServes();
				}

			} else {
				msg.what = MSG_ID_Show_Refresh_Fail;
				data.putString("msg", responseVo != null ? responseVo.getMsg() : null);
			}
		
			
		} else if (ActionCode.HM_ACTION_ShareWXSuccess.getCode().equals(action)) {
			// 分享到微信成功
			if(StringUtils.isNotEmpty(ShareManager.getInstance().shareType)){
				// Reports the share with the shareType recorded in ShareManager, or with the WX
				// channel when none is recorded.
				ShareManager.getInstance().sendShareSuccessService(
						ShareManager.getInstance().shareType);
			}else{
				//默认分享到微信
				ShareManager.getInstance().sendShareSuccessService(ShareChannel.WX.getValue());
			}
			
		}
		// Sent for every action. In the share case msg.what is not set in this method, so no case
		// in handleBaseMessage matches and only its common steps run.
		msg.setData(data);

		mBaseHandler.sendMessage(msg);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	
	}

	@Override
	public void onClick(View v) {
		if (AppUtils.isDoubleClick()) {

		} else {
			switch (v.getId()) {
			}
		}
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.hm_fragment_homeshop_server,
				container, false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
		// Pairs with initBroadcastReceiver2 in onActivityCreated.
		unregisterCBroadcast2(thisBroadcastReceiver_ShareSuccess);
		
		
	
		if(adapter != null){
			adapter.recycle();
		}
		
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

	private boolean mHasLoadedOnce;
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
	    super.setUserVisibleHint(isVisibleToUser);
	}
	
	/**
	 * Marks the row at data index position as praised. It raises the stored praise count by one,
	 * sets the praise flag, and updates the icon and count text of the view returned for that row;
	 * nothing changes when that view is null.
	 */
	public void setPraise(int position) {
		
		
		//行号
		int nLinePos = position+1;

		// 得到第 nLinePos 行的 TextView

		//home_server_lv2 是ListView
		
		int visiblePosition = home_server_lv2.getFirstVisiblePosition();
		// The data index is shifted by one to get the list row, and getChildAt takes an index
		// among visible children, so the first visible position is subtracted; for example
		// position 4 gives row 5, and with first visible position 3 the child index is 2.
		View view = home_server_lv2.getChildAt(nLinePos  - visiblePosition);
		// The on-screen child is passed as the convert view; when the row is off screen,
		// getChildAt returns null and getView has no view to reuse.
		View _view = home_server_lv2.getAdapter().getView(nLinePos, view,
				home_server_lv2);
		
		
		if (_view != null) {

			// 得到自己在按钮中组织的控件
			TextView praiseCountView = (TextView) _view
					.findViewById(R.id.tv_zan);
			TextView praiseIconView = (TextView) _view
					.findViewById(R.id.tv_zan_icon);
			
			// 点赞成功：改变界面显示以及当前用户的赞同状态
			serviceBos.get(position).getReport()
					.setPraiseNum(
							serviceBos.get(position).getReport().getPraiseNum() + 1);

			serviceBos.get(position).setPraise(true);

			// The stored count was already raised above, so the text set next shows the new value;
			// for example 7 praises become 8.
			praiseIconView.setBackgroundResource(R.drawable.hm_service_zan_select);
			

				praiseCountView.setText(String.valueOf(serviceBos.get(position).getReport()
							.getPraiseNum()));

		}

	}

}
