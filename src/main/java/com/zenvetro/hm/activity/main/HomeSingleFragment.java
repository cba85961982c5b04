/*
 * Shows a paged list of services on the home tab and lets the user narrow it with filters kept in
 * shared preferences. getList, getList_refresh and getList_loadmore each register a receiver for
 * an action code and ask HomeServerListClient to load a page under that action. handleCBroadcast
 * parses the broadcast payload with HomeServiceApi and posts a success or failure message, which
 * handleBaseMessage routes to setList, setList_Refresh or setList_Loadmore. While the filter
 * dialog is open, choices go to pending preference keys; Submit or Reset then writes the confirmed
 * keys that getList reads and broadcasts an action that makes this fragment reload. A header row
 * of service categories, built after the first non-empty load, offers a second way to narrow the
 * list, and the first load waits until the fragment becomes visible.
 */
package com.zenvetro.hm.activity.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenvetro.common.activity.CBaseFragment;
import com.zenvetro.common.activity.CBaseFragment.CBroadcastReceiver;
import com.zenvetro.hm.activity.home.HomeSXNewActivity;
import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.Service.ServerTypeContentBO;
import com.zenvetro.hm.model.YY.UserAndServerListBO;
import com.zenvetro.hm.model.bean.CBaseUserAndServerBean;
import com.zenvetro.hm.model.bean.UserAgeBean;
import com.zenvetro.hm.widgets.CListView;
import com.zenvetro.hm.widgets.CListView.OnLoadmoreListener;
import com.zenvetro.hm.widgets.CListView.OnRefreshListener;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;
import com.misano.circle.V500.HomeServerListClient;
import com.misano.circle.V500.HomeServiceApi;
import com.misano.circle.V500.BitmapUtilsFactory;
import com.misano.circle.V500.ActionCode;
import com.misano.circle.V500.IntentKey;
import com.misano.circle.V500.AppUtils;
import com.misano.circle.V500.ResultCode;
import com.misano.circle.V500.AgeFilterOption;
import com.misano.circle.V500.AgeBound;
import com.misano.circle.V500.FlagType;
import com.misano.circle.V500.EmotionLevel;
import com.misano.circle.V500.HeightFilterOption;
import com.misano.circle.V500.ContinueAction;
import com.misano.circle.V500.RewardType;
import com.misano.circle.V500.RegionFilter;
import com.misano.circle.V500.HomeTab;
import com.misano.circle.V500.FilterState;
import com.misano.circle.V500.CountFilter;
import com.misano.circle.V500.GenderFilter;
import com.misano.circle.V500.PrefsUtil;
import com.misano.circle.V500.PreferenceUtils;
import com.misano.circle.V500.UserInfoFormatter;
import com.misano.circle.V500.CommonServiceAdapter;
import com.misano.circle.V500.UserAgeAdapter;
import com.misano.yuanquan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lifecycle order matters: onCreateView only inflates, onActivityCreated stores the root view,
 * registers the filter receivers and binds the list, and setUserVisibleHint starts the first load.
 */
public class HomeSingleFragment  extends CBaseFragment implements OnClickListener{
	
	/**
	 * Message ids posted to mBaseHandler by handleCBroadcast. Each load kind has a success id
	 * ending in 1 and a failure id ending in 0, e.g. 301 for a load-more page and 300 for its
	 * failure; they are stored as char and widened to int when assigned to Message.what.
	 */
	final private char MSG_ID_Show_Success = 201;
	final private char MSG_ID_Show_Fail = 200;
	final private char MSG_ID_Show_Loadmore_Success = 301;
	final private char MSG_ID_Show_Loadmore_Fail = 300;
	final private char MSG_ID_Show_Refresh_Success = 401;
	final private char MSG_ID_Show_Refresh_Fail = 400;
	/**
	 * Posted when the filter dialog's submit or reset broadcast arrives; both lead to a fresh
	 * getList.
	 */
	final private char MSG_ID_Show_Success_SX_Finish = 500;	
	final private char MSG_ID_Show_Success_SX_Finish_ResetALL = 501;
	/**
	 * Paging cursor sent by getList_loadmore; setList, setList_Refresh and setList_Loadmore
	 * overwrite it with the response's ntof, and ContinueAction.Stop in it means there is no
	 * further page.
	 */
	private int offset = FlagType.Default.getValue();
	/**
	 * Timestamp from the last initial or refreshed page, sent with load-more requests;
	 * setList_Loadmore leaves it unchanged.
	 */
	private String latest_time = "";
	
	private View mParentView;
	private LayoutInflater layoutInflater;
	/**
	 * Placeholder views over the list for loading, empty result and no network; setList toggles
	 * the last two.
	 */
	private LinearLayout haoduo_loading_view;
	private LinearLayout haoduo_no_data_view;
	private LinearLayout haoduo_no_net_view;
	
	/**
	 * Ids for messages sent by showDialog_sex, showDialog_age and showDialog_ServerType;
	 * handleBaseMessage stores their code and label under pending preference keys.
	 */
	final private char MSG_ID_Sex_Type = 334; // 修改性  
	final private char MSG_ID_Age_Type = 335; // 修改年龄  
	final private char MSG_ID_ServerType_Type = 336; // 修改服务  
	CListView home_server_lv2;
	private CommonServiceAdapter adapter;
	/**
	 * True until setList builds the header row on the first non-empty result; onDestroyView sets
	 * it back so a recreated view builds the header again.
	 */
	private boolean isLoad = true;
	
	/**
	 * Receivers for the filter dialog's submit and reset broadcasts, registered in
	 * onActivityCreated and unregistered in onDestroyView.
	 */
	private CBroadcastReceiver thisBroadcastReceiver = new CBroadcastReceiver(this);
	private CBroadcastReceiver thisBroadcastReceiver_ALL = new CBroadcastReceiver(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		// Adds a HomeExit flag to the saved state after the base class has written its own
		// entries.
		outState.putBoolean("HomeExit", true);
	};
	
	@Override
	public void onPause() 
	{
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Only inflates; views are looked up later in initView, once onActivityCreated has stored
		// the root in mParentView.
		return inflater.inflate(R.layout.hm_fragment_home, container, false);
	}

