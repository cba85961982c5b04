/*
 * Shows one user's shop profile as a single row in a CListViewServer, loading it when the page
 * first becomes visible. setUserVisibleHint shows the user already in AppConfig when there is one;
 * otherwise getShopSinfo registers a receiver and asks ShopRequest for it. handleCBroadcast parses
 * the reply with MyShopApi.getShopUserInfo and posts a Message that handleBaseMessage turns into
 * setList or the no-network view. mHasLoadedOnce and mParentView together decide whether a visible
 * call loads.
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
import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.user.UserBO;
import com.zenvetro.hm.model.user.UserVO;
import com.zenvetro.hm.widgets.CListViewServer;
import com.misano.circle.V500.ActionCode;
import com.misano.circle.V500.AppConfig;
import com.misano.circle.V500.AppUtils;
import com.misano.circle.V500.FlagType;
import com.misano.circle.V500.MyShopApi;
import com.misano.circle.V500.IntentKey;
import com.misano.circle.V500.DefaultValues;
import com.misano.circle.V500.ResultCode;
import com.misano.circle.V500.ShopRequest;
import com.misano.circle.V500.UserListAdapter2;
import com.misano.yuanquan.R;

import java.util.ArrayList;
import java.util.List;

public class ShopSinfoFragment extends CBaseFragment implements View.OnClickListener  {
    /**
     * Message ids posted by handleCBroadcast to mBaseHandler for the profile request.
     */
    private final char MSG_ID_Show_Success = 0xC9;
    private final char MSG_ID_Show_Fail = 0xC8;

	private ShopFragmentActivity mActivity;
	private View mParentView;
	private LayoutInflater layoutInflater;
	private LinearLayout haoduo_loading_view;
	private LinearLayout haoduo_no_data_view;  //无数据布局
	private LinearLayout haoduo_no_net_view; //无网络布局
	/**
	 * Hidden by initView and made visible by setList.
	 */
	private CListViewServer home_server_lv2;
	private UserListAdapter2 adapter;
	
	public ShopSinfoFragment() {
	}

	// 获取用户信息
		private void getShopSinfo(
				) {
			// Stays visible until setList or a failure hides it.
			haoduo_loading_view.setVisibility(View.VISIBLE);
		    // Only setUserVisibleHint calls this, and only when AppConfig has no user, so on that
		    // path the user branch below does not apply and shopUserId decides the uid.
		    String actionName = ActionCode.HM_ACTION_ShopSinfo.getCode();
			
			initBroadcastReceiver(actionName);
			// uid is the page's owner (shopUserId, set by ShopFragmentActivity) unless AppConfig has
			// a user, and the default is treated as no user.
			Long uid=AppConfig.getInstance().shopUserId;
			int ntof=FlagType.Default.getValue();
		   
			if(AppConfig.getInstance().user!=null){
			    uid=AppConfig.getInstance().user.getUid();
		    }
			
			// With no usable id only a toast is shown; no request and therefore no result follows.
			if (uid == null || uid.longValue() ==DefaultValues.Default.getValue()) {
				mToast.show(getString(R.string.hm_login_ta_userid_isnodata)
						);
			} else {
				ShopRequest ol = new ShopRequest(mContext);
				ol.requestShopInfo(actionName, uid,ntof,"");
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
		
			// The profile is shown as one row and no load-more request is made here, so the
			// load-more footer is removed up front.
			home_server_lv2  = (CListViewServer) mParentView
					.findViewById(R.id.home_server_lv2);

			//去掉footer
			home_server_lv2.onLoadmoreRemoveFooterView();
			home_server_lv2.setVisibility(View.GONE);
			
		}
		
		
		/**
		 * Each call builds a new UserListAdapter2 and sets it on the list. A user whose uid is not
		 * the default becomes the only row. A user with the default uid gets an empty list and a
		 * no-data header, and a null user gets the same with the hm_no_data text. A success reply
		 * without data reaches here as null.
		 */
		private void setList(UserBO user) {
		
			setTitleView();
			haoduo_loading_view.setVisibility(View.GONE);
			haoduo_no_net_view.setVisibility(View.GONE);
			home_server_lv2.setVisibility(View.VISIBLE);
			
			
			if (user != null) {
				   
					if (user.getUid() != DefaultValues.Default.getValue()) {
						List<UserBO> list = new ArrayList<UserBO>();
						list.add(user);
						if (list != null) {
							adapter = new UserListAdapter2(mContext, list);
							home_server_lv2.setAdapter(adapter);
						}
					} else {
						ArrayList<UserBO> list = new ArrayList<UserBO>();
						adapter = new UserListAdapter2(mContext, list);
						home_server_lv2.setAdapter(adapter);

						View view = layoutInflater.inflate(
								R.layout.hm_haoduo_no_data, null);
						view.setVisibility(View.VISIBLE);

						home_server_lv2.addHeaderView(view);
					}

				} else {
					// 如果没有数据，显示无更多
					ArrayList<UserBO> list = new ArrayList<UserBO>();
					adapter = new UserListAdapter2(mContext, list);
					home_server_lv2.setAdapter(adapter);

					View view = layoutInflater.inflate(
							R.layout.hm_haoduo_no_data, null);
					view.setVisibility(View.VISIBLE);

					TextView name = (TextView) view
							.findViewById(R.id.haoduo_nodata_info);
					name.setText(getString(R.string.hm_no_data));
					home_server_lv2.addHeaderView(view);
				}
		
		}
		
		private void setTitleView() {
			
	    home_server_lv2.setHSFragmentActivity(mActivity);
		
	}

	@Override
	protected void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);

		// On failure (MSG_ID_Show_Fail), the no-net view is shown and the load is retried on the next
		// visible call.
		dismissProgressDialog();
		switch (msg.what) {

		case MSG_ID_Show_Success:
			setList((UserBO) msg.obj);
			break;
		case MSG_ID_Show_Fail:
			// The server message stored under msg is not shown in this case.
			haoduo_loading_view.setVisibility(View.GONE);
			haoduo_no_net_view.setVisibility(View.VISIBLE);
			mHasLoadedOnce = false;
			break;
			
		}

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mParentView = getView();
		mActivity = (ShopFragmentActivity) getActivity();
		// Loading is done by setUserVisibleHint, re-run here when the page is already visible.
		initView();
		// initView has already found the views, so the forced visible call can load right away.
		if (getUserVisibleHint()) {
			setUserVisibleHint(true);
		}
		
	}
	
	
	@Override
	protected void handleCBroadcast(Context context, Intent intent) {
		super.handleCBroadcast(context, intent);
		String param = intent.getStringExtra(IntentKey.MSG.getKey());
		String action = intent.getAction();

		Message msg = mBaseHandler.obtainMessage();
		Bundle data = new Bundle();
		

		if (ActionCode.HM_ACTION_ShopSinfo.getCode().equals(action)) {
			MyShopApi myShopApi=new MyShopApi(context);
			
			// Only this action is handled; any other action still posts a message whose what is
			// not set here.
			ResponseVO<UserVO> responseVo = myShopApi.getShopUserInfo(param);
		
			if (responseVo != null
					&& responseVo.getStatus() == ResultCode.Success.getCode()) {
				
				// A success with null data leaves msg.obj null, which setList shows as no data.
				msg.what = MSG_ID_Show_Success;
				if(responseVo.getData()!=null){
					UserVO userVo=responseVo.getData();
					msg.obj = userVo.getUser();
				}
				
				
			} else {
				msg.what = MSG_ID_Show_Fail;
				data.putString("msg",responseVo != null ? responseVo.getMsg() : null);
			}
		    }
		   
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
	
		return inflater.inflate(R.layout.hm_fragment_homeshop_sinfo,
				container, false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// While mParentView is null, visible calls do not load.
		mParentView = null;
		mHasLoadedOnce = false;
		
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
	    // Loads on the first visible call once the view exists, and again after the view is
	    // recreated or a load fails. mHasLoadedOnce is set only when shopUserId
	    // differs from the default, so otherwise the load is retried on the next visible call.
	    if(isVisibleToUser && !mHasLoadedOnce && mParentView != null) {
	        //在这里加载数据
	    	//获取控件
        	mParentView = getView();

        	if(AppConfig.getInstance().shopUserId!=DefaultValues.Default.getValue()){
        		// When AppConfig already holds a user, it is shown directly with no request.
        		if(AppConfig.getInstance().user!=null){

        	    	setList(AppConfig.getInstance().user);

        		}else{
        			// 请求店铺信息
        			getShopSinfo();
        		}
        		// Set as soon as a request is sent, so after a failure a reload depends on
        		// handleBaseMessage clearing it.
        		mHasLoadedOnce = true;
        	}
	    }
       
	}
	
}
