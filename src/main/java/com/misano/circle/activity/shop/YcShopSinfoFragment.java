/*
 * Shows the shop user's profile as a single-row list in the same list layout as the service list,
 * with the load-more footer removed. The data comes either from the user already held in AppConfig
 * or from a ShopRequest. handleCBroadcast parses that request's broadcast response with MyShopApi
 * and posts it to handleBaseMessage, which passes it to setList. When the view is torn down, the
 * adapter is recycled and any current VoicePlayer is stopped.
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
import android.widget.TextView;

import com.zenvetro.common.activity.CBaseFragment;
import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.user.UserBO;
import com.zenvetro.hm.model.user.UserVO;
import com.zenvetro.hm.widgets.CListViewServerYc;
import com.misano.circle.V500.UserListAdapter;
import com.misano.circle.V500.VoicePlayer;
import com.misano.circle.V500.ShopRequest;
import com.misano.circle.V500.MyShopApi;
import com.misano.circle.V500.ActionCode;
import com.misano.circle.V500.IntentKey;
import com.misano.circle.V500.AppUtils;
import com.misano.circle.V500.ResultCode;
import com.misano.circle.V500.FlagType;
import com.misano.circle.V500.DefaultValues;
import com.misano.circle.V500.AppConfig;
import com.misano.yuanquan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 类说明 店铺信息
 */
public class YcShopSinfoFragment extends CBaseFragment implements OnClickListener {
	private YcShopFragmentActivity mActivity;
	private View mParentView;
	
	private LayoutInflater layoutInflater; // 加载布局
	
	private CListViewServerYc home_server_lv2;
	/**
	 * Replaced by a new adapter on every setList call.
	 */
	private UserListAdapter adapter;
	
	// 成功标志
	private final char MSG_ID_Show_Success = 201;
	// 错误标志
	private final char MSG_ID_Show_Fail = 200;
	
