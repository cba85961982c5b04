/*
 * Shows the signed-in user's own published services in a pull-to-refresh, load-more list and lets
 * them pause, reopen or delete entries. Each request method reads the stored user id and sends a
 * MyServerApi call tagged with an ActionCode. The reply arrives as a broadcast in
 * handleCBroadcast, which parses it into a Message for handleBaseMessage; that switch then calls
 * setList, setList_Loadmore, setList_Refresh or setMyServerStatus. The offset and latest_time
 * fields carry paging state from the first or refreshed page to later load-more calls. Status
 * changes update the matching row in place, while deletes and new publications reload the whole
 * list.
 */
package com.zenvetro.hm.activity.myself;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvetro.common.activity.CBaseActivity;
import com.zenvetro.hm.model.ModelPageList;
import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.Service.ServiceHomeBO;
import com.zenvetro.hm.model.Service.ServiceHomeVO;
import com.zenvetro.hm.model.bean.CBaseUserBean;
import com.zenvetro.hm.widgets.CListView;
import com.misano.circle.V500.ActionCode;
import com.misano.circle.V500.AppConfig;
import com.misano.circle.V500.AppUtils;
import com.misano.circle.V500.AuditStatus;
import com.misano.circle.V500.ContinueAction;
import com.misano.circle.V500.DefaultValues;
import com.misano.circle.V500.FlagType;
import com.misano.circle.V500.IntentKey;
import com.misano.circle.V500.MyServerApi;
import com.misano.circle.V500.ParamKey;
import com.misano.circle.V500.PreferenceUtils;
import com.misano.circle.V500.ResponseParser2;
import com.misano.circle.V500.ResultCode;
import com.misano.circle.V500.ServiceListAdapter2;
import com.misano.circle.V500.ShareChannel;
import com.misano.circle.V500.ShareManager;
import com.misano.circle.V500.StringUtils;
import com.misano.yuanquan.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的服务页
*/
public class MyServerActivity extends CBaseActivity implements View.OnClickListener{
	
		/**
		 * List with pull-to-refresh and load-more; its row positions run one ahead of adapter
		 * indices, as onContextItemSelected and setMyServerStatus both account for.
		 */
		CListView home_server_lv2;
		/**
		 * Paging cursor returned by the server as ntof; it is sent with the next load-more request
		 * and equals ContinueAction.Stop when no further page exists.
		 */
		private int offset=FlagType.Default.getValue();//分页的标识
		/**
		 * Set from the first-page or refresh response and sent back with load-more requests;
		 * load-more results leave it unchanged.
		 */
		private String latest_time="";//分页拉取数据用到的时间点
		/**
		 * Replaced on every setList call and null until the first list response arrives, which is
		 * why setList_Refresh checks it.
		 */
		private ServiceListAdapter2 adapter;//绑定列表的适配数据操作对象
		
		/**
		 * Handler message codes: for the list, load-more and refresh flows the Fail code is one
		 * below its Success code, and the rest cover republish, status change and delete. Declared
		 * as char, they widen to int when stored in msg.what and matched in the switch.
		 */
		private final char MSG_ID_Show_Success=201;
		private final char MSG_ID_Show_Fail=200;
		private final char MSG_ID_Show_Loadmore_Success=301;
		private final char MSG_ID_Show_Loadmore_Fail=300;
		private final char MSG_ID_Show_Refresh_Success=401;
		private final char MSG_ID_Show_Refresh_Fail=400;
		private final char MSG_ID_Show_ReSelect_Success=501;
		private final char MSG_ID_Show_ModServer_Success=502;
		private final char MSG_ID_Show_ModServer_Fail=503;
		private final char MSG_ID_Show_DelServer_Success=504;
		private final char MSG_ID_Show_DelServer_Fail=505;
		
		//无数据,无网络...
		private LinearLayout haoduo_no_data_view;
		private LinearLayout haoduo_no_net_view;
		private LinearLayout haoduo_loading_view;
		