	private void initView() {
		
		// Needs mParentView, so initView must run after onActivityCreated has set it; the right
		// text button opens the filter dialog through HandleRightNavBtn.
		initTitleNavBar(mParentView);
		mTitleTextView.setText(getString(R.string.hm_tab_home_text));
		showRightTxtBtn(getString(R.string.hm_home_top_right_sx));
		
		
		layoutInflater = LayoutInflater.from(mContext);
		
		haoduo_loading_view = (LinearLayout)mParentView.findViewById(R.id.haoduo_loading_view);
		haoduo_no_data_view = (LinearLayout)mParentView.findViewById(R.id.haoduo_no_data_view);
		haoduo_no_net_view = (LinearLayout)mParentView.findViewById(R.id.haoduo_no_net_view);
		
		
		home_server_lv2 = (CListView) mParentView.findViewById(R.id.home_server_lv2);
		// Pull-to-refresh reloads the first page with the filters captured by the last getList.
		// When AppUtils.isDoubleClick reports a repeat, the handler only closes the refresh
		// spinner so the list does not stay in its loading state.
		home_server_lv2.setCOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				if(!AppUtils.isDoubleClick()){
					getList_refresh();
				}else{
					home_server_lv2.onRefreshComplete();
				}
			}
		});
		// Load-more asks for the page after offset; a suppressed repeat likewise just ends the
		// load-more state.
		home_server_lv2.setCOnLoadmoreListener(new OnLoadmoreListener() {

			@Override
			public void onLoadmore() {
				if(!AppUtils.isDoubleClick()){
					getList_loadmore();
				}else{
					home_server_lv2.onLoadmoreComplete();
				}
			}
		
		});
		
		
		// xUtils pause listener: bitmap loading goes on while the list scrolls under touch but
		// pauses during a fling, and the list itself is passed as the chained scroll listener so
		// its own scroll handling still gets the events.
		home_server_lv2.setOnScrollListener(new PauseOnScrollListener(BitmapUtilsFactory.getDefault(mContext), false, true,home_server_lv2));
	
		
	}
	
	
	/**
	 * Confirms the filter dialog by copying the pending sex code, sex label, payer and
	 * service-content values into their confirmed keys, with the ALL defaults when a pending key
	 * is unset. It then marks the dialog as the service-content source and broadcasts the submit
	 * action, which the receiver from onActivityCreated turns into a reload through getList. Age,
	 * height, emotion and region keys are not touched here, so getList reads them as they stand.
	 */
	final void Submit(){
		PreferenceUtils.put(mContext, "home_user_select_sex_code_confim", PreferenceUtils.get(mContext, "home_user_select_sex_code", GenderFilter.ALL.getKey()));
		PreferenceUtils.put(mContext, "home_user_select_sex_label_confim", PreferenceUtils.get(mContext, "home_user_select_sex_label", GenderFilter.ALL.getLabel()));		
		
		
		
		PreferenceUtils.put(mContext, "home_user_select_payer_code_confim", PreferenceUtils.get(mContext, "home_user_select_payer_code", RewardType.ALL.getKey()));
		
		

		PreferenceUtils.put(mContext, "h_u_s_servertype2_code_newString_confim", PreferenceUtils.get(mContext, "home_user_select_servertype2_code_newString", CountFilter.ALL.getExtra()));
		
		
		
		// getList reads this key to choose between the dialog's service-content key and the header
		// row's _HOME key; HomeServer2SX selects the dialog's.
		PreferenceUtils.put(mContext, "home_user_select_servertype_code_iswho", HomeTab.HomeServer2SX.getValue());
		
		AppUtils.sendLocalBroadcast(mContext, ActionCode.HM_ACTION_Home_SX_Finish.getCode(), "");
		
	}
	/**
	 * Clears every filter to its ALL value by writing the confirmed keys directly, bypassing the
	 * pending keys, and also resets the header category code, its label and the all label. The
	 * broadcast at the end reloads the list and restores the header's all text through
	 * changeALLColor_ResetALL.
	 */
	final void Reset(){
		
		PreferenceUtils.put(mContext, "home_user_select_sex_code_confim", GenderFilter.ALL.getKey());
		PreferenceUtils.put(mContext, "home_user_select_sex_label_confim", GenderFilter.ALL.getLabel());
		PreferenceUtils.put(mContext, "home_user_select_payer_code_confim", RewardType.ALL.getKey());
		
		
		
		PreferenceUtils.put(mContext, "home_user_select_all_label", FilterState.Have_ALL.getLabel());
		PreferenceUtils.put(mContext, "home_user_select_servertype1_code", CountFilter.ALL.getValue());
		PreferenceUtils.put(mContext, "home_user_select_servertype1_label", CountFilter.ALL.getLabel());

		PreferenceUtils.put(mContext, "h_u_s_servertype2_code_newString_confim", CountFilter.ALL.getExtra());			
		
		PreferenceUtils.put(mContext, "home_user_select_age_code_confim", AgeFilterOption.ALL.getKey());
		PreferenceUtils.put(mContext, "home_user_select_age_label_confim", AgeFilterOption.ALL.getLabel());
		
		PreferenceUtils.put(mContext, "home_user_select_height_code_confim", HeightFilterOption.ALL.getKey());
		PreferenceUtils.put(mContext, "home_user_select_height_label_confim", HeightFilterOption.ALL.getLabel());
		PreferenceUtils.put(mContext, "home_user_select_emot_code_confim", EmotionLevel.ALL.getKey());
		PreferenceUtils.put(mContext, "home_user_select_emot_label_confim", EmotionLevel.ALL.getLabel());
		PreferenceUtils.put(mContext, "home_user_select_prov_code_confim_NEW", RegionFilter.All_prov.getValue());
		PreferenceUtils.put(mContext, "home_user_select_prov_label_confim", RegionFilter.All_prov.getLabel());
		PreferenceUtils.put(mContext, "home_user_select_city_code_confim_NEW", RegionFilter.All_city.getValue());
		PreferenceUtils.put(mContext, "home_user_select_city_label_confim", RegionFilter.All_city.getLabel());
		
		PreferenceUtils.put(mContext, "home_user_select_servertype_code_iswho", HomeTab.HomeServer2SX.getValue());
		
		AppUtils.sendLocalBroadcast(mContext, ActionCode.HM_ACTION_Home_SX_Finish_ResetALL.getCode(), "");
		
	}
	
	
	/**
	 * Reloads page one with FlagType.Default as offset and an empty latest time, as getList does,
	 * but reuses the filter fields from the last getList instead of re-reading preferences, so a
	 * filter saved since then applies only after getList runs again.
	 */
	final void getList_refresh(){
		String action = ActionCode.HM_ACTION_HomeServer_List_Refresh.getCode();
		// The receiver is keyed on the refresh action so the reply is routed to setList_Refresh
		// rather than setList.
		initBroadcastReceiver(action);

		
		int offset_local = FlagType.Default.getValue();
		new HomeServerListClient(mContext).loadHomeServerList(action,sex,age,height,emot,serve_content,prov,city,payer,offset_local,"");
	}
	/**
	 * Requests the next page from the offset and latest_time left by the previous response, using
	 * the same filter fields as the last getList.
	 */
	final void getList_loadmore(){
		String action = ActionCode.HM_ACTION_HomeServer_List_Loadmore.getCode();
		initBroadcastReceiver(action);

		new HomeServerListClient(mContext).loadHomeServerList(action,sex,age,height,emot,serve_content,prov,city,payer,offset,latest_time);
	}
	
	/**
	 * Filter values captured by getList and reused by refresh and load-more; they are null until
	 * getList has run once.
	 */
	String sex ;
	String age;
	String height;
	String emot;
	String serve_content;
	String prov;
	String city;
	String payer;
	
	
	/**
	 * Initial or filter-changed load: reads the confirmed filter keys into the shared fields and
	 * requests page one.
	 */
	final void getList(){
		// Chooses the source of the service-content filter: HomeServer1SX for a header category,
		// HomeServer2SX for the filter dialog; the default HomeMy leaves serve_content at
		// CountFilter.ALL's extra.
		String serverType = (String)PreferenceUtils.get(mContext, "home_user_select_servertype_code_iswho", HomeTab.HomeMy.getValue());
		// No progress dialog on the very first load, and later only when a filter source is set;
		// handleBaseMessage dismisses it on any message.
		if(mHasLoadedOnce){
			if(HomeTab.HomeServer1SX.getValue().equals(serverType)){
				loadProgressDialog(getString(R.string.hm_SX_title));
			}else if(HomeTab.HomeServer2SX.getValue().equals(serverType)){
				loadProgressDialog(getString(R.string.hm_SX_title));
			}
		}

		String action = ActionCode.HM_ACTION_HomeServer_List.getCode();
		// Registers the receiver for the plain list action so the reply is handled by setList.
		initBroadcastReceiver(action);
		
		
		sex = String.valueOf(PreferenceUtils.get(mContext, "home_user_select_sex_code_confim", GenderFilter.ALL.getKey()));
		age = String.valueOf(PreferenceUtils.get(mContext, "home_user_select_age_code_confim", AgeFilterOption.ALL.getKey()));
		height = String.valueOf(PreferenceUtils.get(mContext, "home_user_select_height_code_confim", HeightFilterOption.ALL.getKey()));
		emot = String.valueOf(PreferenceUtils.get(mContext, "home_user_select_emot_code_confim", EmotionLevel.ALL.getKey()));
		serve_content = String.valueOf(CountFilter.ALL.getExtra());
		
		// Example: after a tap on a header category whose sub-categories have codes 11 and 12,
		// iswho is HomeServer1SX and serve_content becomes the JSON text [11,12] stored by
		// myOnClickListener.
		if(HomeTab.HomeServer1SX.getValue().equals(serverType)){
			serve_content =	String.valueOf(PreferenceUtils.get(mContext, "h_u_s_servertype2_code_newString_confim_HOME", CountFilter.ALL.getExtra()));
		}else if(HomeTab.HomeServer2SX.getValue().equals(serverType)){
			serve_content =	String.valueOf(PreferenceUtils.get(mContext, "h_u_s_servertype2_code_newString_confim", CountFilter.ALL.getExtra()));
		}
		
		
		payer = String.valueOf(PreferenceUtils.get(mContext, "home_user_select_payer_code_confim", RewardType.ALL.getKey()));
		prov = String.valueOf(PreferenceUtils.get(mContext, "home_user_select_prov_code_confim_NEW", RegionFilter.All_prov.getValue()));
		city = String.valueOf(PreferenceUtils.get(mContext, "home_user_select_city_code_confim_NEW", RegionFilter.All_city.getValue()));
		
		// A fresh load starts at the default offset with an empty latest time, dropping the paging
		// state of the previous list.
		int offset_local = FlagType.Default.getValue();
		new HomeServerListClient(mContext).loadHomeServerList(action,sex,age,height,emot,serve_content,prov,city,payer,offset_local,"");
	}
	
	/**
	 * Rebuilds the adapter from scratch. Load-more and refresh later append to or replace items in
	 * this adapter, creating an empty one first if no load has set it.
	 */
	private void setList(ResponseVO<UserAndServerListBO> response) {
		// Network is checked first; offline, only the no-network view is shown, and a tap on it
		// reloads if the network is back or opens the network settings otherwise.
		if(AppUtils.isNetworkConnected(mContext)){
			if(response!=null && response.getData()!=null && response.getData().getServices()!=null ){
				// A non-empty page replaces the adapter outright, so items added earlier by
				// load-more are dropped.
				if (!response.getData().getServices().isEmpty()) {
					adapter = new CommonServiceAdapter(mContext, response.getData().getServices());
					home_server_lv2.setAdapter(adapter);
					haoduo_no_data_view.setVisibility(View.GONE);
					haoduo_no_net_view.setVisibility(View.GONE);
					
					// The header row needs the category list, so it is built once, on the first
					// non-empty page of this view's lifetime.
					if (isLoad) {
						setTitleView();
						isLoad = false;
					}
					
				}else{
					// A present but empty list keeps the current adapter and shows the empty view,
					// which reloads on tap.
					haoduo_no_data_view.setVisibility(View.VISIBLE);
					haoduo_no_data_view.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							getList();
						}
					});
				}
			}else{
				// A missing body or service list, which is also what a MSG_ID_Show_Fail passes as
				// null, installs an empty adapter so later refresh and load-more have an adapter
				// to work on.
				ArrayList<CBaseUserAndServerBean> haoduoServices = new ArrayList<CBaseUserAndServerBean>();
				adapter = new CommonServiceAdapter(mContext, haoduoServices);
				home_server_lv2.setAdapter(adapter);
				((TextView)mParentView.findViewById(R.id.haoduo_nodata_info)).setText(getString(R.string.hm_no_data));
				haoduo_no_data_view.setVisibility(View.VISIBLE);
				haoduo_no_data_view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						getList();
					}
				});
				
			}
		}else{
			haoduo_no_net_view.setVisibility(View.VISIBLE);
			
			haoduo_no_net_view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					//如果有网络，加载数据，否则跳转到设置界面
					if(AppUtils.isNetworkConnected(mContext)){
						getList();
					}else{
						CStartActivity_Network_Setting(mContext);
					}	
				}
			});
			
			
		}
		
		// Paging state is updated even when the list was empty: ntof equal to ContinueAction.Stop
		// removes the load-more footer, any other value keeps it.
		if(response!=null && response.getData()!=null){
			latest_time = response.getData().getLatest_time();
			offset = response.getData().getNtof();
			if (offset == ContinueAction.Stop.getValue()) {
				home_server_lv2.onLoadmoreRemoveFooterView();
			}else{
				home_server_lv2.onRefreshCompleteAddFooterView();
			}
		}
		
		
	}

	/**
	 * Appends a page to the current list. A null response ends the load-more state, and an empty
	 * page leaves the adapter as it was.
	 */
	private void setList_Loadmore(ResponseVO<UserAndServerListBO> response) {
		if(response!=null && response.getData()!=null && response.getData().getServices()!=null ){
			if (!response.getData().getServices().isEmpty()) {
				// The adapter may still be unset if no initial load has succeeded, so an empty one
				// is created first.
				ensureAdapter();
				adapter.addNewsToEnd(response.getData().getServices());
				adapter.notifyDataSetChanged();
			}
		}else{
			home_server_lv2.onLoadmoreComplete();
		}
		
		// Only offset advances here; latest_time keeps the value from the last initial load or
		// refresh.
		if(response!=null && response.getData()!=null){
			offset = response.getData().getNtof();
			if (offset == ContinueAction.Stop.getValue()) {
				home_server_lv2.onLoadmoreRemoveFooterView();
			}else{
				home_server_lv2.onLoadmoreComplete();
			}
		}
		
		
	}
	
	/**
	 * Replaces the list content with page one. An empty page leaves the old items in place, and an
	 * adapter is created first if no load has set one.
	 */
	private void setList_Refresh(ResponseVO<UserAndServerListBO> response) {
		if(response!=null && response.getData()!=null && response.getData().getServices()!=null ){
			ensureAdapter();
			if (!response.getData().getServices().isEmpty()) {
				// Clearing and appending keeps the same adapter instance bound to the list view.
				adapter.removeAllObj();
				adapter.addNewsToEnd(response.getData().getServices());
			}
			adapter.notifyDataSetChanged();
		}
		
		if(response!=null && response.getData()!=null){
			latest_time = response.getData().getLatest_time();
			offset = response.getData().getNtof();
			if (offset == ContinueAction.Stop.getValue()) {
				home_server_lv2.onLoadmoreRemoveFooterView();
			}else{
				home_server_lv2.onRefreshCompleteAddFooterView();
			}
		}
		// Closes the pull-to-refresh state in every case, including the null response passed on
		// MSG_ID_Show_Refresh_Fail.
		home_server_lv2.onRefreshComplete();
		
	}
	
	
	/**
	 * Creates and binds an empty adapter on first use, so the append and clear calls in load-more
	 * and refresh never meet a null adapter.
	 */
	private void ensureAdapter() {
		if (adapter == null) {
			adapter = new CommonServiceAdapter(mContext, new ArrayList<CBaseUserAndServerBean>());
			home_server_lv2.setAdapter(adapter);
		}
	}
	
	@Override
	protected void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);
		// Every message, whatever its id, closes the progress dialog that getList may have opened.
		dismissProgressDialog();
		switch (msg.what) {
		
		case MSG_ID_Show_Success:
			ResponseVO<UserAndServerListBO> response = (ResponseVO<UserAndServerListBO>)msg.obj;
			setList(response);
			
			break;
		case MSG_ID_Show_Fail:
			
			setList(null);
			break;
		case MSG_ID_Show_Loadmore_Success:
			ResponseVO<UserAndServerListBO> response_loadmore = (ResponseVO<UserAndServerListBO>)msg.obj;
			setList_Loadmore(response_loadmore);
			break;
		case MSG_ID_Show_Loadmore_Fail:
			setList_Loadmore(null);
			break;
		case MSG_ID_Show_Refresh_Success:
			ResponseVO<UserAndServerListBO> response_refresh = (ResponseVO<UserAndServerListBO>)msg.obj;
			setList_Refresh(response_refresh);
			break;
		case MSG_ID_Show_Refresh_Fail:
			// Only the refresh failure shows the server's message, read from the bundle filled by
			// handleCBroadcast; it is null when the response itself was null.
			mToast.show(msg.getData().getString("msg"));
			setList_Refresh(null);
			break;
			
		// Submit from the filter dialog: mark the header's all label as filtered, then reload with
		// the newly confirmed keys.
		case MSG_ID_Show_Success_SX_Finish:
			
			changeALLColor();
			getList();
			
			break;
		// Reset from the filter dialog: restore the all label and reload.
		case MSG_ID_Show_Success_SX_Finish_ResetALL:
			changeALLColor_ResetALL();
			getList();			
			break;
			
			
			
		// Messages from the single-choice dialogs write only the pending keys; they take effect
		// once something copies them into the confirmed keys that getList reads.
		case MSG_ID_Sex_Type:  
   		    
            PreferenceUtils.put(mContext, "home_user_select_sex_code",  msg.getData().getString(IntentKey.Sex_Code.getKey()));
            PreferenceUtils.put(mContext, "home_user_select_sex_label", msg.getData().getString(IntentKey.Sex_Label.getKey()));
            
            break;  
        case MSG_ID_Age_Type:  
       	    String age_code =  msg.getData().getString(IntentKey.Age_Code.getKey());   
       	    String age_label =  msg.getData().getString(IntentKey.Age_Label.getKey());   
       	    PreferenceUtils.put(mContext, "home_user_select_age_code", age_code);
       	    PreferenceUtils.put(mContext, "home_user_select_age_label", age_label);     
            break;
        case MSG_ID_ServerType_Type:  
       	    String servertype_code =  msg.getData().getString(IntentKey.Servertype_Code.getKey());   
       	    String servertype_label =  msg.getData().getString(IntentKey.Servertype_Label.getKey());   
       	    
       	    PreferenceUtils.put(mContext, "home_user_select_servertype_code", servertype_code);
       	    PreferenceUtils.put(mContext, "home_user_select_servertype_label", servertype_label);
       	    
            break;    
			
		default:
			break;
		}

	}
	
	/**
	 * Turns each broadcast into a handler message. List actions parse the extra payload with
	 * HomeServiceApi and choose the success id when the response is non-null and its status equals
	 * ResultCode.Success, otherwise the failure id with the response message in the bundle. The
	 * two filter actions carry no payload, and an action matching none of these leaves what at 0,
	 * which handleBaseMessage ignores apart from closing the progress dialog.
	 */
	@Override
	protected void handleCBroadcast(Context context, Intent intent) {
		super.handleCBroadcast(context, intent);
		// 获取Extra信息  
        String extra = intent.getStringExtra(IntentKey.MSG.getKey());  
        // 获取Action    
        String action = intent.getAction();  
        
        // 发送消息   
        Message msg = mBaseHandler.obtainMessage();  
        Bundle data = new Bundle();  
        if (ActionCode.HM_ACTION_HomeServer_List.getCode().equals(action)) {
        	ResponseVO<UserAndServerListBO> response = new HomeServiceApi(context).requestHomeServices(extra);
    		// The parsed response travels as msg.obj; all view updates happen later in
    		// handleBaseMessage.
    		if(response!=null && response.getStatus()==ResultCode.Success.getCode()){
    			msg.what = MSG_ID_Show_Success;
    			msg.obj = response;
    		}else{
    			msg.what = MSG_ID_Show_Fail;
    			data.putString("msg", response != null ? response.getMsg() : null);
    		}
		} else if (ActionCode.HM_ACTION_HomeServer_List_Loadmore.getCode().equals(action)) {
			ResponseVO<UserAndServerListBO> response = new HomeServiceApi(context).requestHomeServices(extra);
    		if(response!=null && response.getStatus()==ResultCode.Success.getCode()){
    			msg.what = MSG_ID_Show_Loadmore_Success;
    			msg.obj = response;
    		}else{
    			msg.what = MSG_ID_Show_Loadmore_Fail;
    			data.putString("msg", response != null ? response.getMsg() : null);
    		}
		} else if (ActionCode.HM_ACTION_HomeServer_List_Refresh.getCode().equals(action)) {
			ResponseVO<UserAndServerListBO> response = new HomeServiceApi(context).requestHomeServices(extra);
    		if(response!=null && response.getStatus()==ResultCode.Success.getCode()){
    			msg.what = MSG_ID_Show_Refresh_Success;
    			msg.obj = response;
    		}else{
    			msg.what = MSG_ID_Show_Refresh_Fail;
    			data.putString("msg", response != null ? response.getMsg() : null);
    		}
		}else if(ActionCode.HM_ACTION_Home_SX_Finish.getCode().equals(action)){	
			msg.what = MSG_ID_Show_Success_SX_Finish;
			
		}else if(ActionCode.HM_ACTION_Home_SX_Finish_ResetALL.getCode().equals(action)){
			msg.what = MSG_ID_Show_Success_SX_Finish_ResetALL;

		} 
		
        // The bundle is attached even when empty, so handleBaseMessage can call getData for any
        // id.
        msg.setData(data);
		mBaseHandler.sendMessage(msg);

	}
	

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		
		// Lazy first load: the list is requested the first time the fragment becomes visible, and
		// mHasLoadedOnce then also allows getList to show the progress dialog.
		if (isVisibleToUser && !mHasLoadedOnce) {
			getList();
			mHasLoadedOnce = true;
		}
		
	}
	
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mParentView = getView();
		
		// These two stay registered for the view's lifetime so submit and reset from the dialog
		// reach this fragment; onDestroyView removes them.
		initBroadcastReceiver2(thisBroadcastReceiver,ActionCode.HM_ACTION_Home_SX_Finish.getCode());
		initBroadcastReceiver2(thisBroadcastReceiver_ALL,ActionCode.HM_ACTION_Home_SX_Finish_ResetALL.getCode());
		
		
		initView();
	}

	/**
	 * Set by setUserVisibleHint after the first getList; onDestroyView does not reset it.
	 */
	private boolean mHasLoadedOnce = false;

	/**
	 * Service categories for the header row, loaded in setTitleView and reused by
	 * showDialog_ServerType; null until setTitleView has run.
	 */
	private List<ServerTypeContentBO> layoutList = null;

	@Override
	public void onClick(View arg0) {
		
		if(!AppUtils.isDoubleClick()){
			arg0.getId();
		}
		
	}


	/**
	 * Unregisters the filter receivers and recycles the adapter; isLoad goes back to true so the
	 * next view builds its header row again.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
		unregisterCBroadcast2(thisBroadcastReceiver);
		unregisterCBroadcast2(thisBroadcastReceiver_ALL);
		
		
		if(adapter!=null)
			adapter.recycle();
		isLoad = true;
	
	}
	

	@Override
	protected void HandleLeftNavBtn() {
		
		
	}

	/**
	 * The title bar's right button opens the filter dialog.
	 */
	@Override
	protected void HandleRightNavBtn() {
		
		shaixuan();
	}
	
	/**
	 * After a submit, header entries go back to the normal colour and the all label shows the
	 * filtered text in the focus colour; both steps are skipped while the header has not been
	 * built.
	 */
	private void changeALLColor(){
		changeTextColorServer(headerView);
		if(all==null) return;
		all.setText(getString(R.string.hm_home_top_right_sx_have));
		all.setTextColor(mContext.getResources().getColor(R.color.hm_tab_title_text_color_focus));		
		
	}
	private void changeALLColor_ResetALL(){
		changeTextColorServer(headerView);
		if(all==null) return;
		all.setText(getString(R.string.hms_all));
		all.setTextColor(mContext.getResources().getColor(R.color.hm_tab_title_text_color_focus));
	}
	/**
	 * Resets the all label and the slots server0 to server4 to the normal colour; a null
	 * headerView, before setTitleView has found the row, makes this a no-op.
	 */
	final void changeTextColorServer(View headerView) {
		if(headerView!=null){
			((TextView)headerView.findViewById(R.id.all)).setTextColor(mContext.getResources().getColor(R.color.hm_tab_title_text_color));
			((TextView)headerView.findViewById(R.id.server0)).setTextColor(mContext.getResources().getColor(R.color.hm_tab_title_text_color));
			((TextView)headerView.findViewById(R.id.server1)).setTextColor(mContext.getResources().getColor(R.color.hm_tab_title_text_color));
			((TextView)headerView.findViewById(R.id.server2)).setTextColor(mContext.getResources().getColor(R.color.hm_tab_title_text_color));
			((TextView)headerView.findViewById(R.id.server3)).setTextColor(mContext.getResources().getColor(R.color.hm_tab_title_text_color));
			((TextView)headerView.findViewById(R.id.server4)).setTextColor(mContext.getResources().getColor(R.color.hm_tab_title_text_color));
		}
	}
	
	/**
	 * Header row view and its all label, set in setTitleView; both stay null when the category
	 * list is empty.
	 */
	View headerView;
	
	TextView all;
	/**
	 * Builds the header row from UserInfoFormatter.getServeContents. Slot views are found by name,
	 * server_line i and server i, so list entry i fills slot i of the layout. The stored all label
	 * is shown, and either the all entry or the category whose code equals the stored servertype1
	 * code gets the focus colour.
	 */
	private void setTitleView(){
		layoutList = UserInfoFormatter.getServeContents(mContext);		
		
		if(layoutList!=null && !layoutList.isEmpty()){
					
			String all_lable = (String)PreferenceUtils.get(mContext, "home_user_select_all_label", FilterState.Have_ALL.getLabel());
			int 	servertype1_code = (Integer)PreferenceUtils.get(mContext, "home_user_select_servertype1_code", CountFilter.ALL.getValue());
			headerView = mParentView.findViewById(R.id.hm_item_home_sx_firstserver_type);
			changeTextColorServer(headerView);
			all=(TextView)headerView.findViewById(R.id.all);
			all.setText(all_lable);
			
			// Both ALL and ALL_inline mean no header category is chosen, so either one highlights
			// the all label.
			if(servertype1_code == CountFilter.ALL.getValue() || servertype1_code ==CountFilter.ALL_inline.getValue())
			{
				all.setTextColor(mContext.getResources().getColor(R.color.hm_tab_title_text_color_focus));
			}
			
			all.setVisibility(View.VISIBLE);
			all.setOnClickListener(new myALL_OnClickListener(headerView));
	
			for(int i = 0, size = layoutList.size(); i < size; i++){
				View server_line = AppUtils.findViewByIdName(mContext, "server_line"+i, headerView);
				TextView t = (TextView) AppUtils.findViewByIdName(mContext, "server"+i, headerView);
				ServerTypeContentBO bean = layoutList.get(i);
				// A null entry leaves its slot as the layout defines it.
				if (bean != null) {
					server_line.setVisibility(View.VISIBLE);
					
					(t).setText(bean.getLabel());
					(t).setVisibility(View.VISIBLE);
					(t).setOnClickListener(new myOnClickListener(bean,headerView));	
					
					if(servertype1_code == bean.getCode())
					{
						t.setTextColor(mContext.getResources().getColor(R.color.hm_tab_title_text_color_focus));
					}
				}
				
			}
			
		} else {
			// With no categories the whole header row is hidden and headerView stays null.
			mParentView.findViewById(R.id.hm_item_home_sx_firstserver_type).setVisibility(View.GONE);
		}
	}
	/**
	 * Tap on one header category: highlights it, stores its code and label, and serialises its
	 * sub-category codes as a JSON array. Example: codes 11 and 12 give [11,12], stored under the
	 * _HOME key with iswho set to HomeServer1SX before getList reloads. A category without
	 * sub-categories changes only the highlight and the stored code and label, with no reload.
	 */
	private class myOnClickListener implements OnClickListener{
		
		public  myOnClickListener(ServerTypeContentBO bean_same,View v){
			bean = bean_same;
			headerView = v;
		}
		private ServerTypeContentBO bean;
		private View headerView;
		@Override
		public void onClick(View v) {
			
			changeTextColorServer(headerView);
			
			((TextView)v).setTextColor(mContext.getResources().getColor(R.color.hm_tab_title_text_color_focus));
			

			
			PreferenceUtils.put(mContext, "home_user_select_servertype1_code", bean.getCode());
			PreferenceUtils.put(mContext, "home_user_select_servertype1_label", bean.getLabel());
			List<Integer>  servertype2_ListCode = new ArrayList<Integer>();
			
			List<ServerTypeContentBO> servertype2_List = bean.getSubContents();
			
			if(servertype2_List!=null && !servertype2_List.isEmpty()){
				for(ServerTypeContentBO bs : servertype2_List){
					
					servertype2_ListCode.add(bs.getCode());
				}
			}
			if(servertype2_ListCode!=null && !servertype2_ListCode.isEmpty()){

				String   servertype2_ListCode_String =	JSON.toJSONString(servertype2_ListCode);

				PreferenceUtils.put(mContext, "h_u_s_servertype2_code_newString_confim_HOME", servertype2_ListCode_String);

				PreferenceUtils.put(mContext, "home_user_select_servertype_code_iswho", HomeTab.HomeServer1SX.getValue());

				getList();
				
			}
			
		}
		
	}
	
	
	/**
	 * Tap on the all label: stores ALL_inline as the category code and switches iswho back to
	 * HomeServer2SX, so getList uses the service-content filter confirmed through the dialog.
	 */
	private class myALL_OnClickListener implements OnClickListener{
		private View headerView;
		public  myALL_OnClickListener(View v){
			headerView = v;
		}
		@Override
		public void onClick(View v) {
			
			changeTextColorServer(headerView);
			
			((TextView)v).setTextColor(mContext.getResources().getColor(R.color.hm_tab_title_text_color_focus));
			
			
			PreferenceUtils.put(mContext, "home_user_select_servertype1_code", CountFilter.ALL_inline.getValue());
			PreferenceUtils.put(mContext, "home_user_select_servertype1_label", CountFilter.ALL_inline.getLabel());
			
			PreferenceUtils.put(mContext, "home_user_select_servertype_code_iswho", HomeTab.HomeServer2SX.getValue());

			getList();
			
			
		}
		
	}
	
	
	
	/**
	 * Opens the filter dialog; its submit and reset buttons call Submit and Reset.
	 */
	private void shaixuan(){
		showDialog_shaixuan(mContext, mBaseHandler);
	}
	
	/**
	 * Choosing a sex writes only the pending keys and marks the header as filtered: the all label
	 * becomes the filtered label and the header category goes back to ALL_inline. The dialog's
	 * views must already be bound by showDialog_shaixuan.
	 */
	final void setSex_girl(){
		
		
		PreferenceUtils.put(mContext, "home_user_select_all_label", FilterState.Have_SX.getLabel());
		PreferenceUtils.put(mContext, "home_user_select_servertype1_code", CountFilter.ALL_inline.getValue());
		PreferenceUtils.put(mContext, "home_user_select_servertype1_label", CountFilter.ALL_inline.getLabel());
		
		
		PreferenceUtils.put(mContext, "home_user_select_sex_code", GenderFilter.Girl.getKey());
		PreferenceUtils.put(mContext, "home_user_select_sex_label", GenderFilter.Girl.getLabel());
		
		
		sex_girl.setTextColor(mContext.getResources().getColor(R.color.hm_main_color));
		sex_girl_bottom_img.setVisibility(View.VISIBLE);
		sex_boy.setTextColor(mContext.getResources().getColor(R.color.hm_black_best));
		sex_boy_bottom_img.setVisibility(View.INVISIBLE);
		sex_all.setTextColor(mContext.getResources().getColor(R.color.hm_black_best));
		sex_all_bottom_img.setVisibility(View.INVISIBLE);
	}
	
	final void setSex_boy(){
		
		
		PreferenceUtils.put(mContext, "home_user_select_all_label", FilterState.Have_SX.getLabel());
		PreferenceUtils.put(mContext, "home_user_select_servertype1_code", CountFilter.ALL_inline.getValue());
		PreferenceUtils.put(mContext, "home_user_select_servertype1_label", CountFilter.ALL_inline.getLabel());
		PreferenceUtils.put(mContext, "home_user_select_sex_code", GenderFilter.Boy.getKey());
		PreferenceUtils.put(mContext, "home_user_select_sex_label", GenderFilter.Boy.getLabel());

		
		
		sex_girl.setTextColor(mContext.getResources().getColor(R.color.hm_black_best));
		sex_girl_bottom_img.setVisibility(View.INVISIBLE);
		sex_boy.setTextColor(mContext.getResources().getColor(R.color.hm_main_color));
		sex_boy_bottom_img.setVisibility(View.VISIBLE);
		sex_all.setTextColor(mContext.getResources().getColor(R.color.hm_black_best));
		sex_all_bottom_img.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Unlike the girl and boy choices, picking all leaves the header label and category keys
	 * untouched.
	 */
	final void setSex_all(){
		PreferenceUtils.put(mContext, "home_user_select_sex_code", GenderFilter.ALL.getKey());
		PreferenceUtils.put(mContext, "home_user_select_sex_label", GenderFilter.ALL.getLabel());

		
		sex_girl.setTextColor(mContext.getResources().getColor(R.color.hm_black_best));
		sex_girl_bottom_img.setVisibility(View.INVISIBLE);
		sex_boy.setTextColor(mContext.getResources().getColor(R.color.hm_black_best));
		sex_boy_bottom_img.setVisibility(View.INVISIBLE);
		sex_all.setTextColor(mContext.getResources().getColor(R.color.hm_main_color));
		sex_all_bottom_img.setVisibility(View.VISIBLE);
	}
	
	
	
	
	/**
	 * Payer choices mirror the sex ones: buy and sell mark the header as filtered and reset its
	 * category, while setPayer_all only updates the pending payer key.
	 */
	final void setBuy(){
		PreferenceUtils.put(mContext, "home_user_select_all_label", FilterState.Have_SX.getLabel());
		PreferenceUtils.put(mContext, "home_user_select_servertype1_code", CountFilter.ALL_inline.getValue());
		PreferenceUtils.put(mContext, "home_user_select_servertype1_label", CountFilter.ALL_inline.getLabel());
		
		
		PreferenceUtils.put(mContext, "home_user_select_payer_code", RewardType.Buy.getKey());
		
		buy.setTextColor(mContext.getResources().getColor(R.color.hm_main_color));
		buy_bottom_img.setVisibility(View.VISIBLE);
		sell.setTextColor(mContext.getResources().getColor(R.color.hm_black_best));
		sell_bottom_img.setVisibility(View.INVISIBLE);
		payer_all.setTextColor(mContext.getResources().getColor(R.color.hm_black_best));
		payer_all_bottom_img.setVisibility(View.INVISIBLE);
	}
	final void setSell(){
		
		PreferenceUtils.put(mContext, "home_user_select_all_label", FilterState.Have_SX.getLabel());
		PreferenceUtils.put(mContext, "home_user_select_servertype1_code", CountFilter.ALL_inline.getValue());
		PreferenceUtils.put(mContext, "home_user_select_servertype1_label", CountFilter.ALL_inline.getLabel());
		
		PreferenceUtils.put(mContext, "home_user_select_payer_code", RewardType.Sell.getKey());
		
		buy.setTextColor(mContext.getResources().getColor(R.color.hm_black_best));
		buy_bottom_img.setVisibility(View.INVISIBLE);
		sell.setTextColor(mContext.getResources().getColor(R.color.hm_main_color));
		sell_bottom_img.setVisibility(View.VISIBLE);
		payer_all.setTextColor(mContext.getResources().getColor(R.color.hm_black_best));
		payer_all_bottom_img.setVisibility(View.INVISIBLE);
	}
	final void setPayer_all(){

		PreferenceUtils.put(mContext, "home_user_select_payer_code", RewardType.ALL.getKey());
		buy.setTextColor(mContext.getResources().getColor(R.color.hm_black_best));
		buy_bottom_img.setVisibility(View.INVISIBLE);
		sell.setTextColor(mContext.getResources().getColor(R.color.hm_black_best));
		sell_bottom_img.setVisibility(View.INVISIBLE);
		payer_all.setTextColor(mContext.getResources().getColor(R.color.hm_main_color));
		payer_all_bottom_img.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Dialog views, bound again each time showDialog_shaixuan opens; the sex and payer setters use
	 * them, so those may run only after a dialog has been shown.
	 */
	private RelativeLayout sex_girl_layout;
	private ImageView sex_girl_img;
	private TextView sex_girl;
	private ImageView sex_girl_bottom_img;
	
	
	private RelativeLayout sex_boy_layout;
	private ImageView sex_boy_img;
	private TextView sex_boy;
	private ImageView sex_boy_bottom_img;
	 
	private RelativeLayout sex_all_layout;   
	private TextView sex_all;
	private ImageView sex_all_bottom_img;
	
	
	
	
	private RelativeLayout buy_layout;
	private ImageView buy_img;
	private TextView buy;
	private ImageView buy_bottom_img;
	
	private RelativeLayout sell_layout;
	private ImageView sell_img;
	private TextView sell;
	private ImageView sell_bottom_img;
	
	private RelativeLayout payer_all_layout;   
	private TextView payer_all;
	private ImageView payer_all_bottom_img;
	
	
	/**
	 * Builds the filter dialog at the top of the screen, sized to the screen height and width
	 * stored in PrefsUtil, and slides its content up from the bottom.
	 */
	public void showDialog_shaixuan(final Activity context, final Handler mHandlerNear) {
		final Dialog dialog = new Dialog(context, R.style.CommonDialogStyle);
		
		View view = View.inflate(context, R.layout.hm_dialog_homefilter_select_new, null);
		
		
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		
		Window window = dialog.getWindow();
		LayoutParams params = window.getAttributes();
		int gravity = Gravity.TOP;
		window.setGravity(gravity);
		
		// Both sizes are read as text and parsed; with no stored value they become 0.
		int height = Integer.parseInt(String.valueOf(PrefsUtil.get(context, "screen_height", "0")));
		int width = Integer.parseInt(String.valueOf(PrefsUtil.get(context, "screen_width", "0")));
		params.width = width;
		params.height = height;
		params.alpha = 1.0f;
		window.setAttributes(params);
		// Starts the content one screen height below its place and moves it up over 500 ms, e.g.
		// from 1920 pixels down to 0 on a 1920-pixel screen.
		TranslateAnimation anim = new TranslateAnimation(0, 0, height, 0);
		anim.setDuration(500);
		view.startAnimation(anim);
		
		dialog.show();
		dialog.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialogInterface) {
				dialog.dismiss();
				dialog.cancel();
			}
		});
		
		
		
		
		final Button cancel_btn = (Button) view.findViewById(R.id.cancel_btn);
		final Button submit_btn = (Button) view.findViewById(R.id.submit_btn);
		final Button all_btn = (Button) view.findViewById(R.id.all_btn);
		final Button userdefined_btn  = (Button) view.findViewById(R.id.userdefined_btn);
		
		
		
		sex_girl_layout = (RelativeLayout)view.findViewById(R.id.sex_girl_layout);
		sex_girl_img = (ImageView)view.findViewById(R.id.sex_girl_img);
		sex_girl = (TextView)view.findViewById(R.id.sex_girl);
		sex_girl_bottom_img = (ImageView)view.findViewById(R.id.sex_girl_bottom_img);
		
		
		sex_boy_layout  = (RelativeLayout)view.findViewById(R.id.sex_boy_layout);
		sex_boy_img = (ImageView)view.findViewById(R.id.sex_boy_img);
		sex_boy = (TextView)view.findViewById(R.id.sex_boy);
		sex_boy_bottom_img = (ImageView)view.findViewById(R.id.sex_boy_bottom_img);
		
		
		sex_all_layout   = (RelativeLayout)view.findViewById(R.id.sex_all_layout);
		sex_all = (TextView)view.findViewById(R.id.sex_all);
		sex_all_bottom_img = (ImageView)view.findViewById(R.id.sex_all_bottom_img);
		
		sex_girl_layout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				setSex_girl();
			}
		});
		
		sex_boy_layout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				setSex_boy();
			}
		});
		
		
		sex_all_layout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				setSex_all();
			}
		});
		
		
		// Pre-selects the confirmed sex by clicking its row, which also copies it into the pending
		// key, so a choice left by a cancelled session is replaced. For girl or boy the click also
		// rewrites the header label and category keys as setSex_girl and setSex_boy do; a value
		// matching none of the three leaves rows and pending key unchanged.
		String PreferenceUtils_sex = (String) PreferenceUtils.get(context, "home_user_select_sex_code_confim", GenderFilter.ALL.getKey());
		
		if(PreferenceUtils_sex.equals(GenderFilter.Girl.getKey())){
			sex_girl_layout.performClick();
		}else if(PreferenceUtils_sex.equals(GenderFilter.Boy.getKey())){
			sex_boy_layout.performClick();
		}else if(PreferenceUtils_sex.equals(GenderFilter.ALL.getKey())){
			sex_all_layout.performClick();
		}
		
		
		
		
		
		
		
		
		buy_layout  = (RelativeLayout)view.findViewById(R.id.buy_layout);
		buy = (TextView)view.findViewById(R.id.buy);
		buy_bottom_img = (ImageView)view.findViewById(R.id.buy_bottom_img);
		
		sell_layout  = (RelativeLayout)view.findViewById(R.id.sell_layout);
		sell = (TextView)view.findViewById(R.id.sell);
		sell_bottom_img = (ImageView)view.findViewById(R.id.sell_bottom_img);
		
		
		payer_all_layout   = (RelativeLayout)view.findViewById(R.id.payer_all_layout);
		payer_all = (TextView)view.findViewById(R.id.payer_all);
		payer_all_bottom_img = (ImageView)view.findViewById(R.id.payer_all_bottom_img);
		
		
		buy_layout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				setBuy();
			}
		});
		
		sell_layout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				setSell();
			}
		});
		
		
		payer_all_layout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				setPayer_all();
			}
		});
		
		
		// Same pre-selection for the payer, with the same side effects through setBuy and setSell.
		String PreferenceUtils_payer = (String) PreferenceUtils.get(context, "home_user_select_payer_code_confim", RewardType.ALL.getKey());
		
		if(PreferenceUtils_payer.equals(RewardType.Buy.getKey())){
			buy_layout.performClick();
		}else if(PreferenceUtils_payer.equals(RewardType.Sell.getKey())){
			sell_layout.performClick();
		}else if(PreferenceUtils_payer.equals(RewardType.ALL.getKey())){
			payer_all_layout.performClick();
		}
		
		
		
		
		
		
		cancel_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				dialog.dismiss();
				dialog.cancel();
			}
		});
		// Submit confirms the pending selections; the all button ignores them and clears every
		// filter through Reset; cancel leaves the pending keys as last clicked.
		submit_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				dialog.cancel();
				
				Submit();
			}
		});
		
		all_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				dialog.cancel();
				
				Reset();
			}
		});
		
		// Closes the dialog and opens HomeSXNewActivity.
		userdefined_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				dialog.dismiss();
				dialog.cancel();
	
				CStartActivity(context,HomeSXNewActivity.class);
			}
		});
		

	}
	
	
	/**
	 * Single-choice sex picker: each button closes the dialog and sends MSG_ID_Sex_Type with its
	 * code and label to the given handler; the third button is relabelled as all and sends
	 * GenderFilter.ALL.
	 */
	public void showDialog_sex(Activity context, final Handler handler) {
		final Dialog dialog = new Dialog(context, R.style.CommonDialogStyle);

		View view = View.inflate(context, R.layout.hm_dialog_userinfo_sex, null);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		
		dialog.show();
		dialog.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialogInterface) {
				dialog.dismiss();
				dialog.cancel();
			}
		});
		
		
		
		final Button someone = (Button) view.findViewById(R.id.hm_user_sex_n);
		someone.setText(GenderFilter.Boy.getLabel());
		final Button everyone = (Button) view.findViewById(R.id.hm_user_sex_v);
		everyone.setText(GenderFilter.Girl.getLabel());
		
		final Button cancel = (Button) view.findViewById(R.id.vs_cannel_btn);
		cancel.setText(context.getString(R.string.hm_all));
		
		someone.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				dialog.cancel();
				
				Message msg = new Message();
				msg.what = MSG_ID_Sex_Type;
				Bundle data  = new Bundle();
				data.putString(IntentKey.Sex_Code.getKey(), GenderFilter.Boy.getKey());
				data.putString(IntentKey.Sex_Label.getKey(), GenderFilter.Boy.getLabel());
				msg.setData(data);
				handler.sendMessage(msg);
				
				
			}
		});
		
		everyone.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				dialog.cancel();
				
				Message msg = new Message();
				msg.what = MSG_ID_Sex_Type;
				Bundle data  = new Bundle();
				data.putString(IntentKey.Sex_Code.getKey(), GenderFilter.Girl.getKey());
				data.putString(IntentKey.Sex_Label.getKey(), GenderFilter.Girl.getLabel());
				msg.setData(data);
				handler.sendMessage(msg);
				
			}
		});
		
		cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				dialog.cancel();
				
				Message msg = new Message();
				msg.what = MSG_ID_Sex_Type;
				Bundle data  = new Bundle();
				data.putString(IntentKey.Sex_Code.getKey(), GenderFilter.ALL.getKey());
				data.putString(IntentKey.Sex_Label.getKey(), GenderFilter.ALL.getLabel());
				msg.setData(data);
				handler.sendMessage(msg);
				
			}
		});

	}
	
		
	/**
	 * Age-range picker placed near the bottom: with TOP gravity, y is the screen height minus the
	 * signature_height dimension, e.g. 1920 - 300 = 1620 pixels from the top.
	 */
	public void showDialog_age(Activity context, final Handler handler) {
		final Dialog dialog = new Dialog(context, R.style.CommonDialogStyle);

		View view = View.inflate(context, R.layout.hm_dialog_userinfo_age, null);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		Window window = dialog.getWindow();
		LayoutParams params = window.getAttributes();
		int gravity = Gravity.TOP;
		window.setGravity(gravity);
		int height = Integer.parseInt(String.valueOf(PrefsUtil.get(context, "screen_height", "0")));
		int width = Integer.parseInt(String.valueOf(PrefsUtil.get(context, "screen_width", "0")));
		params.x = 0;
		params.y = (int) (height - context.getResources().getDimension(R.dimen.signature_height));
		params.width = width;
		params.height = height;
		params.alpha = 1.0f;
		window.setAttributes(params);
		TranslateAnimation anim = new TranslateAnimation(0, 0, height, 0);
		anim.setDuration(500);
		view.startAnimation(anim);
		
		dialog.show();
		dialog.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialogInterface) {
				dialog.dismiss();
				dialog.cancel();
			}
		});
		
		ListView listView = (ListView) view.findViewById(R.id.hm_user_age_lv);
		Button cancel = (Button) view.findViewById(R.id.vs_cannel_btn);
		
		cancel.setText(context.getString(R.string.hm_all));
		
		// Three fixed age ranges; a row's code and label go out with MSG_ID_Age_Type, and the all
		// button sends AgeFilterOption.ALL.
		List<UserAgeBean> list = new ArrayList<UserAgeBean>();
		UserAgeBean young = new UserAgeBean();
		young.code = String.valueOf(AgeFilterOption.Age18_25.getKey());
		young.label = AgeFilterOption.Age18_25.getLabel();
		list.add(young);
		UserAgeBean middle = new UserAgeBean();
		middle.code = String.valueOf(AgeFilterOption.Age25_35.getKey());
		middle.label = AgeFilterOption.Age25_35.getLabel();
		list.add(middle);
		UserAgeBean old = new UserAgeBean();
		old.code = String.valueOf(AgeFilterOption.Age35_60.getKey());
		old.label = AgeFilterOption.Age35_60.getLabel();
		list.add(old);
		
		listView.setAdapter(new UserAgeAdapter(context, list));
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dialog.dismiss();
				dialog.cancel();
				
				Message msg = new Message();
				msg.what = MSG_ID_Age_Type;
				Bundle data  = new Bundle();
				UserAgeBean bean = (UserAgeBean) parent.getAdapter().getItem((int)id);
				data.putString(IntentKey.Age_Code.getKey(), bean.code);
				data.putString(IntentKey.Age_Label.getKey(), bean.label);
				msg.setData(data);
				handler.sendMessage(msg);
				
			}
		});
		
		cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				dialog.cancel();
				
				Message msg = new Message();
				msg.what = MSG_ID_Age_Type;
				Bundle data  = new Bundle();
				data.putString(IntentKey.Age_Code.getKey(), AgeFilterOption.ALL.getKey());
				data.putString(IntentKey.Age_Label.getKey(), AgeFilterOption.ALL.getLabel());
				msg.setData(data);
				handler.sendMessage(msg);
				
			}
		});
		

	}
	
	
	
	
	/**
	 * Reuses the age dialog's layout and placement for a service-type picker that sends
	 * MSG_ID_ServerType_Type.
	 */
	public void showDialog_ServerType(Activity context, final Handler handler) {
		final Dialog dialog = new Dialog(context, R.style.CommonDialogStyle);

		View view = View.inflate(context, R.layout.hm_dialog_userinfo_age, null);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		Window window = dialog.getWindow();
		LayoutParams params = window.getAttributes();
		int gravity = Gravity.TOP;
		window.setGravity(gravity);
		int height = Integer.parseInt(String.valueOf(PrefsUtil.get(context, "screen_height", "0")));
		int width = Integer.parseInt(String.valueOf(PrefsUtil.get(context, "screen_width", "0")));
		params.x = 0;
		params.y = (int) (height - context.getResources().getDimension(R.dimen.signature_height));
		params.width = width;
		params.height = height;
		params.alpha = 1.0f;
		window.setAttributes(params);
		TranslateAnimation anim = new TranslateAnimation(0, 0, height, 0);
		anim.setDuration(500);
		view.startAnimation(anim);
		
		dialog.show();
		dialog.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialogInterface) {
				dialog.dismiss();
				dialog.cancel();
			}
		});
		
		ListView listView = (ListView) view.findViewById(R.id.hm_user_age_lv);
		Button cancel = (Button) view.findViewById(R.id.vs_cannel_btn);
		
		cancel.setText(context.getString(R.string.hm_all));
		
		List<UserAgeBean> list = new ArrayList<UserAgeBean>();
		
		// The list holds each age from AgeBound.Start to AgeBound.End inclusive, then one row per
		// header category when layoutList is loaded.
		for (int i = AgeBound.Start.getValue(); i <= AgeBound.End.getValue(); i++) {
			UserAgeBean age = new UserAgeBean();
			age.code = String.valueOf(i);
			age.label = String.valueOf(i) + context.getString(R.string.hm_user_age_tv);
			list.add(age);
		}
		
		if(layoutList!=null){
			for(ServerTypeContentBO bean_s : layoutList ){
				
				UserAgeBean age = new UserAgeBean();
				
				age.code = bean_s.getCode()+"";
				age.label = bean_s.getLabel();
				list.add(age);
				
			}
			
		}
		
		listView.setAdapter(new UserAgeAdapter(context, list));
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dialog.dismiss();
				dialog.cancel();
				
				Message msg = new Message();
				msg.what = MSG_ID_ServerType_Type;
				Bundle data  = new Bundle();
				UserAgeBean bean = (UserAgeBean) parent.getAdapter().getItem((int)id);
				data.putString(IntentKey.Servertype_Code.getKey(), bean.code);
				data.putString(IntentKey.Servertype_Label.getKey(), bean.label);
				msg.setData(data);
				handler.sendMessage(msg);
				
			}
		});
		
		cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				dialog.cancel();
				
				Message msg = new Message();
				msg.what = MSG_ID_ServerType_Type;
				Bundle data  = new Bundle();
				// All is sent as CountFilter.ALL's value in text form.
				data.putString(IntentKey.Servertype_Code.getKey(), String.valueOf(CountFilter.ALL.getValue()));  //...全部对应的code
				data.putString(IntentKey.Servertype_Label.getKey(), CountFilter.ALL.getLabel());
				msg.setData(data);
				handler.sendMessage(msg);
				
			}
		});
		

	}
	
	
	
	/**
	 * Both toggles use headerView, which is set only once setTitleView has found a non-empty
	 * category list.
	 */
	public void hideHeaderTitle() {
		if (headerView.getVisibility() == View.VISIBLE) {
			headerView.setVisibility(View.GONE);
		}
	}
	
	public void showHeaderTitle() {
		if (headerView.getVisibility() == View.GONE) {
			headerView.setVisibility(View.VISIBLE);
		}
	}
	
}