	private boolean mHasLoadedOnce = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.yc_fragment_shop_sss, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mParentView = getView();
		// The cast requires the host to be YcShopFragmentActivity; any other host throws
		// ClassCastException.
		mActivity = (YcShopFragmentActivity) getActivity();
		initView();
		// Nothing loads when shopUserId equals the default flag. A user already held in
		// AppConfig is shown directly, with no request.
		if(AppConfig.getInstance().shopUserId != DefaultValues.Default.getValue()){ // 判断用户ID是否有效
			if (AppConfig.getInstance().user != null) {
				// 使用已有的用户信息
				setList(AppConfig.getInstance().user);

			} else {
				// 请求数据
				getShopSinfo();
			}
		}
	}
	/**
	 * 
	 * 方法说明 请求数据
	 */
	private void getShopSinfo() {
		String ACTION = ActionCode.HM_ACTION_ShopSinfo.getCode();
		// The receiver is registered before the request so that handleCBroadcast gets the
		// response.
		initBroadcastReceiver(ACTION);
		Long uid = AppConfig.getInstance().shopUserId;
		int flag= FlagType.Default.getValue();
		// A null or default uid shows a toast instead of requesting. The request always uses the
		// default flag and an empty time mark.
		if ( uid != null && uid != DefaultValues.Default.getValue()) {
			ShopRequest mRequest = new ShopRequest(mContext);
			mRequest.requestShopInfo(ACTION,uid,flag,""); // 请求
		} else {
			mToast.show(getString(R.string.hm_login_ta_userid_isnodata));
		}
	}
	
	@SuppressWarnings("deprecation")
	private void initView() {
		layoutInflater = LayoutInflater.from(mContext);
		home_server_lv2 = (CListViewServerYc) mParentView.findViewById(R.id.home_server_lv2);
		
		// This screen shows a single row, so the load-more footer is removed at once.
		home_server_lv2.onLoadmoreRemoveFooterView();
		
	}
	
	/**
	 * 
	 * 方法说明 设置记录数据
	 */
	private void setList(UserBO pageList) {
		setTitleView();
		if (pageList != null ) {
			
			
			// A user whose uid equals the default value is treated as no data: an empty adapter
			// plus the no-data header, keeping the header layout's own text.
			if (pageList.getUid() != DefaultValues.Default .getValue()) {
				// The single user becomes a one-element list for the adapter.
				List<UserBO> pl = new ArrayList<UserBO>();
				pl.add(pageList);
				if(pl!=null){
					adapter = new UserListAdapter(mContext, pl);
					home_server_lv2.setAdapter(adapter);
				}
			} else {
				ArrayList<UserBO> homeArrayList = new ArrayList<UserBO>();
				adapter = new UserListAdapter(mContext, homeArrayList);
				home_server_lv2.setAdapter(adapter);
				// 无数据
				View notify_view = layoutInflater.inflate(
						R.layout.hm_haoduo_no_data, null);
				notify_view.setVisibility(View.VISIBLE);
				home_server_lv2.addHeaderView(notify_view);
			}
		} else {// 无数据
			// A null user, including a success message without data, gets the header with
			// hm_no_data text.
			ArrayList<UserBO> homeArrayList = new ArrayList<UserBO>();
			adapter = new UserListAdapter(mContext, homeArrayList);
			home_server_lv2.setAdapter(adapter);
			// 无数据
			View notify_view = layoutInflater.inflate(
					R.layout.hm_haoduo_no_data, null);
			notify_view.setVisibility(View.VISIBLE);
			((TextView) notify_view.findViewById(R.id.haoduo_nodata_info))
					.setText(getString(R.string.hm_no_data));
			home_server_lv2.addHeaderView(notify_view);
		}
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
		if (adapter != null)
			adapter.recycle(); // 回收适配器资源

		// Leaving this view clears playVoiceAfterDownload, so a voice still downloading is not played.
		AppConfig.getInstance().playVoiceAfterDownload = false;

		// The shared static player is stopped and marked destroyed, then the reference is cleared
		// so later code does not reuse it.
		if (VoicePlayer.currentPlayer != null) {
			VoicePlayer.currentPlayer.stop();
			VoicePlayer.currentPlayer.setDestroy(true);
			VoicePlayer.currentPlayer = null;
		}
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
		dismissProgressDialog();
		
		// Only success is handled. A failure message (MSG_ID_Show_Fail) just closes the progress
		// dialog, and success with null data reaches setList(null), which shows the no-data header.
		switch (msg.what) {
		// 获取个人详细信息成功
		case MSG_ID_Show_Success:
			setList((UserBO) msg.obj);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void handleCBroadcast(Context context, Intent intent) {
		super.handleCBroadcast(context, intent);
		// MSG is the raw response text that MyShopApi parses.
		String MSG = intent.getStringExtra(IntentKey.MSG.getKey());
		String ACTION = intent.getAction();
		
		Message msg = mBaseHandler.obtainMessage();
		Bundle b = new Bundle();
		
		// Only the shop-info action is parsed. Any other action still posts a message with what 0,
		// which handleBaseMessage leaves to its default case.
		if (ActionCode.HM_ACTION_ShopSinfo.getCode().equals(ACTION)) {// 获取个人详细信息
			ResponseVO<UserVO> mServeseResponseVO = new MyShopApi(context).getShopUserInfo(MSG);
			// Success needs a parsed response with ResultCode.Success. Null data leaves msg.obj
			// null, which setList handles as no data.
			if (mServeseResponseVO != null && mServeseResponseVO.getStatus() == ResultCode.Success.getCode()) {
				msg.what = MSG_ID_Show_Success;
				if (mServeseResponseVO.getData() != null)
					msg.obj = mServeseResponseVO.getData().getUser();
			} else {
				msg.what = MSG_ID_Show_Fail;
				if (mServeseResponseVO != null)
					b.putString("msg", mServeseResponseVO.getMsg());
			}
		}
		msg.setData(b);
		mBaseHandler.sendMessage(msg); // 发送消息，回到UI线程更新UI
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisible) {
		super.setUserVisibleHint(isVisible);
		
	}
	
	
}
