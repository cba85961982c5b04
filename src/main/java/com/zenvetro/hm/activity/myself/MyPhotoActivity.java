/*
 * Shows the signed-in user's photo album as a paged list and lets the user add and delete photos.
 * Each server request is tagged with an action string; handleCBroadcast parses the reply for that
 * action into a handler message, and handleBaseMessage sends it to the matching setList method.
 * Only public photos are shown, and AppConfig.getInstance().photos is kept in the same order as
 * the adapter's rows. To add a photo, submit_layout opens the picker, a gallery result is cropped,
 * and the crop-finished broadcast carries the file path to uploadMethod. The uploaded URL is then
 * saved on the server and the saved picture is put first in the list. Deleting goes from
 * getDelMyPhoto through a confirm dialog to okBtmListener, which stores the target for
 * setList_newphoto().
 */
package com.zenvetro.hm.activity.myself;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvetro.common.activity.CBaseActivity;
import com.zenvetro.hm.model.ModelPageList;
import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.bean.PhotoBean;
import com.zenvetro.hm.model.myself.PhotoBO;
import com.zenvetro.hm.model.shop.ShopPhoto;
import com.zenvetro.hm.widgets.CListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.misano.circle.V500.StringUtils;
import com.misano.circle.V500.ApiUrl;
import com.misano.circle.V500.MyServerApi;
import com.misano.circle.V500.ValidCodeApi;
import com.misano.circle.V500.ResponseParser2;
import com.misano.circle.V500.BitmapUtilsFactory;
import com.misano.circle.V500.ActionCode;
import com.misano.circle.V500.IntentKey;
import com.misano.circle.V500.AppUtils;
import com.misano.circle.V500.ResultCode;
import com.misano.circle.V500.PageCode;
import com.misano.circle.V500.FlagType;
import com.misano.circle.V500.DefaultValues;
import com.misano.circle.V500.ServerEnv;
import com.misano.circle.V500.PreferenceUtils;
import com.misano.circle.V500.AppConfig;
import com.misano.circle.V500.ContinueAction;
import com.misano.circle.V500.ImageSource;
import com.misano.circle.V500.PrivacyLevel;
import com.misano.circle.V500.PhotoPickHelper;
import com.misano.circle.V500.PhotoGridAdapter;
import com.misano.yuanquan.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** 我的相册
 */
@SuppressWarnings("static-access")
public class MyPhotoActivity extends CBaseActivity implements View.OnClickListener{
	
	/**
	 * The ids are char constants so they can be case labels in handleBaseMessage's switch on
	 * msg.what. In the list pairs 200/201, 300/301 and 400/401 the id ending in 1 means success.
	 * These pairs cover first load, load-more and refresh; 410–413 cover saving and deleting a
	 * picture, and 901 a finished upload.
	 */
	private final char MSG_ID_Show_Success = 201;
	private final char MSG_ID_Show_Fail = 200;
	private final char MSG_ID_Show_Loadmore_Success = 301;
	private final char MSG_ID_Show_Loadmore_Fail = 300;
	private final char MSG_ID_Show_Refresh_Success = 401;
	private final char MSG_ID_Show_Refresh_Fail = 400;
	private final char MSG_ID_Show_Success_SavePic = 410;
	private final char MSG_ID_Show_Fail_SavePic = 411;
	private final char MSG_ID_Show_Success_DelPic = 412;
	private final char MSG_ID_Show_Fail_DelPic = 413;
	private final char MSG_ID_Show_Success_FinishPhoto = 901;
	
	private LinearLayout haoduo_loading_view;
	private LinearLayout haoduo_no_net_view;
	private LinearLayout haoduo_no_data_view;
	private CListView home_server_lv2;
	private PhotoGridAdapter adapter;
	
	/**
	 * Paging cursor sent with load-more requests. All three list handlers overwrite it from the
	 * page's getNtof, and when it equals ContinueAction.Stop the load-more footer is removed.
	 */
	private int offset = FlagType.Default.getValue();
	/**
	 * Sent along with offset on load-more, but only setList and setList_Refresh update it, so
	 * load-more keeps the value from the latest first load or refresh.
	 */
	private String latest_time = "";
	