		//广播接收者绑定
		private CBroadcastReceiver thisBroadcastReceiver=new CBroadcastReceiver(this);
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			AppConfig.getInstance().addActivity(this);
			setContentView(R.layout.hm_activity_myself_server);
			// Both receivers stay registered for the activity's lifetime, so a new publication or
			// a share success while this page exists reaches handleCBroadcast.
			initBroadcastReceiver2(thisBroadcastReceiver, ActionCode.HM_ACTION_Server_pub_Success.getCode());
			//分享成功后的广播接收措施
			initBroadcastReceiver2(thisBroadcastReceiver_ShareSuccess, ActionCode.HM_ACTION_ShareWXSuccess.getCode());
			// initView builds the list and starts the first load, so it must run after
			// setContentView.
			initView();
		}
		
		
		@Override
		public void onCreateContextMenu(ContextMenu menu, View v,ContextMenu.ContextMenuInfo menuInfo) {
			super.onCreateContextMenu(menu, v, menuInfo);
			int position = ((AdapterView.AdapterContextMenuInfo) menuInfo).position - 1;
			if(adapter!=null){
				// The delete-only menu is inflated only once a list adapter exists.
				getMenuInflater().inflate(R.menu.hx_mod_context_contact_list_onlydelmsg2, menu);
			}
		}
		
		@Override
		public boolean onContextItemSelected(MenuItem item) {
			if (item.getItemId() == R.id.delete_message) {
				// delete contact
				int position = ((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position - 1;
				// Only the service id is sent; on success the whole list is reloaded rather than
				// the row being removed locally.
				getDelMyServer(((ServiceHomeBO) adapter.getItem(position)).getId());
				return true;
			} 
			
			return super.onContextItemSelected(item);
		}

		/**************************请求网络的相关方法定义 s*/
		//删除自己的发布服务
		private void getDelMyServer(long serviceId) {
			// The dialog opened here is closed either on the missing-user path below or by
			// handleBaseMessage when the reply message arrives.
			loadProgressDialog(getString(R.string.hm_request_title));
			String actionCode = ActionCode.HM_ACTION_DelMyServer.getCode();
			// Set up for the same action code that handleCBroadcast matches when the delete reply
			// comes back.
			initBroadcastReceiver(actionCode);
			Long userId = DefaultValues.Default.getValue();
			// The stored user id falls back to the default value; a null or default id means
			// nobody is signed in, so the request is dropped with a re-login prompt.
			userId = (Long) PreferenceUtils.get(mContext, "user_use_uid", DefaultValues.Default.getValue());
			if(userId==null||userId==DefaultValues.Default.getValue()){
				dismissProgressDialog();
				mToast.show(getString(R.string.hm_login_userid_isnodata));//请重新登录
				return;
			}
			MyServerApi mMyServerApis=new MyServerApi(mContext);
			// The user id is checked above but not passed; the call carries only the service id.
			mMyServerApis.requestDelMyselfServer(actionCode, serviceId);
		}
		
		/**
		 * 获取我的服务列表数据接口
		 */
		  final void getList() {
			  // Shows the loading layer, which setList hides again on every outcome.
			  haoduo_loading_view.setVisibility(View.VISIBLE);//显示加载图层
				String actionCode = ActionCode.HM_ACTION_MyServer_List.getCode();
				initBroadcastReceiver(actionCode);
				// Local offset and latest_time shadow the fields so the first page is always
				// requested from the start, ignoring any cursor left by earlier paging.
				int offset = FlagType.Default.getValue();
				String latest_time="";//加载数据的时间点,默认为空
				Long userId = DefaultValues.Default.getValue();
				userId = (Long) PreferenceUtils.get(mContext, "user_use_uid", DefaultValues.Default.getValue());
				if(userId==null||userId==DefaultValues.Default.getValue()){
					mToast.show(getString(R.string.hm_login_userid_isnodata));//请重新登录
					// No reply will arrive on this path, so setList(null) is called to hide the
					// loading layer and show the empty or no-network view.
					setList(null);
					return;
				}
				MyServerApi mMyServerApis=new MyServerApi(mContext);
				mMyServerApis.requestMyServerList(actionCode, userId, offset,latest_time);
			}
		/**
		 *加载更多的操作执行
		 */
		final void getList_loadmore() {
			String actionCode = ActionCode.HM_ACTION_MyServer_List_Loadmore.getCode();
			initBroadcastReceiver(actionCode);
			Long userId = DefaultValues.Default.getValue();
			userId = (Long) PreferenceUtils.get(mContext, "user_use_uid", DefaultValues.Default.getValue());
			if(userId==null||userId==DefaultValues.Default.getValue()){
				mToast.show(getString(R.string.hm_login_userid_isnodata));//请重新登录
				return;
			}
			//执行获取网络
			MyServerApi mMyServerApis=new MyServerApi(mContext);
			// Uses the offset and latest_time fields stored from the previous page response to
			// fetch the next page.
			mMyServerApis.requestMyServerList(actionCode, userId, offset,latest_time);
		}
		/**
		 * 列表刷新数据，下拉刷数据
		 */
		final void getList_refresh() {
			String actionCode = ActionCode.HM_ACTION_MyServer_List_Refresh.getCode();
			initBroadcastReceiver(actionCode);
			// Like getList, a refresh restarts from the first page with local defaults; the fields
			// change only when the reply reaches setList_Refresh.
			int offset = FlagType.Default.getValue();
			String latest_time="";//加载数据的时间点,默认为空
			Long userId = DefaultValues.Default.getValue();
			userId = (Long) PreferenceUtils.get(mContext, "user_use_uid", DefaultValues.Default.getValue());
			if(userId==null||userId==DefaultValues.Default.getValue()){
				mToast.show(getString(R.string.hm_login_userid_isnodata));//请重新登录
				return;
			}
			//执行获取网络
			MyServerApi mMyServerApis=new MyServerApi(mContext);
			mMyServerApis.requestMyServerList(actionCode, userId, offset,latest_time);
		}
		/**************************请求网络的相关方法定义 e*/
		
		/**********页面添加的基本属性实现 s*/
		/**
		 * 初始化页面的定义属性
		 */
		private void initView() {
			initTitleNavBar();
			mTitleTextView.setText(R.string.hm_myself_server_title);
			showLeftNavBtn(R.drawable.hm_d_title_back_selecter);//默认显示左侧返回按钮
			// These views must be found before getList runs, because getList and setList toggle
			// them directly.
			haoduo_loading_view=(LinearLayout) findViewById(R.id.haoduo_loading_view);//加载数据视图
			haoduo_no_data_view=(LinearLayout) findViewById(R.id.haoduo_no_data_view);//无数据
			haoduo_no_net_view=(LinearLayout) findViewById(R.id.haoduo_no_net_view);//无网络
			/****************************************页面组件定义和初始化 s*/
			home_server_lv2=(CListView) findViewById(R.id.home_server_lv2);
			
			//下拉刷新事件
			home_server_lv2.setCOnRefreshListener(new CListView.OnRefreshListener() {
		          public void onRefresh() {
		        	  // A repeat trigger within the double-click window skips the request but
		        	  // still ends the refresh state of the list.
		        	  if(!AppUtils.isDoubleClick()){
		        		  getList_refresh();
		        	  }else{
		        		  home_server_lv2.onRefreshComplete();
		        	  }
		          }
		        });
			//上拉加载事件
			home_server_lv2.setCOnLoadmoreListener(new CListView.OnLoadmoreListener() {
				@Override
				public void onLoadmore() {
					if(!AppUtils.isDoubleClick()){
						getList_loadmore();
					}else{
						// Same rule for load-more: a skipped request still completes the footer
						// state.
						home_server_lv2.onLoadmoreComplete();
					}
				}
			});
			
			//获取数据
			getList();
			
			//注册上下文菜单
			registerForContextMenu(home_server_lv2);				
		}
		/**
		 * 数据绑定设置
		 */
		private void setList(ModelPageList<ServiceHomeBO> list) {
		   //隐藏加载视图
		   haoduo_loading_view.setVisibility(View.GONE);
		   // Network state decides the placeholder: with no connection only the no-network layer
		   // is shown and the list keeps its previous adapter.
		   if (AppUtils.isNetworkConnected(mContext)){
			   // A non-empty page gets a fresh adapter; an empty page or a null list gets an empty
			   // adapter plus the no-data layer, which reloads on tap.
			   if(list!=null&&list.getList()!=null){
				   //没有数据显示提示
				   if (!list.getList().isEmpty()){
					   adapter =new ServiceListAdapter2(mContext, list.getList());
					   adapter.setMyServerActivity(this);
					   home_server_lv2.setAdapter(adapter);
					   haoduo_no_data_view.setVisibility(View.GONE);//隐藏数据提示图层
					   haoduo_no_net_view.setVisibility(View.GONE);//隐藏无网络连接提示图层
				   } else {			   
					   // An empty adapter is still bound so later refresh and load-more calls find
					   // a non-null adapter.
					   List<ServiceHomeBO> datasList=new ArrayList<ServiceHomeBO>();
					   adapter =new ServiceListAdapter2(mContext, datasList);
					   adapter.setMyServerActivity(this);
					   home_server_lv2.setAdapter(adapter);
					   haoduo_no_data_view.setVisibility(View.VISIBLE);//显示数据提示图层
					   haoduo_no_data_view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							getList();//重新加载
						}
					});
				   }
				}else{
					List<ServiceHomeBO> datasList=new ArrayList<ServiceHomeBO>();
				    adapter =new ServiceListAdapter2(mContext, datasList);
				    adapter.setMyServerActivity(this);
					home_server_lv2.setAdapter(adapter);
					//自定义文本提示
					((TextView) this.findViewById(R.id.haoduo_nodata_info)).setText(getString(R.string.hm_no_data));
					haoduo_no_data_view.setVisibility(View.VISIBLE);//显示数据提示图层
					haoduo_no_data_view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							getList();//重新加载
						}
					});
				}
			}else{
				  haoduo_no_net_view.setVisibility(View.VISIBLE);
				  haoduo_no_net_view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Tapping retries once a connection is back, otherwise it opens the system
						// network settings.
						if (AppUtils.isNetworkConnected(mContext)){
							getList();
						}else{
							CStartActivity_Network_Setting(mContext);//跳转系统网络设置
						}
					}
				});
		   }
		   // Paging state is taken from the page info even when the list was empty; a null list,
		   // as on failure, leaves offset and latest_time unchanged.
		   if(list!=null&&list.getPage()!=null){
			   latest_time=list.getPage().getLatestTime();//设置访问时间
			   offset=list.getPage().getNtof();
			   //如果没有下一条设置加载不可用
			   if(offset==ContinueAction.Stop.getValue()){
			       home_server_lv2.onLoadmoreRemoveFooterView();
				}
			}
		}
		
		/**
		 *设置填充数据，加载更多调用的方法
		 */
		private void setList_Loadmore(ModelPageList<ServiceHomeBO> list) {
		if(list!=null&&list.getList()!=null){
				   //没有数据显示提示
				   if (!list.getList().isEmpty()){
					   // Appends to the adapter created by setList, so a load-more requires a
					   // first page to have been bound.
					   adapter.addNewsToEnd(list.getList());
					   adapter.notifyDataSetChanged();
				   } 
			  }else{
				  // A null list or item list only ends the load-more spinner without changing
				  // rows.
				  home_server_lv2.onLoadmoreComplete();
			  }
			// Only offset advances here; latest_time keeps its first-page or refresh value. If
			// ntof were 20, it is stored and sent with the next load-more, while Stop removes the
			// footer instead.
			if(list!=null&&list.getPage()!=null){
				offset=list.getPage().getNtof();
				   //如果没有下一条设置加载不可用
				   if(offset==ContinueAction.Stop.getValue()){
					   home_server_lv2.onLoadmoreRemoveFooterView();
					}else{
						home_server_lv2.onLoadmoreComplete();
					}
			   }
			}
		/**
		 *下拉刷新后，替换数据，并显示数据变化
		 */
		private void setList_Refresh(ModelPageList<ServiceHomeBO> list) {
			if(list!=null&&list.getList()!=null){
				// A refresh can land before any adapter exists, so an empty one is created and
				// bound first.
				if(adapter==null){
					adapter=new ServiceListAdapter2(mContext, new ArrayList<ServiceHomeBO>());
					adapter.setMyServerActivity(this);
					home_server_lv2.setAdapter(adapter);
				}
				//没有数据显示提示
				if (!list.getList().isEmpty()){
					adapter.removeAllObj();
					adapter.addNewsToEnd(list.getList());
				} 
				adapter.notifyDataSetChanged();
			}
			if(list!=null&&list.getPage()!=null){
				latest_time=list.getPage().getLatestTime();//设置访问时间
				offset=list.getPage().getNtof();
				//如果没有下一条设置加载不可用
				if(offset==ContinueAction.Stop.getValue()){
					home_server_lv2.onLoadmoreRemoveFooterView();
				}else{
					// When more pages remain, the footer is added back because an earlier Stop may
					// have removed it.
					home_server_lv2.onRefreshCompleteAddFooterView();
				}
			}
			// Always ends the pull-to-refresh state, including on failure when list is null.
			home_server_lv2.onRefreshComplete();
		}
	    /**
	     * Called from the row status buttons through
	     * MyServerActivity$ItemClickEvent_modServerStatus; the reply carries the submitted serveId
	     * and status as request parameters, which setMyServerStatus applies without a reload.
	     */
	    public void getModMyServerStatus(long serviceId,String status) {
	    	loadProgressDialog(getString(R.string.hm_request_title));
			String actionCode = ActionCode.HM_ACTION_ModMyServer.getCode();
			initBroadcastReceiver(actionCode);
			Long userId = DefaultValues.Default.getValue();
			userId = (Long) PreferenceUtils.get(mContext, "user_use_uid", DefaultValues.Default.getValue());
			if(userId==null||userId==DefaultValues.Default.getValue()){
				dismissProgressDialog();
				mToast.show(getString(R.string.hm_login_userid_isnodata));//请重新登录
				return;
			}
			MyServerApi mMyServerApis=new MyServerApi(mContext);
			mMyServerApis.requestModMyServerStatus(actionCode,serviceId,status);
		}
		
		/**
		 * 设置服务的状态值
		 */
		private void setMyServerStatus(String serveId,String status){
			//遍历找到对应项,刷新显示,进行局部快速刷新
			ServiceHomeBO currItemBean=new ServiceHomeBO();
			// Stays -1 when no adapter item matches serveId.
			int indexPos=-1;
			if(StringUtils.isNotEmpty(serveId)){
				if(adapter!=null&&adapter.services!=null&&!adapter.services.isEmpty()){
					int  hsize=adapter.services.size();
					for(int i=0;i<hsize;i++){
						ServiceHomeBO bean= adapter.services.get(i);
						// Ids are compared as text, so a bean with id 15 matches serveId "15". A
						// match updates the adapter's own bean and fills currItemBean, which the
						// new click listeners below capture.
						if(bean!=null&&serveId.equals(bean.getId()+"")){
		                   indexPos=i;
		                   currItemBean.setStatus(status);//设置好状态值
		                   currItemBean.setId(Long.parseLong(serveId));//设置好需要操作的控件项
		                   bean.setStatus(status);
		                   bean.setId(Long.parseLong(serveId));//设置好需要操作的控件项
		                   break;
						}
					}
				}
				// Only the on-screen row is redrawn: adapter index plus one gives the list
				// position, minus the first visible position gives the child index; item 3 with
				// first visible position 2 is child 2.
				if(indexPos!=-1){//找到项,进行局部刷新
					int start = home_server_lv2.getFirstVisiblePosition();
					View view = home_server_lv2.getChildAt(indexPos+1 - start);
					//这里不包括头部的工具条,所以我要手动加1
					view = home_server_lv2.getAdapter().getView(indexPos+1, view, home_server_lv2);
					if(view!=null){
							Button yy_btn_open=(Button) view.findViewById(R.id.yy_btn_pause);//暂停服务
							Button yy_btn_pause=(Button) view.findViewById(R.id.yy_btn_open);//开启高亮
							//更新状态
							if(currItemBean.getStatus()!=null&&currItemBean.getStatus().equals(AuditStatus.Pause.getKey())){
								yy_btn_open.setVisibility(View.VISIBLE);
								yy_btn_open.setText(AuditStatus.Pause.getLabel());
								yy_btn_open.setBackgroundResource(R.drawable.hm_btn_submit_myserverbtn_round_focus);
								yy_btn_open.setTextColor(mContext.getResources().getColor(R.color.hm_white_best));
								
								yy_btn_pause.setVisibility(View.VISIBLE);
								yy_btn_pause.setText(AuditStatus.Open.getExtra());
								yy_btn_pause.setBackgroundResource(R.drawable.hm_btn_cancel_myserverbtn_round_select);
								yy_btn_pause.setTextColor(mContext.getResources().getColor(R.color.hm_gray_to_white_textselect));
								yy_btn_pause.setOnClickListener(new MyServerActivity$ItemClickEvent_modServerStatus(this, currItemBean, AuditStatus.Open.getKey()));
							}else if(currItemBean.getStatus()!=null&&currItemBean.getStatus().equals(AuditStatus.Open.getKey())){//如果是开启状态，则下次可以进行暂停的操作
								yy_btn_open.setVisibility(View.VISIBLE);//暂停服务
								yy_btn_open.setText(AuditStatus.Pause.getExtra());
								yy_btn_open.setBackgroundResource(R.drawable.hm_btn_cancel_myserverbtn_round_select);
								yy_btn_open.setTextColor(mContext.getResources().getColor(R.color.hm_gray_to_white_textselect));
								yy_btn_open.setOnClickListener(new MyServerActivity$ItemClickEvent_modServerStatus(this, currItemBean, AuditStatus.Pause.getKey()));
								
								yy_btn_pause.setVisibility(View.VISIBLE);
								yy_btn_pause.setText(AuditStatus.Open.getLabel());
								yy_btn_pause.setBackgroundResource(R.drawable.hm_btn_submit_myserverbtn_round_focus);
								yy_btn_pause.setTextColor(mContext.getResources().getColor(R.color.hm_white_best));
							}else if(currItemBean.getStatus()!=null&&currItemBean.getStatus().equals(AuditStatus.Vering.getKey())){//审核中
								yy_btn_open.setVisibility(View.GONE);
								yy_btn_pause.setVisibility(View.VISIBLE);
								yy_btn_pause.setText(AuditStatus.Vering.getLabel());
								yy_btn_pause.setBackgroundResource(android.R.color.transparent);
							}else if(currItemBean.getStatus()!=null&&currItemBean.getStatus().equals(AuditStatus.VerNotPass.getKey())){//审核不通过
								yy_btn_open.setVisibility(View.GONE);
								yy_btn_pause.setVisibility(View.VISIBLE);
								yy_btn_pause.setText(AuditStatus.VerNotPass.getLabel());
								yy_btn_pause.setBackgroundResource(android.R.color.transparent);
							}else if(currItemBean.getStatus()!=null&&currItemBean.getStatus().equals(AuditStatus.Close.getKey())){//已关闭
								yy_btn_open.setVisibility(View.GONE);
								yy_btn_pause.setVisibility(View.VISIBLE);
								yy_btn_pause.setText(AuditStatus.Close.getLabel());
								yy_btn_pause.setBackgroundResource(android.R.color.transparent);
							}else{
								yy_btn_open.setVisibility(View.GONE);
								yy_btn_pause.setVisibility(View.GONE);
							}
					}
				}else{
					// When the changed item is not in the adapter the whole list is fetched again;
					// an empty serveId does nothing at all.
					getList();//重新请求网络，刷新页面，没找到则刷新
				}
			}
		}
		
		/**
		 * 处理广播
		 */
		@Override
		protected void handleCBroadcast(Context context, Intent intent) {
			super.handleCBroadcast(context, intent);
			// The raw response body comes in the MSG extra and is parsed per action code below.
			String message = intent.getStringExtra(IntentKey.MSG.getKey());
			String actionCode = intent.getAction();
			HashMap<String, String> reqParam=null;//依据Flag，返回提交的数据参数
			// ReqParam, when present, holds the parameters that were sent, which is how the
			// status-change branch learns which service and status it changed.
			if(intent.hasExtra(IntentKey.ReqParam.getKey())){
				reqParam=(HashMap<String, String>) intent.getSerializableExtra(IntentKey.ReqParam.getKey());
			}
			// The parsed result goes through mBaseHandler as a Message so that handleBaseMessage
			// does the UI work; the Bundle carries error text or the changed id and status.
			Message msg = mBaseHandler.obtainMessage();
			Bundle data = new Bundle();
			
			//对不同的广播响应进行不同的处理
			if(ActionCode.HM_ACTION_MyServer_List.getCode().equals(actionCode)){
				ResponseParser2 rp = new ResponseParser2(context);
				ResponseVO<ServiceHomeVO> mResp =rp.parseServiceHome(message);
				if(mResp!=null&&mResp.getStatus() == ResultCode.Success.getCode()){
					msg.what = MSG_ID_Show_Success;
					if(mResp.getData()!=null){
						msg.obj = mResp.getData().getServes();
					}
				}else{
					msg.what = MSG_ID_Show_Fail;
					data.putString("msg", mResp!=null?mResp.getMsg():null);
				}
			}else if(ActionCode.HM_ACTION_MyServer_List_Loadmore.getCode().equals(actionCode)){
				ResponseParser2 rp = new ResponseParser2(context);
				ResponseVO<ServiceHomeVO> mResp =rp.parseServiceHome(message);
				if(mResp!=null&&mResp.getStatus() == ResultCode.Success.getCode()){
					msg.what = MSG_ID_Show_Loadmore_Success;
					if(mResp.getData()!=null){
						msg.obj = mResp.getData().getServes();
					}
				}else{
					msg.what = MSG_ID_Show_Loadmore_Fail;
					data.putString("msg", mResp!=null?mResp.getMsg():null);
				}
			}else if(ActionCode.HM_ACTION_MyServer_List_Refresh.getCode().equals(actionCode)){
				ResponseParser2 rp = new ResponseParser2(context);
				ResponseVO<ServiceHomeVO> mResp =rp.parseServiceHome(message);
				if(mResp!=null&&mResp.getStatus() == ResultCode.Success.getCode()){
					msg.what = MSG_ID_Show_Refresh_Success;
					if(mResp.getData()!=null){
						msg.obj = mResp.getData().getServes();
					}
				}else{
					msg.what = MSG_ID_Show_Refresh_Fail;
					data.putString("msg", mResp!=null?mResp.getMsg():null);
				}
			}else if(ActionCode.HM_ACTION_Server_pub_Success.getCode().equals(actionCode)){//接收到发布成功，则添加到我的发布
				// A publication elsewhere only triggers a full reload, so no payload is attached.
				msg.what = MSG_ID_Show_ReSelect_Success;
			}else if(ActionCode.HM_ACTION_ModMyServer.getCode().equals(actionCode)){
				ResponseParser2 rp = new ResponseParser2(context);
				ResponseVO<CBaseUserBean> mResp =rp.parseBaseUser(message);
				if(mResp!=null&&mResp.getStatus() == ResultCode.Success.getCode()){
					msg.what = MSG_ID_Show_ModServer_Success;
					// Without request parameters the success message carries no id, and
					// setMyServerStatus then does nothing.
					if(reqParam!=null&&!reqParam.isEmpty()){//设置需要设置的列表项
						data.putString(ParamKey.serveId.getValue(), reqParam.get(ParamKey.serveId.getValue()));
						data.putString(ParamKey.status.getValue(), reqParam.get(ParamKey.status.getValue()));
					}
				}else{
					msg.what = MSG_ID_Show_ModServer_Fail;
					data.putString("msg", mResp!=null?mResp.getMsg():null);
				}
			}else if(ActionCode.HM_ACTION_DelMyServer.getCode().equals(actionCode)){
				ResponseParser2 rp = new ResponseParser2(context);
				ResponseVO<CBaseUserBean> mResp =rp.parseBaseUser(message);
				if(mResp!=null&&mResp.getStatus() == ResultCode.Success.getCode()){
					msg.what = MSG_ID_Show_DelServer_Success;
				}else{
					msg.what = MSG_ID_Show_DelServer_Fail;
					data.putString("msg", mResp!=null?mResp.getMsg():null);
				}
			}else if(ActionCode.HM_ACTION_ShareWXSuccess.getCode().equals(actionCode)){//分享成功
				//统计分享到微信
				if(StringUtils.isNotEmpty(ShareManager.getInstance().shareType)){
					ShareManager.getInstance().sendShareSuccessService(ShareManager.getInstance().shareType);//统计分享成功
				}else{
					ShareManager.getInstance().sendShareSuccessService(ShareChannel.WX.getValue());
				}
			}
			// Every broadcast reaching this method, matched or not, sends exactly one message.
			msg.setData(data);
			mBaseHandler.sendMessage(msg);
		}

		/**
		 *处理当前Activity 的Msg
		 */
		@Override
		protected void handleBaseMessage(Message msg) {
			super.handleBaseMessage(msg);
			// Dismissed for every message, which closes the dialog opened by the delete and
			// status-change requests.
			dismissProgressDialog();//关闭加载视图事件
			switch (msg.what) {
			case MSG_ID_Show_Fail:
				// A failed first load shows the same placeholder views as an empty result, without
				// a toast.
				setList(null);
				break;
			case MSG_ID_Show_Success:
				@SuppressWarnings("unchecked")
				ModelPageList<ServiceHomeBO> list = (ModelPageList<ServiceHomeBO>) msg.obj;
				setList(list);
				break;
	        case MSG_ID_Show_Loadmore_Fail:
				// Failures show the server message, then pass null so the load-more spinner is
				// ended.
				mToast.show(msg.getData().getString("msg"));
				setList_Loadmore(null);
				break;
			case MSG_ID_Show_Loadmore_Success:
				@SuppressWarnings("unchecked")
				ModelPageList<ServiceHomeBO> Loadmore_list = (ModelPageList<ServiceHomeBO>) msg.obj;
				setList_Loadmore(Loadmore_list);
				break;
			case MSG_ID_Show_Refresh_Fail:
				mToast.show(msg.getData().getString("msg"));
				// Passing null still ends the pull-to-refresh state while keeping the current
				// rows.
				setList_Refresh(null);
				break;
			case MSG_ID_Show_Refresh_Success:
				@SuppressWarnings("unchecked")
				ModelPageList<ServiceHomeBO> Refresh_list = (ModelPageList<ServiceHomeBO>) msg.obj;
				setList_Refresh(Refresh_list);
				break;
			case MSG_ID_Show_ReSelect_Success://重新刷新我的发布数据
				getList();//发布成功重新拉取服务信息列表
				break;
			case MSG_ID_Show_ModServer_Fail://请求修改服务失败
				mToast.show(msg.getData().getString("msg"));
				break;
			case MSG_ID_Show_ModServer_Success://修改成功
				//实现直接修改，不进行重新加载请求的操作
				setMyServerStatus(msg.getData().getString(ParamKey.serveId.getValue()), msg.getData().getString(ParamKey.status.getValue()));
				break;
			case MSG_ID_Show_DelServer_Fail://请求删除服务失败
				mToast.show(msg.getData().getString("msg"));
				break;
			case MSG_ID_Show_DelServer_Success://删除成功
				// A successful delete reloads from the first page, which also resets paging.
				getList();//直接拉取最新数据
				break;
			default:
				break;
			}
		}
		
		
		
		/**********页面添加的基本属性实现 e*/
		
		/**********处理各种事件的点击 s*/
		@Override
		public void onClick(View v) {
			if(!AppUtils.isDoubleClick()){//防止连续点击
				switch (v.getId()) {
				default:
					break;
				}
			}
		}
		
		/**********处理各种事件的点击 e*/
		
		@Override
		protected void onDestroy() {
			super.onDestroy();
			// Both receivers created at field initialisation are unregistered here, then the
			// adapter is released with recycle.
			unregisterCBroadcast2(thisBroadcastReceiver);
			unregisterCBroadcast2(thisBroadcastReceiver_ShareSuccess);
			if(adapter!=null){
				adapter.recycle();
			}
		}

		@Override
		protected void onPause() {
			super.onPause();
		}

		@Override
		protected void onResume() {
			super.onResume();
		}
		
		/*************分享成功回调的广播处理实现s*/
		private CBroadcastReceiver thisBroadcastReceiver_ShareSuccess=new CBroadcastReceiver(this);
		/*************分享成功回调的广播处理实现e*/
		
}