	//下拉控件
	SwipeRefreshLayout swipeRefreshLayout;
	
	/**图片头像广播*/
	private CBroadcastReceiver thisBroadcastReceiver_pic = new CBroadcastReceiver();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppConfig.getInstance().addActivity(this);
		setContentView(R.layout.hm_activity_myself_photo);
		
		// Registers a separate receiver for the crop-finished action, apart from the per-request
		// receivers set up by initBroadcastReceiver; onDestroy unregisters it.
		initBroadcastReceiver2(thisBroadcastReceiver_pic, ActionCode.HM_ACTION_PicCutFinish_Pic_Bigpic_Photo.getCode());
		
		//清除缓存
		ImageLoader.getInstance().clearMemoryCache();
		// Both image loaders' memory caches are cleared before the list is built; onStop clears
		// them again.
		BitmapUtilsFactory.getDefault(mContext).clearMemoryCache();
		initView();
	}

	private void initView(){
		//设置标题
		initTitleNavBar();
		mTitleTextView.setText(R.string.hm_myself_photo_title);
		showLeftNavBtn(R.drawable.hm_d_title_back_selecter);
		
		haoduo_loading_view = (LinearLayout)this.findViewById(R.id.haoduo_loading_view);//加载中视图（风火轮
		haoduo_no_data_view = (LinearLayout)this.findViewById(R.id.haoduo_no_data_view);//暂无数据显示视图
		haoduo_no_net_view = (LinearLayout)this.findViewById(R.id.haoduo_no_net_view);//网络异常视图（点击重试）
		home_server_lv2 = (CListView)this.findViewById(R.id.home_server_lv2);//照片列表
		swipeRefreshLayout = (SwipeRefreshLayout) MyPhotoActivity.this.findViewById(R.id.swipe_container);
		//设置下拉控件颜色
		setSwipeLayout();
		//添加加载监听onLoadmore()
		home_server_lv2.setCOnLoadmoreListener(new CListView.OnLoadmoreListener() {
			@Override
			public void onLoadmore() {
				// A repeated trigger rejected by the double-click guard still marks the load-more
				// as complete, so the footer does not stay in the loading state.
				if (!AppUtils.isDoubleClick()) {
					getList_loadmore();
				} else {
					home_server_lv2.onLoadmoreComplete();
				}
			}
		});
		// The adapter starts empty and gets rows only from the list handlers. It is given this
		// activity through setMyPhotoActivity.
		adapter = new PhotoGridAdapter(mContext, new ArrayList<PhotoBean>());
		 //赋值管理者
		adapter.setMyPhotoActivity(this);
		home_server_lv2.setAdapter(adapter);
		// Resets the app-wide photo list that mirrors the adapter. A non-empty list is cleared in
		// place; a null or empty one is replaced by a new ArrayList.
		if(AppConfig.getInstance().photos != null && !AppConfig.getInstance().photos.isEmpty()){
			AppConfig.getInstance().photos.clear();
		}else{
			AppConfig.getInstance().photos = new ArrayList<PhotoBean>();
		}
		//开始异步请求-第一次默认跟刷新步骤一样
		getList();
		findViewById(R.id.submit_layout).setOnClickListener(this);
	}
	
	/** 设置下拉控件颜色 */
	private void setSwipeLayout() {
		swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
		swipeRefreshLayout.setColorSchemeResources(R.color.hm_swipe_color, R.color.hm_swipe_color, R.color.hm_swipe_color,
				R.color.hm_swipe_color);
	    //下拉控件监听
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
		    @Override
		    public void onRefresh() {
		    	// A pull rejected by the double-click guard only stops the spinner. Otherwise
		    	// setList_Refresh stops it when the reply arrives.
		    	if (!AppUtils.isDoubleClick()) {
		    		getList_refresh();	
				}else {
					swipeRefreshLayout.setRefreshing(false);
				}
		    }
		});
	}
	
	/** 开始异步请求
	 */
	final void getList() {
		// The spinner view shown here is hidden by setList once the reply is handled.
		haoduo_loading_view.setVisibility(View.VISIBLE);
		String action = ActionCode.HM_ACTION_MyPhoto_List.getCode();
		// handleCBroadcast matches the reply against the action string passed to
		// initBroadcastReceiver, so each request kind uses its own action.
		initBroadcastReceiver(action);		
		// The first page is requested with FlagType.Default as the offset and an empty
		// latest-time, the same values getList_refresh sends. The two differ only in action, which
		// decides whether setList or setList_Refresh handles the reply.
		int type = FlagType.Default.getValue();
		
		Long uhid = (Long) PreferenceUtils.get(mContext, "user_use_uid", DefaultValues.Default.getValue());
		// If the stored user id is null or equal to DefaultValues.Default, a toast is shown and no
		// request is sent.
		if (uhid!=null && uhid!=DefaultValues.Default.getValue()) {
			new MyServerApi(mContext).requestMyPhotoList(action, uhid, type, "");
		}else {
			mToast.show(getString(R.string.hm_login_userid_isnodata));
		}
		
	}
	/** 开始异步请求2
	 */
	final void getList_loadmore() {
		String action = ActionCode.HM_ACTION_MyPhoto_List_Loadmore.getCode();
		initBroadcastReceiver(action);
		Long uhid = (Long) PreferenceUtils.get(mContext, "user_use_uid", DefaultValues.Default.getValue());
		if (uhid!=null && uhid!=DefaultValues.Default.getValue()) {
			// Continues from the cursor that the previous reply stored in offset and latest_time.
			new MyServerApi(mContext).requestMyPhotoList(action, uhid, offset, latest_time);
		}else {
			mToast.show(getString(R.string.hm_login_userid_isnodata));
		}
	}
	
	final void getList_refresh() {
		String action = ActionCode.HM_ACTION_MyPhoto_List_Refresh.getCode();
		initBroadcastReceiver(action);
		int type = FlagType.Default.getValue();
		Long uhid = (Long) PreferenceUtils.get(mContext, "user_use_uid", DefaultValues.Default.getValue());
		if (uhid!=null && uhid!=DefaultValues.Default.getValue()) {
			new MyServerApi(mContext).requestMyPhotoList(action, uhid, type, "");
		}else {
			mToast.show(getString(R.string.hm_login_userid_isnodata));
		}
	}
	
	private void getMySavePic(String pic_url) {
		String action = ActionCode.HM_ACTION_MySavePic.getCode();
		initBroadcastReceiver(action);
		Long uhid = (Long) PreferenceUtils.get(mContext, "user_use_uid", DefaultValues.Default.getValue());
		if (uhid!=null && uhid!=DefaultValues.Default.getValue()) {
			// Asks the server to save the uploaded picture's URL. The reply arrives as
			// HM_ACTION_MySavePic, and on success setList_newphoto(ResponseVO) inserts the
			// picture. The user id is checked but not sent with this request.
			new MyServerApi(mContext).requestMySavePic(action, pic_url);
		}else {
			mToast.show(getString(R.string.hm_login_userid_isnodata));
		}
	}
	
	/** 显示列表
	 */
	private void setList(ModelPageList<PhotoBean> res) {
		haoduo_loading_view.setVisibility(View.GONE);		
		// Network state is checked before res is looked at. When offline, the retry view reloads
		// if the network is back and otherwise opens network settings.
		if (AppUtils.isNetworkConnected(mContext)) {
			if (res != null && res.getList()!=null) {
				if (!res.getList().isEmpty()) {
					//判断是否是公有照片
					List<PhotoBean> photo_list = res.getList();
					List<PhotoBean> list = new ArrayList<PhotoBean>();
					for (PhotoBean photoBean : photo_list) {
						// Keeps only photos whose picType equals PrivacyLevel.Public. For example,
						// a page of 5 with 2 non-public photos shows 3 rows and puts the same 3
						// into the shared list.
						if (PrivacyLevel.Public.getValue().equals(photoBean.getPicType())) {
							list.add(photoBean);
						}
					}
					// The shared list is replaced with a fresh one that holds the same filtered
					// items in the same order as the adapter.
					AppConfig.getInstance().photos = new ArrayList<PhotoBean>();
					AppConfig.getInstance().photos.addAll(list);
					adapter.refreshData(list);
					haoduo_no_data_view.setVisibility(View.GONE);
					haoduo_no_net_view.setVisibility(View.GONE);	
				}else{//没有数据时
					// An empty page clears the rows and shows the no-data view; tapping that view
					// reloads the first page.
					List<PhotoBean> photo_list = new ArrayList<PhotoBean>();
					adapter.refreshData(photo_list);
					haoduo_no_data_view.setVisibility(View.VISIBLE);
					
					haoduo_no_data_view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							getList();
						}
					});
				}
			}else {
				// For a null reply or null list, a new empty adapter replaces the old one. It must
				// be given this activity again, as initView does.
				List<PhotoBean> photo_list = new ArrayList<PhotoBean>();
				adapter = new PhotoGridAdapter(mContext, photo_list);
				 //赋值管理者
				adapter.setMyPhotoActivity(this);
				home_server_lv2.setAdapter(adapter);
				TextView haoduo_nodata_info_textView = (TextView)findViewById(R.id.haoduo_nodata_info);
				haoduo_nodata_info_textView.setText(getString(R.string.hm_no_data));
				haoduo_no_data_view.setVisibility(View.VISIBLE);
				haoduo_no_data_view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						getList();
					}
				});
			}
		}else {
			haoduo_no_net_view.setVisibility(View.VISIBLE);
			haoduo_no_net_view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (AppUtils.isNetworkConnected(mContext)) {
						getList();
					}else {
						CStartActivity_Network_Setting(mContext);
					}
				}
			});
		}
		//更新页码变量
		if (res!=null && res.getPage()!=null ) {
			// The paging update runs whenever a page object is present, even when the list was
			// empty or the device was offline.
			latest_time = res.getPage().getLatestTime();
			offset = res.getPage().getNtof();
			if (offset==ContinueAction.Stop.getValue()) {
				//停止翻页,去掉加载更多按钮和footerview
				home_server_lv2.onLoadmoreRemoveFooterView();		
			}
		}
	}
	/** 显示列表2加载更多
	 * @param res
	 */
	private void setList_Loadmore(ModelPageList<PhotoBean> res) {
		// Filtered rows are appended to both the adapter and the shared list, which keeps the two
		// in the same order. A null shared list is left null.
		if (res!=null && res.getList()!=null ) {
			if (!res.getList().isEmpty()) {
				//判断是否是公有照片
				List<PhotoBean> photo_list = res.getList();
				List<PhotoBean> list = new ArrayList<PhotoBean>();
				for (PhotoBean photoBean : photo_list) {
					if (PrivacyLevel.Public.getValue().equals(photoBean.getPicType())) {
						list.add(photoBean);
					}
				}
				adapter.addNewsToEnd(list);
				adapter.notifyDataSetChanged();
				if(AppConfig.getInstance().photos != null){
					AppConfig.getInstance().photos.addAll(list);
				}
			}
		}else {
			// A null reply has no page to decide from, so the footer is marked complete here
			// rather than in the paging block below.
			home_server_lv2.onLoadmoreComplete();
		}
		//更新页码变量
		if (res!=null && res.getPage()!=null ) {
			// Only offset is updated here; latest_time keeps its value from the first load or
			// refresh.
			offset = res.getPage().getNtof();
			if (offset==ContinueAction.Stop.getValue()) {
				//停止翻页,去掉加载更多按钮和footerview
				home_server_lv2.onLoadmoreRemoveFooterView();				
			}else {
				//完成翻页,去掉加载更多按钮
				home_server_lv2.onLoadmoreComplete();
			}
		}
	}
	/** 显示列表3刷新
	 * @param res
	 */
	private void setList_Refresh(ModelPageList<PhotoBean> res) {
		// The swipe spinner is stopped at the end for every reply, including a failed one passed
		// in as null.
		if (res!=null && res.getList()!=null) {
			if (res.getPage()!=null) offset = res.getPage().getNtof();
			if (!res.getList().isEmpty()) {
				//判断是否是公有照片
				List<PhotoBean> photo_list = res.getList();
				List<PhotoBean> list = new ArrayList<PhotoBean>();
				for (PhotoBean photoBean : photo_list) {
					if (PrivacyLevel.Public.getValue().equals(photoBean.getPicType())) {
						list.add(photoBean);
					}
				}
				// A refresh replaces rather than merges: the adapter and the shared list are both
				// emptied and refilled with the filtered first page.
				adapter.removeAllObj();
				adapter.addNewsToEnd(list);//list 是最新的数据
				if(AppConfig.getInstance().photos != null){
					AppConfig.getInstance().photos.clear();
					AppConfig.getInstance().photos.addAll(list);
				}
			}else {
				// An empty refresh leaves the list blank without showing the no-data view.
				adapter.removeAllObj();
				if(AppConfig.getInstance().photos != null){
					AppConfig.getInstance().photos.clear();
				}
			}
			adapter.notifyDataSetChanged();
		}
		//更新页码变量
		if (res!=null && res.getPage()!=null) {
			latest_time = res.getPage().getLatestTime();
			offset = res.getPage().getNtof();
			// When paging can continue, the list is told the refresh completed and the load-more
			// footer is added again.
			if (offset==ContinueAction.Stop.getValue()) {
				//停止翻页,去掉加载更多按钮和footerview
				home_server_lv2.onLoadmoreRemoveFooterView();				
			}else {
				//完成刷新,更新加载更多按钮和footerview
				home_server_lv2.onRefreshCompleteAddFooterView();
			}
		}
		//停止加载动画
    	swipeRefreshLayout.setRefreshing(false);
	}
	
	private void setList_newphoto(ResponseVO<PhotoBO> res) {
		// The saved picture goes first in both the shared list and the adapter. For example,
		// shared [A, B] becomes [N, A, B] and the grid shows N before A. A null shared list is
		// created first.
		if (res!=null && res.getData()!=null && res.getData().getPicBean()!=null) {
			if(AppConfig.getInstance().photos == null){
				AppConfig.getInstance().photos = new ArrayList<PhotoBean>();
			}
			List<PhotoBean> list = new ArrayList<PhotoBean>();
			list.add(res.getData().getPicBean());
			list.addAll(AppConfig.getInstance().photos);
			AppConfig.getInstance().photos.clear();
			AppConfig.getInstance().photos.addAll(list);
			adapter.addNewItemToStart(res.getData().getPicBean());
			adapter.notifyDataSetChanged();
			// All status views are hidden so the new picture shows even if the album was empty or
			// the last load failed.
			haoduo_no_net_view.setVisibility(View.GONE);
			haoduo_loading_view.setVisibility(View.GONE);
			haoduo_no_data_view.setVisibility(View.GONE);
		}
	}
	private void setList_newphoto() {
		// del_pic_id stays 0 until a confirmed delete is sent, so a success arriving earlier
		// removes nothing. The same index del_position is removed from both lists, which relies on
		// them holding the same items in the same order.
		if(del_pic_id != 0){
			if(AppConfig.getInstance().photos != null){
				AppConfig.getInstance().photos.remove(del_position);
			}
			if (adapter!=null) {
				adapter.removeObj(del_position);
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	private void setList_newphoto(String json1) {
		// Handles the upload reply. A non-empty pic URL is stored in preferences and then sent to
		// the server to be saved; any other reply shows a failure toast.
		ResponseVO<PhotoBO> res = new ResponseVO<PhotoBO>();
		ValidCodeApi api = new ValidCodeApi(MyPhotoActivity.this);
		res = api.uploadPhotoResult(json1);
		if (res!=null && res.getData()!=null ) {
			if (StringUtils.isNotEmpty(res.getData().getPic())) {
				PreferenceUtils.put(mContext, "myself_photo_pic", res.getData().getPic());
				//请求保存图片
				getMySavePic(res.getData().getPic());
				return;
			}
		}
		mToast.show("图片上传失败！");
	}
	private void uploadMethod(String path) {
		AppUtils.logByLevel("aggg", "i", "上传======="+path);
		// In the test server environment nothing is uploaded. A fixed JSON reply is posted as the
		// FinishPhoto message, so the save-picture step runs as after a real upload.
		if(ServerEnv.Test.getValue().equals(AppConfig.getInstance().httpType)){
			dismissProgressDialog();
			Message msg = mBaseHandler.obtainMessage();
            Bundle bundle = new Bundle();
            msg.what = MSG_ID_Show_Success_FinishPhoto;
            bundle.putString("msg", "{\"status\":0,\"data\":{\"picUrl\":\"http://res.imagehost.example/img/temp2/1/1.png\"} }");
    		msg.setData(bundle);
    		mBaseHandler.sendMessage(msg);
		}else{
			String url = ApiUrl.uploadPicture.getPath();
	        // 设置参数
	        RequestParams params = new RequestParams();
	        // The cropped file is sent as the multipart part named "file" in a POST to
	        // ApiUrl.uploadPicture.
	        params.addBodyParameter("file", new File(path));// 上传图片
	        HttpUtils hu = new HttpUtils();
	        hu.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
		        @Override
		        public void onStart() {
		        	// The progress dialog opens when the request starts. Success and failure both
		        	// dismiss it, and handleBaseMessage dismisses it again.
		        	loadProgressDialog(getString(R.string.hm_photo_title));
		        	System.out.println("--conn...");
		        }

		        @Override
		        public void onLoading(long total, long current, boolean isUploading) {
		            if (isUploading) {
		            	System.out.println("--upload: " + current + "/" + total);
		            }else {
		            	System.out.println("--reply: " + current + "/" + total);
		            }
		        }
		        @Override
		        public void onSuccess(ResponseInfo<String> responseInfo) {
		        	System.out.println("--success: " + responseInfo.result);
		        	dismissProgressDialog();
		        	Message msg = mBaseHandler.obtainMessage();
		            Bundle bundle = new Bundle();
		            msg.what = MSG_ID_Show_Success_FinishPhoto;
		            // The raw response text is passed through mBaseHandler under the key "msg";
		            // setList_newphoto(String) parses it.
		            bundle.putString("msg", responseInfo.result);
		    		msg.setData(bundle);
		    		mBaseHandler.sendMessage(msg);
		        }
		        @Override
		        public void onFailure(HttpException error, String msg) {
		        	// A failed upload shows a toast directly and posts no message, so the save
		        	// step never runs.
		        	mToast.show("图片上传失败！");
		        	dismissProgressDialog();
		        }
		    });
		}
	}
	
	@Override
	protected void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);
		// Every message, whether or not it matches a case below, dismisses the progress dialog
		// first.
		dismissProgressDialog();
		switch (msg.what) {
		case MSG_ID_Show_Fail:
			setList(null);
			break;
		case MSG_ID_Show_Success:
			// msg.obj is the page set in handleCBroadcast. It stays null when a successful reply
			// had no data, and setList treats that like a failed load.
			setList((ModelPageList<PhotoBean>)msg.obj);
			break;
		case MSG_ID_Show_Loadmore_Fail:
			// Failure cases show the server message from the bundle key "msg", which is null when
			// the reply could not be parsed.
			mToast.show(msg.getData().getString("msg"));
			setList_Loadmore(null);
			break;
		case MSG_ID_Show_Loadmore_Success:
			setList_Loadmore((ModelPageList<PhotoBean>)msg.obj);
			break;
		case MSG_ID_Show_Refresh_Fail:
			mToast.show(msg.getData().getString("msg"));
			setList_Refresh(null);
			break;
		case MSG_ID_Show_Refresh_Success:
			setList_Refresh((ModelPageList<PhotoBean>)msg.obj);
			break;
		case MSG_ID_Show_Success_SavePic:
			setList_newphoto((ResponseVO<PhotoBO>) msg.obj);
			break;
		case MSG_ID_Show_Fail_SavePic:
			mToast.show(msg.getData().getString("msg"));
			break;
		case MSG_ID_Show_Success_DelPic:
			setList_newphoto();
			break;
		case MSG_ID_Show_Fail_DelPic:
			mToast.show(msg.getData().getString("msg"));
			break;
		case MSG_ID_Show_Success_FinishPhoto:
			String json = msg.getData().getString("msg");
			setList_newphoto(json);
			break;
		}
	}
	
	@Override
	protected void handleCBroadcast(Context context, Intent intent) {
		super.handleCBroadcast(context, intent);
		// The reply JSON is read from the IntentKey.MSG extra. For the crop-finished action the
		// same extra carries the cropped image path instead.
		String strJSON = intent.getStringExtra(IntentKey.MSG.getKey());
		String action = intent.getAction();
		
		Message msg = mBaseHandler.obtainMessage();
    	Bundle bundle = new Bundle();
		// Each request action maps to its success and failure ids. Success requires a parsed reply
		// whose status equals ResultCode.Success.
		if (ActionCode.HM_ACTION_MyPhoto_List.getCode().equals(action)) {
			//接受广播请求，返回参数是ResponseVO<ShopPhoto>类型，需要把json数据转成list
			ResponseParser2 loader = new ResponseParser2(context);
			ResponseVO<ShopPhoto> res = loader.parseShopPhoto(strJSON);
			if (res!=null && res.getStatus()==ResultCode.Success.getCode() ) {
				msg.what = MSG_ID_Show_Success;
				if (res.getData()!=null) {
					msg.obj = res.getData().getPics();
				}
			}else {
				msg.what = MSG_ID_Show_Fail;
				// On this path res may be null, and the message text comes from it when present.
				bundle.putString("msg", res!=null ? res.getMsg() : null);
			}
		}else if (ActionCode.HM_ACTION_MyPhoto_List_Loadmore.getCode().equals(action)) {
			//接受广播请求，返回参数是ResponseVO<ShopPhoto>类型，需要把json数据转成list
			ResponseParser2 loader = new ResponseParser2(context);
			ResponseVO<ShopPhoto> res = loader.parseShopPhoto(strJSON);
			if (res!=null && res.getStatus()==ResultCode.Success.getCode() ) {
				msg.what = MSG_ID_Show_Loadmore_Success;
				if (res.getData()!=null) {
					msg.obj = res.getData().getPics();
				}
			}else {
				msg.what = MSG_ID_Show_Loadmore_Fail;
				bundle.putString("msg", res!=null ? res.getMsg() : null);
			}
		}else if (ActionCode.HM_ACTION_MyPhoto_List_Refresh.getCode().equals(action)) {
			//接受广播请求，返回参数是ResponseVO<ShopPhoto>类型，需要把json数据转成list
			ResponseParser2 loader = new ResponseParser2(context);
			ResponseVO<ShopPhoto> res = loader.parseShopPhoto(strJSON);
			if (res!=null && res.getStatus()==ResultCode.Success.getCode() ) {
				msg.what = MSG_ID_Show_Refresh_Success;
				if (res.getData()!=null) {
					msg.obj = res.getData().getPics();
				}
			}else {
				msg.what = MSG_ID_Show_Refresh_Fail;
				bundle.putString("msg", res!=null ? res.getMsg() : null);
			}
		}else if (ActionCode.HM_ACTION_MySavePic.getCode().equals(action)) {
			ResponseParser2 loader = new ResponseParser2(context);
			ResponseVO<PhotoBO> res = loader.parsePhotoBO(strJSON);
			if (res!=null && res.getStatus()==ResultCode.Success.getCode() ) {
				msg.what = MSG_ID_Show_Success_SavePic;
				msg.obj = res;
			}else {
				msg.what = MSG_ID_Show_Fail_SavePic;
				bundle.putString("msg", res!=null ? res.getMsg() : null);
			}
		}else if(ActionCode.HM_ACTION_PicCutFinish_Pic_Bigpic_Photo.getCode().equals(action)){//图片头像广播
			// This branch sets neither what nor obj. So the message sent at the end, like one for
			// an unmatched action, has what 0, matches no case in handleBaseMessage, and only
			// dismisses the progress dialog.
			if (StringUtils.isNotEmpty(strJSON)) {
				//剪切完成后获取到了照片地址,上传该照片
				uploadMethod(strJSON);
			}
		}else if (ActionCode.HM_ACTION_DelMyPhoto.getCode().equals(action)) {
			ResponseParser2 loader = new ResponseParser2(context);
			ResponseVO<PhotoBean> res = loader.parsePhotoBean(strJSON);
			// A delete success carries no object; setList_newphoto() takes the item to remove from
			// del_position.
			if (res!=null && res.getStatus()==ResultCode.Success.getCode() ) {
				msg.what = MSG_ID_Show_Success_DelPic;
			}else {
				msg.what = MSG_ID_Show_Fail_DelPic;
				bundle.putString("msg", res!=null ? res.getMsg() : null);
			}
		}
		// The bundle is attached in every branch and is empty on success paths.
		msg.setData(bundle);
		mBaseHandler.sendMessage(msg);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		if (ImageSource.Photo.getValue()==requestCode) {

		}else if(ImageSource.Cut.getValue()==requestCode) {
		}else if (ImageSource.Local.getValue()==requestCode) {
			// Camera and crop results are ignored; only a gallery pick is handled. A picked image
			// is passed on with PageCode.Pic_Bigpic_Photo, the same code onClick uses to open the
			// picker. A cancel (0) only logs.
			switch (resultCode) {
			case -1://Activity.RESULT_OK的值等价于-1
				PhotoPickHelper photoPickHelper = new PhotoPickHelper(mContext);
				photoPickHelper.cropNoCutFromGallery(this, mToast, PageCode.Pic_Bigpic_Photo.getCode(), data);
				break;
			case 0:
				System.out.println("！！！您取消拉！！！");
				break;
			}
		}
	}
	
	/**
	 * Only shows a confirmation dialog. pic_id and position travel in an okBtmListener, and the
	 * request is sent only when OK is tapped.
	 */
	public void getDelMyPhoto(long pic_id,int position){
		showMessageDialog_del(null, null, getString(R.string.hms_del), new okBtmListener(pic_id,position));
	}
	
	/**
	 * The last delete target, shared by okBtmListener and setList_newphoto(). A value of 0 means
	 * no delete has been sent yet.
	 */
	long del_pic_id=0;
	int del_position=0;
	/**
	 * Each dialog gets its own listener, so the captured id and position are not affected by later
	 * dialogs. They are copied to the activity fields only when a request is actually sent.
	 */
	class okBtmListener implements DialogInterface.OnClickListener {
		
		private long pic_id=0;
		private int position=0;
		
		public okBtmListener(long pic_id,int position){
			this.pic_id = pic_id;
			this.position = position;
		}
		@Override
		public void onClick(DialogInterface dialog, int which) {
			loadProgressDialog(getString(R.string.hm_request_title));
			String action = ActionCode.HM_ACTION_DelMyPhoto.getCode();
			initBroadcastReceiver(action);
			Long uhid = (Long) PreferenceUtils.get(mContext, "user_use_uid", DefaultValues.Default.getValue());
			// Without a valid user id, the progress dialog just opened is closed again and no
			// request is sent.
			if (uhid!=null && uhid!=DefaultValues.Default.getValue()) {
				del_pic_id = pic_id;
				del_position = position;
				new MyServerApi(mContext).requestDelMyPhoto(action,pic_id);
			}else {
				dismissProgressDialog();
				mToast.show(getString(R.string.hm_login_userid_isnodata));
			}
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onClick(View v) {
		// After the double-click guard, submit_layout opens the photo-source dialog with page code
		// Pic_Bigpic_Photo.
		if (!AppUtils.isDoubleClick()) {
			switch (v.getId()) {
			case R.id.submit_layout:
				PhotoPickHelper photoPickHelper = new PhotoPickHelper(mContext);
				photoPickHelper.showDialog_selectPhoto(PageCode.Pic_Bigpic_Photo.getCode());
				break;
			default:
				break;
			}
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the crop-finished receiver from onCreate and recycles the adapter.
		unregisterCBroadcast2(thisBroadcastReceiver_pic);
		if (adapter!=null) {
			adapter.recycle();
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		AppUtils.logByLevel("aggg", "i", "保存了"+"onSaveInstanceState");
		// Unregisters the crop-finished receiver and registers it again with the same action, so
		// it stays registered for that action after state is saved.
		unregisterCBroadcast2(thisBroadcastReceiver_pic);
		initBroadcastReceiver2(thisBroadcastReceiver_pic, ActionCode.HM_ACTION_PicCutFinish_Pic_Bigpic_Photo.getCode());
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
		AppUtils.logByLevel("aggg", "i", "onPause");
	}
	
	@Override
	public void onStop() {
		super.onStop();
		//清除缓存
		ImageLoader.getInstance().clearMemoryCache();
		BitmapUtilsFactory.getDefault(mContext).clearMemoryCache();
	}
}
