package com.misano.circle.activity.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.easemob.chatuidemo.domain.User;
import com.zenvetro.common.activity.CBaseFragment;
import com.zenvetro.common.app.CApplication;
import com.zenvetro.hm.activity.myself.BindMobileActivity;
import com.zenvetro.hm.model.IM.HXContactsVO;
import com.zenvetro.hm.model.ModelPageList;
import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.YY.OrderBO;
import com.zenvetro.hm.model.YY.OrderVO;
import com.zenvetro.hm.model.bean.CBaseUserBean;
import com.zenvetro.hm.model.bean.FeeRuleBean;
import com.zenvetro.hm.model.bean.NoDataBean;
import com.zenvetro.hm.model.bean.ServeCatesBean;
import com.zenvetro.hm.widgets.CListView;
import com.tendcloud.tenddata.TCAgent;
import com.misano.circle.V500.StringUtil;
import com.misano.circle.V500.ActivityApi;
import com.misano.circle.V500.AppointmentListApi;
import com.misano.circle.V500.YcHomeService;
import com.misano.circle.V500.YyListService;
import com.misano.circle.V500.OrderListAdapter2;
import com.misano.circle.V500.ParamKey;
import com.misano.circle.V500.HXContactsClient;
import com.misano.circle.V500.RemoteYYService;
import com.misano.circle.V500.HxApi;
import com.misano.circle.V500.YyApi;
import com.misano.circle.V500.ActionCode;
import com.misano.circle.V500.IntentKey;
import com.misano.circle.V500.AppUtils;
import com.misano.circle.V500.ResultCode;
import com.misano.circle.V500.FlagType;
import com.misano.circle.V500.DefaultValues;
import com.misano.circle.V500.BuyChannel;
import com.misano.circle.V500.ContinueAction;
import com.misano.circle.V500.PageId;
import com.misano.circle.V500.MessageOrder;
import com.misano.circle.V500.OrderStatus;
import com.misano.circle.V500.PreferenceUtils;
import com.misano.circle.V500.UserInfoFormatter;
import com.misano.circle.activity.my.BindWxActivity;
import com.misano.circle.activity.my.YcMyInfoActivity;
import com.misano.yuanquan.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class YcYYFragment extends CBaseFragment implements View.OnClickListener{
	private LinearLayout haoduo_loading_view;
	private CListView home_server_lv2;
	private LinearLayout haoduo_no_net_view;
	private LinearLayout haoduo_no_data_view;
    
    private OrderListAdapter2 adapter;
    private View mParentView;
    
	private final char MSG_ID_Show_Success = 200;
	private final char MSG_ID_Show_Fail = 201;
	private final char MSG_ID_Show_Success_Loadmore = 300;
	private final char MSG_ID_Show_Fail_Loadmore = 301;
	private final char MSG_ID_Show_Success_Refresh = 400;
	private final char MSG_ID_Show_Fail_Refresh = 401;
	
	private final char MSG_ID_Show_Success_ReSelect = 500;
	private final char MSG_ID_Show_Success_OrderConfim = 501;
	private final char MSG_ID_Show_Fail_OrderConfim = 502;
	private final char MSG_ID_Show_Success_OrderClose = 503;
	private final char MSG_ID_Show_Fail_OrderClose = 504;
	private final char MSG_ID_Show_Success_OrderPay = 505;
	private final char MSG_ID_Show_Fail_OrderPay = 506;
	private final char MSG_ID_Show_Success_OrderAccept = 601;
	private final char MSG_ID_Show_Fail_OrderAccept = 602;
	private final char MSG_ID_Show_Fail_ToAccept_NoMoney = 10902;
	private final char MSG_ID_Show_Success_OrderRefuse = 603;
	private final char MSG_ID_Show_Fail_OrderRefuse = 604;
	private final char MSG_ID_Show_Success_OrderCancel = 605;
	private final char MSG_ID_Show_Fail_OrderCancel = 606;
	private final char MSG_ID_Show_Success_OrderInfo = 607;
	private final char MSG_ID_Show_Fail_OrderInfo = 608;
	
	private final char MSG_ID_Show_Success_HXContactsInfo_ByTxUid = 404;
	private final char MSG_ID_Show_Fail_HXContactsInfo_ByTxUid = 405;
	private long yyTxUid = DefaultValues.Default.getValue();
	
	private final char MSG_ID_Show_Success_ToAcceptCheck = 10800;
	private final char MSG_ID_Show_Fail_ToAcceptCheck = 10801;
	private final char MSG_ID_Show_Fail_ToAcceptCheck_Has = 10802;
	private final char MSG_ID_Show_Fail_NoMobile = 10603;
	private final char MSG_ID_Show_Fail_NoWx = 10604;
	private final char MSG_ID_Show_Fail_NoInfo = 10605;
	
	SwipeRefreshLayout swipeRefreshLayout;
	
	private int offset =FlagType.Default.getValue();
	private String latest_time = "";
	ClipboardManager clipboard ;
	
	private final char MSG_ID_Type_Score = 800;
	
	private CBroadcastReceiver thisBroadcastReceiver = new CBroadcastReceiver(this);
	private boolean mHasLoadedOnce = false;
	boolean ScoreClick = true;
	public void getToAcceptCheck(String orderNo, long targetUid){
		String thisActionCode = ActionCode.YC_ACTION_getToAcceptCheck.getCode();
    	initBroadcastReceiver(thisActionCode);
    	Long uid = DefaultValues.Default.getValue();
		uid = (Long)PreferenceUtils.get(mContext, "user_use_uid", DefaultValues.Default.getValue());
		if(uid == null || uid == DefaultValues.Default.getValue()) {
			mToast.show(mContext.getString(R.string.hm_login_userid_isnodata));
			return;
		}
		new YcHomeService(mContext).requestToAcceptCheck(thisActionCode, orderNo, targetUid);
	}
	
public void saveScore(String orderNo,String score){
		
		String thisActionCode = ActionCode.HM_ACTION_Yy_SaveScore.getCode();
    	initBroadcastReceiver(thisActionCode);
    	Long uid = DefaultValues.Default.getValue();
		uid = (Long)PreferenceUtils.get(mContext, "user_use_uid", DefaultValues.Default.getValue());
		if(uid == null || uid == DefaultValues.Default.getValue()) {
			return;
		}
		new RemoteYYService(mContext).requestSaveScore(thisActionCode, orderNo,score);
	}
	
	public void showDialog_mark(final Activity context, final Handler mHandler,final String orderNo){
		// 创建dialog 浮层
		final Dialog dialog = new Dialog(context, R.style.CommonDialogStyle);

		View dlgView = View.inflate(context, R.layout.hm_dialog_pinfen_select,
				null);
		dialog.setContentView(dlgView);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		dialog.show();
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				if (null != mHandler && ScoreClick) {
					ScoreClick = false;
					Message msg = mHandler.obtainMessage();
					Bundle b = new Bundle();
					msg.what = MSG_ID_Type_Score;
					b.putString(IntentKey.Score_Code.getKey(), "1");
					b.putString(IntentKey.Score_OrderNo.getKey(), orderNo);
					msg.setData(b);
					mHandler.sendMessage(msg);
				}
			}
		});
		Button btn_submit = (Button) dlgView.findViewById(R.id.btn_submit);
		Button btn_cancel = (Button) dlgView.findViewById(R.id.btn_cancel);
		final TextView tv_good = (TextView) dlgView.findViewById(R.id.tv_good);
		final TextView tv_good_info = (TextView) dlgView
				.findViewById(R.id.tv_good_info);
		final TextView tv_mark = (TextView) dlgView.findViewById(R.id.tv_mark);
		RatingBar ratingBar = (RatingBar) dlgView
				.findViewById(R.id.mark_ratingbar);
		ratingBar
				.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
					@Override
					public void onRatingChanged(RatingBar ratingBar,
							float rating, boolean fromUser) {
						if (fromUser) {
							tv_mark.setText((int) rating + "");
							if ((int) rating == 5) {
								tv_good.setText(context
										.getString(R.string.hm_good_str_5));
								tv_good_info.setText(context
										.getString(R.string.hm_good_info_5));
							} else if ((int) rating == 4) {
								tv_good.setText(context
										.getString(R.string.hm_good_str_4));
								tv_good_info.setText(context
										.getString(R.string.hm_good_info_4));
							}else if ((int) rating == 3) {
								tv_good.setText(context
										.getString(R.string.hm_good_str_3));
								tv_good_info.setText(context
										.getString(R.string.hm_good_info_3));
							}else {
								tv_good.setText(context
										.getString(R.string.hm_good_str_1));
								tv_good_info.setText(context
										.getString(R.string.hm_good_info_1));
							}
						}
					}
				});
		btn_submit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg) {
				dialog.dismiss();
				if (null != mHandler && ScoreClick) {
					ScoreClick = false;
					Message msg = mHandler.obtainMessage();
					Bundle b = new Bundle();
					msg.what = MSG_ID_Type_Score;
					b.putString(IntentKey.Score_Code.getKey(), tv_mark
							.getText().toString());
					b.putString(IntentKey.Score_OrderNo.getKey(), orderNo);
					msg.setData(b);
					mHandler.sendMessage(msg);
				}
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg) {
			}
		});
	}
	
	@Override
	protected void HandleRightNavBtn() {
		showDialog_more(mContext, mBaseHandler);
	}

    public void showDialog_more(Activity context,Handler mHandler) {  
    	// 创建dialog 浮层  
        final Dialog dialog = new Dialog(context, R.style.CommonDialogStyle_NoneBgDim); 
        
        View view = View.inflate(context, R.layout.hm_dialog_yyhelp, null);
    
        dialog.setContentView(view);
    	dialog.setCanceledOnTouchOutside(true);
    	dialog.setCancelable(true);
    	
    	Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes(); 
        /***
         * lp.x与lp.y表示相对于原始位置的偏移.  
		 * 当参数值包含Gravity.LEFT时,对话框出现在左边,所以lp.x就表示相对左边的偏移,负值忽略.  
		 * 当参数值包含Gravity.RIGHT时,对话框出现在右边,所以lp.x就表示相对右边的偏移,负值忽略.  
		 * 当参数值包含Gravity.TOP时,对话框出现在上边,所以lp.y就表示相对上边的偏移,负值忽略.  
	 	 * 当参数值包含Gravity.BOTTOM时,对话框出现在下边,所以lp.y就表示相对下边的偏移,负值忽略.  
		 * 当参数值包含Gravity.CENTER_HORIZONTAL时  
		 * 对话框水平居中,所以lp.x就表示在水平居中的位置移动lp.x像素,正值向右移动，负值向左移动.  
		 *  
       	 * 当参数值包含Gravity.CENTER_VERTICAL时  
    	 * 对话框垂直居中,所以lp.y就表示在垂直居中的位置移动lp.y像素,正值向右移动，负值向左移动.  
		 * gravity的默认值为Gravity.CENTER,即Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL.  
		 * x和y的默认值也都为0,于是对话框就默认出现在了屏幕正中间. 
		 * */
        window.setGravity(Gravity.RIGHT | Gravity.TOP);
        int left = (int) context.getResources().getDimension(R.dimen.hm_horizontal_margin);
        int top = (int) context.getResources().getDimension(R.dimen.hm_top_dialog);
        wl.x = left;//x小于0左移，大于0右移
        wl.y = top;//y小于0上移，大于0下移
        wl.alpha = 1.0f; //设置透明度  
        window.setAttributes(wl);
    	
    	dialog.show();
    	
    	dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialogInterface) {
				dialog.cancel();
			}
    	});
    	LinearLayout help_btn_layout = (LinearLayout)view.findViewById(R.id.help_btn_layout);
    	LinearLayout tran_btn_layout = (LinearLayout)view.findViewById(R.id.tran_btn_layout);
    	
    	help_btn_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(AppUtils.isDoubleClick()) return;
				
				dialog.dismiss();
			}
		});
    	tran_btn_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(AppUtils.isDoubleClick()) return;
				
				dialog.dismiss();
			}
		});
    }  
    
    
	public final class ItemClickEvent_toNeedImsg implements View.OnClickListener{
		private OrderBO orderBO;
		public ItemClickEvent_toNeedImsg(OrderBO orderBO){
			this.orderBO = orderBO;
		}
		@Override
		public void onClick(View v){
			if(orderBO!=null){
				ChatCall.call(mContext, orderBO.getUser());	
			}
		}
	}
	
	public final class ItemClickEvent_toSystemCall implements View.OnClickListener{
		private String mobile;
		public ItemClickEvent_toSystemCall(String mobile){
			this.mobile = mobile;
		}
		@Override
		public void onClick(View v){
			if(AppUtils.isDoubleClick()) return;
			if(StringUtil.isNotEmpty(mobile)){
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobile));
	            startActivity(intent);
			}
		}
	}
	
	public final class ItemClickEvent_toCopyText implements View.OnClickListener{
		private String text;
		public ItemClickEvent_toCopyText(String text){
			this.text = text;
		}
		@Override
		public void onClick(View v){
			if(AppUtils.isDoubleClick()) return;
			if(StringUtil.isNotEmpty(text)){
				clipboard.setText(text);
				mToast.show(mContext.getString(R.string.hm_fun_wx_copy_title));
			}
		}
	}
	
	/**
	 * 不感兴趣
	 */
	public final class ItemClickEvent_OrderRefuse implements View.OnClickListener{
		private OrderBO orderBO;
		public ItemClickEvent_OrderRefuse(OrderBO orderBO){
			this.orderBO = orderBO;
		}
		@Override
		public void onClick(View v) {
			if(AppUtils.isDoubleClick()) return;
			if(orderBO!=null){
				getOrderRefuse(orderBO.getOrderNo());
			}
		}
		
	}
	
	public final class ItemClickEvent_OrderCancel implements View.OnClickListener{
		private OrderBO orderBO;
		public ItemClickEvent_OrderCancel(OrderBO orderBO){
			this.orderBO = orderBO;
		}
		@Override
		public void onClick(View v) {
			if(AppUtils.isDoubleClick()) return;
			if(orderBO!=null){
				getOrderCancel(orderBO.getOrderNo());
			}
		}
		
	}
	
	public final class ItemClickEvent_OrderAccept implements View.OnClickListener{
		private OrderBO orderBO;
		public ItemClickEvent_OrderAccept(OrderBO orderBO){
			this.orderBO = orderBO;
		}
		@Override
		public void onClick(View v) {
			if(AppUtils.isDoubleClick()) return;
			if(orderBO!=null){
				getOrderAccept(orderBO.getOrderNo(),orderBO.getUser().getUid());
			}
		}
		
	}
	
	public void getOrderAccept(String orderNo,long targetUid){
		getToAcceptCheck(orderNo, targetUid);
	}
	public void getOrderAccept_OK(String orderNo,long yyTxUid){
		this.yyTxUid = yyTxUid;
		this.loadProgressDialog(getString(R.string.hm_request_title));
		String thisActionCode = ActionCode.HM_ACTION_Yy_OrderAccept.getCode();
    	initBroadcastReceiver(thisActionCode);
    	Long uid = DefaultValues.Default.getValue();
		uid = (Long)PreferenceUtils.get(mContext, "user_use_uid", DefaultValues.Default.getValue());
		if(uid == null || uid == DefaultValues.Default.getValue()) {
			dismissProgressDialog();
			mToast.show(getString(R.string.hm_login_userid_isnodata));
			return;
		}
		new RemoteYYService(mContext).requestOrderAccept(thisActionCode, orderNo);
	}
	public void getOrderPay(String orderNo){
		this.loadProgressDialog(getString(R.string.hm_request_title));
		String thisActionCode = ActionCode.HM_ACTION_Yy_OrderPay.getCode();
    	initBroadcastReceiver(thisActionCode);
    	Long uid = DefaultValues.Default.getValue();
		uid = (Long)PreferenceUtils.get(mContext, "user_use_uid", DefaultValues.Default.getValue());
		if(uid == null || uid == DefaultValues.Default.getValue()) {
			dismissProgressDialog();
			mToast.show(getString(R.string.hm_login_userid_isnodata));
			return;
		}
		new RemoteYYService(mContext).requestOrderPay(thisActionCode, orderNo);
	}
	public void getOrderRefuse(String orderNo){
		this.loadProgressDialog(getString(R.string.hm_request_title));
		String thisActionCode = ActionCode.HM_ACTION_Yy_OrderRefuse.getCode();
    	initBroadcastReceiver(thisActionCode);
    	Long uid = DefaultValues.Default.getValue();
		uid = (Long)PreferenceUtils.get(mContext, "user_use_uid", DefaultValues.Default.getValue());
		if(uid == null || uid == DefaultValues.Default.getValue()) {
			dismissProgressDialog();
			mToast.show(getString(R.string.hm_login_userid_isnodata));
			return;
		}
		new RemoteYYService(mContext).requestOrderRefuse(thisActionCode, orderNo);
	}
	public void getOrderCancel(String orderNo){
		this.loadProgressDialog(getString(R.string.hm_request_title));
		String thisActionCode = ActionCode.HM_ACTION_Yy_OrderCancel.getCode();
    	initBroadcastReceiver(thisActionCode);
    	Long uid = DefaultValues.Default.getValue();
		uid = (Long)PreferenceUtils.get(mContext, "user_use_uid", DefaultValues.Default.getValue());
		if(uid == null || uid == DefaultValues.Default.getValue()) {
			dismissProgressDialog();
			mToast.show(getString(R.string.hm_login_userid_isnodata));
			return;
		}
		new RemoteYYService(mContext).requestOrderCancel(thisActionCode, orderNo);
	}
	public void getOrderConfim_OK(String orderNo ){
		this.loadProgressDialog(getString(R.string.hm_request_title));
		String thisActionCode = ActionCode.HM_ACTION_Yy_OrderConfim.getCode();
    	initBroadcastReceiver(thisActionCode);
    	Long uid = DefaultValues.Default.getValue();
		uid = (Long)PreferenceUtils.get(mContext, "user_use_uid", DefaultValues.Default.getValue());
		if(uid == null || uid == DefaultValues.Default.getValue()) {
			dismissProgressDialog();
			mToast.show(getString(R.string.hm_login_userid_isnodata));
			return;
		}
		new RemoteYYService(mContext).requestOrderConfirm(thisActionCode, orderNo);
	}
	public void getOrderConfim(String orderNo){
		showDialog_OrderConfim(orderNo);
	}
	
	public void getOrderClose(String orderNo){
		showDialog_OrderClose(orderNo);
	}
	public void getOrderClose_OK(String orderNo){
		this.loadProgressDialog(getString(R.string.hm_request_title));
		String thisActionCode = ActionCode.HM_ACTION_Yy_OrderClose.getCode();
    	initBroadcastReceiver(thisActionCode);
    	Long uid = DefaultValues.Default.getValue();
		uid = (Long)PreferenceUtils.get(mContext, "user_use_uid", DefaultValues.Default.getValue());
		if(uid == null || uid == DefaultValues.Default.getValue()) {
			dismissProgressDialog();
			mToast.show(getString(R.string.hm_login_userid_isnodata));
			return;
		}
		new RemoteYYService(mContext).requestOrderClose(thisActionCode, orderNo);
	}
	
	public void getOrderInfo(String orderNo){
		String thisActionCode = ActionCode.HM_ACTION_Yy_OrderInfo.getCode();
    	initBroadcastReceiver(thisActionCode);
    	Long uid = DefaultValues.Default.getValue();
		uid = (Long)PreferenceUtils.get(mContext, "user_use_uid", DefaultValues.Default.getValue());
		if(uid == null || uid == DefaultValues.Default.getValue()) {
			return;
		}
		new RemoteYYService(mContext).requestYYOrderInfo(thisActionCode, orderNo);
	}
	
	final void getList(){
		haoduo_loading_view.setVisibility(View.VISIBLE);
		String thisActionCode = ActionCode.HM_ACTION_YYNew_List.getCode();
    	initBroadcastReceiver(thisActionCode);
    	int offset = FlagType.Default.getValue();
    	Long uid = DefaultValues.Default.getValue();
		uid = (Long)PreferenceUtils.get(mContext, "user_use_uid", DefaultValues.Default.getValue());
		if(uid == null || uid == DefaultValues.Default.getValue()) {
			haoduo_loading_view.setVisibility(View.GONE);
			mToast.show(getString(R.string.hm_login_userid_isnodata));
			return;
		}
		new YyListService(mContext).requestYcYYList(thisActionCode, offset,"");
	}
	
	final void getList_loadmore(){
		String thisActionCode = ActionCode.HM_ACTION_YYNew_List_Loadmore.getCode();
    	initBroadcastReceiver(thisActionCode);
    	Long uid = DefaultValues.Default.getValue();
		uid = (Long)PreferenceUtils.get(mContext, "user_use_uid", DefaultValues.Default.getValue());
		if(uid == null || uid == DefaultValues.Default.getValue()) {
			mToast.show(getString(R.string.hm_login_userid_isnodata));
			return;
		}
		new YyListService(mContext).requestYcYYList(thisActionCode, offset, latest_time);
	}
	
	final void getList_refresh(){
		String thisActionCode = ActionCode.HM_ACTION_YYNew_List_Refresh.getCode();
    	initBroadcastReceiver(thisActionCode);
    	int offset = FlagType.Default.getValue();
    	Long uid = DefaultValues.Default.getValue();
		uid = (Long)PreferenceUtils.get(mContext, "user_use_uid", DefaultValues.Default.getValue());
		if(uid == null || uid == DefaultValues.Default.getValue()) {
			mToast.show(getString(R.string.hm_login_userid_isnodata));
			swipeRefreshLayout.setRefreshing(false);
			return;
		}
		new YyListService(mContext).requestYcYYList(thisActionCode, offset,"");
	}
    /**
	 * 获取好友信息
	 */
	private void getHXContactsInfo_ByTxUid(String txUid){
		String thisActionCode = ActionCode.HM_ACTION_HXContactInfo_ByTxUid.getCode();
    	initBroadcastReceiver(thisActionCode);
    	
    	Long uid = DefaultValues.Default.getValue();
		uid = (Long)PreferenceUtils.get(
				mContext, "user_use_uid", DefaultValues.Default.getValue());
		
		if(uid == null || uid == DefaultValues.Default.getValue()) return;
		new HXContactsClient(mContext).loadContactInfoByUid(thisActionCode, txUid);
	}
	
    private void initView(){
    	initTitleNavBar(mParentView);
		mTitleTextView.setText(getString(R.string.tab_yuehui_text));
		clipboard = (ClipboardManager)mContext.getSystemService(Context.CLIPBOARD_SERVICE);
		
        haoduo_loading_view = (LinearLayout)mParentView.findViewById(R.id.haoduo_loading_view);
		haoduo_no_data_view = (LinearLayout)mParentView.findViewById(R.id.haoduo_no_data_view);
    	haoduo_no_net_view = (LinearLayout)mParentView.findViewById(R.id.haoduo_no_net_view);
    	
    	home_server_lv2 = (CListView)mParentView. findViewById(R.id.home_server_lv2);
    	
    	swipeRefreshLayout = (SwipeRefreshLayout) mParentView.findViewById(R.id.swipe_container);
    	setSwipeLayout();
    	home_server_lv2.setCOnLoadmoreListener(new CListView.OnLoadMoreListener() { 
			@Override 
			public void onLoadMore() { 
				getList_loadmore(); 
			} 
		});
    	adapter = new OrderListAdapter2(mContext, new ArrayList<OrderBO>());
    	adapter.setYyFragment(this);
    	home_server_lv2.setAdapter(adapter);
    }
    
    /** 设置下拉刷新样式*/
	private void setSwipeLayout(){
		swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
		swipeRefreshLayout.setColorSchemeResources(R.color.hm_swipe_color,R.color.hm_swipe_color, R.color.hm_swipe_color,R.color.hm_swipe_color);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				getList_refresh();
			}
		});

	}
    
    
	@Override
	protected void handleBaseMessage(Message msg){
		super.handleBaseMessage(msg);
        dismissProgressDialog();
		switch(msg.what){
		case MSG_ID_Show_Success:{
			setList((ModelPageList<OrderBO>)msg.obj);
			break;
		}
		case MSG_ID_Show_Fail:{
			setList(null);
			break;
		}
		case MSG_ID_Show_Success_Loadmore:
			setList_Loadmore((ModelPageList<OrderBO>)msg.obj);
			break;
		case MSG_ID_Show_Fail_Loadmore:{
			mToast.show(msg.getData().getString("msg"));
			setList_Loadmore(null);
			break;
		}
		case MSG_ID_Show_Success_Refresh:
			setList_Refresh((ModelPageList<OrderBO>)msg.obj);
			break;
		case MSG_ID_Show_Fail_Refresh:{
			mToast.show(msg.getData().getString("msg"));
			setList_Refresh(null);
			break;
		}
		case MSG_ID_Type_Score: {
			String score = msg.getData().getString(
					IntentKey.Score_Code.getKey());
			saveScore(msg.getData().getString(
					IntentKey.Score_OrderNo.getKey()), score);
			break;
		}
		case MSG_ID_Show_Success_ReSelect:{
			getOrderInfo(msg.getData().getString(ParamKey.orderNo.getValue()));
			break;
		}
		case MSG_ID_Show_Success_OrderConfim:{
			getOrderInfo(msg.getData().getString(ParamKey.orderNo.getValue()));
			showDialog_mark(mContext, mBaseHandler,msg.getData().getString(ParamKey.orderNo.getValue()));
			break;
		}
		case MSG_ID_Show_Fail_OrderConfim:{
			mToast.show(msg.getData().getString("msg"));
			break;
		}
		case MSG_ID_Show_Success_OrderClose:{
			getOrderInfo(msg.getData().getString(ParamKey.orderNo.getValue()));
			break;
		}
		case MSG_ID_Show_Fail_OrderClose:{
			mToast.show(msg.getData().getString("msg"));
			break;
		}
		case MSG_ID_Show_Success_OrderPay:{
			getOrderInfo(msg.getData().getString(ParamKey.orderNo.getValue()));
			break;
		}
		case MSG_ID_Show_Fail_OrderPay:{
			mToast.show(msg.getData().getString("msg"));
			break;
		}
		case MSG_ID_Show_Success_OrderAccept:{
			getOrderInfo(msg.getData().getString(ParamKey.orderNo.getValue()));
			break;
		}
		case MSG_ID_Show_Fail_OrderAccept:{
			mToast.show(msg.getData().getString("msg"));
			break;
		}
		case MSG_ID_Show_Success_OrderRefuse:{
			getOrderInfo(msg.getData().getString(ParamKey.orderNo.getValue()));
			break;
		}
		case MSG_ID_Show_Fail_OrderRefuse:{
			mToast.show(msg.getData().getString("msg"));
			break;
		}
		case MSG_ID_Show_Success_OrderCancel:{
			getOrderInfo(msg.getData().getString(ParamKey.orderNo.getValue()));
			break;
		}
		case MSG_ID_Show_Fail_OrderCancel:{
			mToast.show(msg.getData().getString("msg"));
			break;
		}
		case MSG_ID_Show_Success_OrderInfo:{
			setOrderInfoStatus((OrderBO)msg.obj);
			break;
		}
		case MSG_ID_Show_Success_HXContactsInfo_ByTxUid:{
			setHXContactsInfo_ByTxUid((HXContactsVO)msg.obj);
			break;
		}
		case MSG_ID_Show_Success_ToAcceptCheck:{
			setToAcceptCheck_NeedPay(msg.getData().getString(ParamKey.orderNo.getValue()),msg.getData().getString(ParamKey.targetUid.getValue()),msg.getData().getString(IntentKey.MSG.getKey()));
			break;
		}
		case MSG_ID_Show_Fail_ToAcceptCheck:{
			mToast.show(msg.getData().getString(IntentKey.MSG.getKey()));
			break;
		}
		case MSG_ID_Show_Fail_ToAcceptCheck_Has:{
			mToast.show(msg.getData().getString(IntentKey.MSG.getKey()));
			break;
		}
		case MSG_ID_Show_Fail_ToAccept_NoMoney:{
			setToAccept_NoMoney(msg.getData().getString(IntentKey.MSG.getKey()));
			break;
		}
		case MSG_ID_Show_Fail_NoMobile:{
			mToast.show(msg.getData().getString(IntentKey.MSG.getKey()));
			Intent intent = new Intent(mContext, BindMobileActivity.class);
			mContext.startActivity(intent);
			break;
		}
		case MSG_ID_Show_Fail_NoWx:{
			mToast.show(msg.getData().getString(IntentKey.MSG.getKey()));
			Intent intent = new Intent(mContext, BindWxActivity.class);
			mContext.startActivity(intent);
			break;
		}
		case MSG_ID_Show_Fail_NoInfo:{
			mToast.show(msg.getData().getString(IntentKey.MSG.getKey()));
			Intent intent = new Intent(mContext, YcMyInfoActivity.class);
			mContext.startActivity(intent);
			break;
		}
		
		default:{
			break;
		}
		}
	}
	
	private void setToAccept_NoMoney(String actFail){
		if(StringUtil.isNotEmpty(actFail))
			this.showMessageDialog(null, actFail, mContext.getString(R.string.hm_yy_online_yypayxinbi_fail_Recharge), new okBtmListener_ToAccept_NoMoney());
	}
	
	final class okBtmListener_ToAccept_NoMoney implements DialogInterface.OnClickListener{

		@Override
		public void onClick(DialogInterface dialog, int which) {
			Long uid = DefaultValues.Default.getValue();
			uid = (Long)PreferenceUtils.get(mContext, "user_use_uid", DefaultValues.Default.getValue());
			if(uid == null || uid == DefaultValues.Default.getValue()) 
				return;
			Intent intent = new Intent(); 	
			intent.setClass(mContext, MyXinbiActivity.class);	
			intent.putExtra(IntentKey.Fragment_Top_Param.getKey(), "NoNeedLogin:true");	
			startActivity(intent);
		}
		
	}
	private void setToAcceptCheck_NeedPay(String orderNo,String targetUid ,String actFail){
		if(StringUtil.isNotEmpty(actFail))
			this.showMessageDialog(null, actFail, null, new okBtmListener_ToAccepCheck_NeedPay(orderNo,targetUid));
		else
			getOrderAccept_OK(orderNo,Long.parseLong(targetUid));
	}
	final class okBtmListener_ToAccepCheck_NeedPay implements DialogInterface.OnClickListener{
		private String orderNo;
		private String targetUid;
		public okBtmListener_ToAccepCheck_NeedPay(String orderNo,String targetUid){
			this.orderNo = orderNo;
			this.targetUid = targetUid;
		}
		@Override
		public void onClick(DialogInterface dialog, int which) {
			getOrderAccept_OK(orderNo,Long.parseLong(targetUid));
		}
	}
	/**
	 * 保存好友信息
	 */
	private void setHXContactsInfo_ByTxUid(HXContactsVO data){
		if(data != null && data.getContact() != null){
			CBaseUserBean cbuBean = data.getContact();
			AppUtils.saveUserContact(mContext, cbuBean);
			yyTxUid = DefaultValues.Default.getValue();
		}
		
	}
	private void setList(ModelPageList<OrderBO> data){
		haoduo_loading_view.setVisibility(View.GONE);
		
		boolean isGetList = false;
		//设置数据
		if(AppUtils.isNetworkConnected(mContext)){
			haoduo_no_net_view.setVisibility(View.GONE);
			if(null != data 
					&& null != data.getList() && !data.getList().isEmpty()){
				adapter.refreshData(data.getList());
				isGetList = true;
				haoduo_no_data_view.setVisibility(View.GONE);
			}
			
			//空时点击刷新
			if(!isGetList){
				haoduo_no_data_view.setVisibility(View.VISIBLE);
				haoduo_no_data_view.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(AppUtils.isDoubleClick()) return;
						
						getList();
					}
				});
			}
			
		}else{
			//网络异常处理
			haoduo_no_net_view.setVisibility(View.VISIBLE);
			haoduo_no_net_view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(AppUtils.isDoubleClick()) return;
					
					getList();
				}
			});
		}
		
		//设置footview
		if(data != null && data.getPage() != null){
			latest_time = data.getPage().getLatestTime();
			offset = data.getPage().getNtof();
			//不加载更多时，移除foot
			if(offset == ContinueAction.Stop.getValue()){
				home_server_lv2.onLoadmoreRemoveFooterView();
			}else{
				if(home_server_lv2!=null&&home_server_lv2.isRemoveFooterView){
					home_server_lv2.onRefreshCompleteAddFooterView();
				}
			}
		}
		
		if(yyTxUid != DefaultValues.Default.getValue()){
			Map<String, User> contactList= CApplication.getInstance().getContactList();
			//本地好友信息中没有该用户时，则拉取
			boolean isLocalListEmpty = true;
			if(null != contactList && !contactList.isEmpty()){
				for(Map.Entry<String, User> entry : contactList.entrySet()){
					User user = entry.getValue();
					if(null != user){
						if(String.valueOf(yyTxUid).equals(user.getUid())){
							isLocalListEmpty = false;
							break;
						}
					}
				}
			}
			if(isLocalListEmpty){
				getHXContactsInfo_ByTxUid(String.valueOf(yyTxUid));
			}
		}
		
    }
	
	@SuppressWarnings("unused")
	private void setList_Loadmore(ModelPageList<OrderBO> data){
		
		if(data != null && data.getList() != null){
			if(data.getList()!=null){
				adapter.addNewsToEnd(data.getList());
				adapter.notifyDataSetChanged();
			}
		}else{
			home_server_lv2.onLoadmoreComplete();
		}
		
		if(data != null && data.getPage() != null){
			offset = data.getPage().getNtof();
			//不加载更多时，移除foot
			if(offset == ContinueAction.Stop.getValue()){
				home_server_lv2.onLoadmoreRemoveFooterView();
			}else{
				home_server_lv2.onLoadmoreComplete();
			}
		}
		
    }
	
	private void setList_Refresh(ModelPageList<OrderBO> data){
		if(data != null && data.getList() != null){
			if(data.getList()!=null){
				if(!data.getList().isEmpty()){
					adapter.removeAllObj();
					adapter.addNewsToEnd(data.getList());
				}
				adapter.notifyDataSetChanged();
			}
		}
		//设置footview
		if(data != null && data.getPage() != null){
			latest_time = data.getPage().getLatestTime();
			offset = data.getPage().getNtof();
			//不加载更多时，移除foot
			if(offset == ContinueAction.Stop.getValue()){
				home_server_lv2.onLoadmoreRemoveFooterView();
			}else{
				home_server_lv2.onRefreshCompleteAddFooterView();
			}
		}
		swipeRefreshLayout.setRefreshing(false);
		
	}
	
	private void showDialog_OrderConfim(final String orderNo){
		showYesNoDialog(null, getResources().getString(R.string.hm_yy_orderconfim_ok), getResources().getString(R.string.hms_ok), getString(R.string.hms_cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						getOrderConfim_OK(orderNo);
					}
				}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						
					}
				}, null);
        
	}
	
	private void showDialog_OrderClose(final String orderNo){
		showYesNoDialog(null, getResources().getString(R.string.hm_yy_orderclose_ok), getResources().getString(R.string.hms_ok), getString(R.string.hms_cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						getOrderClose_OK(orderNo);
					}
				}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						
					}
				}, null);
        
	}
	
	@Override
	protected void handleCBroadcast(Context context, Intent intent){
		super.handleCBroadcast(context, intent);
		String hxContactInfo = intent.getStringExtra(IntentKey.MSG.getKey());
        String thisActionCode = intent.getAction();
        
        @SuppressWarnings("unchecked")
		HashMap<String, String> paramMap = intent.hasExtra(IntentKey.ReqParam.getKey())?(HashMap<String, String>)intent.getSerializableExtra(IntentKey.ReqParam.getKey()):null;
        
	    Message msg = mBaseHandler.obtainMessage();
	    Bundle data = new Bundle();
	    //getList
	    if(ActionCode.HM_ACTION_YYNew_List.getCode().equals(thisActionCode)){
	    	AppointmentListApi api = new AppointmentListApi(context);
	    	ResponseVO<OrderVO> resp =  api.fetchAppointments(hxContactInfo);
	    	if(resp != null && resp.getStatus() == ResultCode.Success.getCode()){
	    		msg.what = MSG_ID_Show_Success;
	    		if(resp.getData()!=null){
	    			msg.obj = resp.getData().getOrders();
	    		}
	    	}else{
	    		msg.what = MSG_ID_Show_Fail;
	    		data.putString("msg", resp != null ? resp.getMsg() : null);
	    	}
	    	//getList_loadmore
	    } else if(ActionCode.HM_ACTION_YYNew_List_Loadmore.getCode().equals(thisActionCode)){
	    	AppointmentListApi api = new AppointmentListApi(context);
	    	ResponseVO<OrderVO> resp =  api.fetchAppointments(hxContactInfo);
	    	if(resp != null && resp.getStatus() == ResultCode.Success.getCode()){
	    		msg.what = MSG_ID_Show_Success_Loadmore;
	    		if(resp.getData()!=null){
	    			msg.obj = resp.getData().getOrders();
	    		}
	    	}else{
	    		msg.what = MSG_ID_Show_Fail_Loadmore;
	    		data.putString("msg", resp != null ? resp.getMsg() : null);
	    	}
	    	//getList_refresh
	    } else if(ActionCode.HM_ACTION_YYNew_List_Refresh.getCode().equals(thisActionCode)){
	    	AppointmentListApi api = new AppointmentListApi(context);
	    	ResponseVO<OrderVO> resp =  api.fetchAppointments(hxContactInfo);
	    	if(resp != null && resp.getStatus() == ResultCode.Success.getCode()){
	    		msg.what = MSG_ID_Show_Success_Refresh;
	    		if(resp.getData()!=null){
	    			msg.obj = resp.getData().getOrders();
	    		}
	    	}else{
	    		msg.what = MSG_ID_Show_Fail_Refresh;
	    		data.putString("msg", resp != null ? resp.getMsg() : null);
	    	}
	    	//HM_ACTION_YYNew_Status_Select_Change
	    } else if(ActionCode.HM_ACTION_YYNew_Status_Select_Change.getCode().equals(thisActionCode)){
	    	msg.what = MSG_ID_Show_Success_ReSelect;
	    	if(null != paramMap && !paramMap.isEmpty()){
	    		data.putString(ParamKey.orderNo.getValue(), paramMap.get(ParamKey.orderNo.getValue()));
	    	}
	    	//HM_ACTION_Yy_OrderConfim
	    } else if(ActionCode.HM_ACTION_Yy_OrderConfim.getCode().equals(thisActionCode)){
	    	YyApi api = new YyApi(context);
	    	ResponseVO<NoDataBean> resp =  api.confirmPayment( hxContactInfo);
	    	if(resp != null && resp.getStatus() == ResultCode.Success.getCode()){
	    		msg.what = MSG_ID_Show_Success_OrderConfim;
	    		data.putString("msg", resp.getMsg());
	    		if(null != paramMap && !paramMap.isEmpty()){
		    		data.putString(ParamKey.orderNo.getValue(), paramMap.get(ParamKey.orderNo.getValue()));
		    	}
	    	}else{
	    		msg.what = MSG_ID_Show_Fail_OrderConfim;
	    		data.putString("msg", resp != null ? resp.getMsg() : null);
	    	}
	    	//HM_ACTION_Yy_OrderClose
	    } else if(ActionCode.HM_ACTION_Yy_OrderClose.getCode().equals(thisActionCode)){
	    	YyApi api = new YyApi(context);
	    	ResponseVO<NoDataBean> resp =  api.confirmPayment( hxContactInfo);
	    	if(resp != null && resp.getStatus() == ResultCode.Success.getCode()){
	    		msg.what = MSG_ID_Show_Success_OrderClose;
	    		data.putString("msg", resp.getMsg());
	    		if(null != paramMap && !paramMap.isEmpty()){
		    		data.putString(ParamKey.orderNo.getValue(), paramMap.get(ParamKey.orderNo.getValue()));
		    	}
	    	}else{
	    		msg.what = MSG_ID_Show_Fail_OrderClose;
	    		data.putString("msg", resp != null ? resp.getMsg() : null);
	    	}
	    	//HM_ACTION_Yy_OrderCancel
	    } else if(ActionCode.HM_ACTION_Yy_OrderCancel.getCode().equals(thisActionCode)){
	    	YyApi api = new YyApi(context);
	    	ResponseVO<NoDataBean> resp =  api.confirmPayment( hxContactInfo);
	    	if(resp != null && resp.getStatus() == ResultCode.Success.getCode()){
	    		msg.what = MSG_ID_Show_Success_OrderCancel;
	    		data.putString("msg", resp.getMsg());
	    		if(null != paramMap && !paramMap.isEmpty()){
		    		data.putString(ParamKey.orderNo.getValue(), paramMap.get(ParamKey.orderNo.getValue()));
		    	}
	    	}else{
	    		msg.what = MSG_ID_Show_Fail_OrderCancel;
	    		data.putString("msg", resp != null ? resp.getMsg() : null);
	    	}
	    	//HM_ACTION_Yy_OrderPay
	    } else if(ActionCode.HM_ACTION_Yy_OrderPay.getCode().equals(thisActionCode)){
	    	YyApi api = new YyApi(context);
	    	ResponseVO<NoDataBean> resp =  api.payOrder( hxContactInfo);
	    	if(resp != null && resp.getStatus() == ResultCode.Success.getCode()){
	    		msg.what = MSG_ID_Show_Success_OrderPay;
	    		data.putString("msg", resp.getMsg());
	    		if(null != paramMap && !paramMap.isEmpty()){
		    		data.putString(ParamKey.orderNo.getValue(), paramMap.get(ParamKey.orderNo.getValue()));
		    	}
	    	}else{
	    		msg.what = MSG_ID_Show_Fail_OrderPay;
	    		data.putString("msg", resp != null ? resp.getMsg() : null);
	    	}
	    	//HM_ACTION_Yy_OrderAccept
	    } else if(ActionCode.HM_ACTION_Yy_OrderAccept.getCode().equals(thisActionCode)){
	    	YyApi api = new YyApi(context);
	    	ResponseVO<NoDataBean> resp =  api.acceptOrder( hxContactInfo);
	    	if(resp != null && resp.getStatus() == ResultCode.Success.getCode()){
	    		msg.what = MSG_ID_Show_Success_OrderAccept;
	    		data.putString("msg", resp.getMsg());
	    		if(null != paramMap && !paramMap.isEmpty()){
		    		data.putString(ParamKey.orderNo.getValue(), paramMap.get(ParamKey.orderNo.getValue()));
		    	}
	    	}else if(resp != null && resp.getStatus() == ResultCode.Fail_Pay_noMoney.getCode()){
	    		msg.what = MSG_ID_Show_Fail_ToAccept_NoMoney;
	    		data.putString(IntentKey.MSG.getKey(), resp.getMsg());
	    	}else{
	    		msg.what = MSG_ID_Show_Fail_OrderAccept;
	    		data.putString("msg", resp != null ? resp.getMsg() : null);
	    	}
	    	//HM_ACTION_Yy_OrderRefuse
	    } else if(ActionCode.HM_ACTION_Yy_OrderRefuse.getCode().equals(thisActionCode)){
	    	YyApi api = new YyApi(context);
	    	ResponseVO<NoDataBean> resp =  api.rejectOrder( hxContactInfo);
	    	if(resp != null && resp.getStatus() == ResultCode.Success.getCode()){
	    		msg.what = MSG_ID_Show_Success_OrderRefuse;
	    		data.putString("msg", resp.getMsg());
	    		if(null != paramMap && !paramMap.isEmpty()){
		    		data.putString(ParamKey.orderNo.getValue(), paramMap.get(ParamKey.orderNo.getValue()));
		    	}
	    	}else{
	    		msg.what = MSG_ID_Show_Fail_OrderRefuse;
	    		data.putString("msg", resp != null ? resp.getMsg() : null);
	    	}
	    	//HM_ACTION_Yy_OrderInfo
	    } else if(ActionCode.HM_ACTION_Yy_OrderInfo.getCode().equals(thisActionCode)){
	    	YyApi api = new YyApi(context);
	    	ResponseVO<OrderVO> resp =  api.getOrderDetail( hxContactInfo);
	    	if(resp != null && resp.getStatus() == ResultCode.Success.getCode()){
	    		msg.what = MSG_ID_Show_Success_OrderInfo;
	    		data.putString("msg", resp.getMsg());
	    		if(resp.getData()!=null){
	    			msg.obj = resp.getData().getOrder();
	    		}
	    	}else{
	    		msg.what = MSG_ID_Show_Fail_OrderInfo;
	    		data.putString("msg", resp != null ? resp.getMsg() : null);
	    	}
			//HM_ACTION_Yy_SaveScore
	    } else if(ActionCode.HM_ACTION_Yy_SaveScore.getCode().equals(thisActionCode)){
	    	YyApi api = new YyApi(context);
	    	ResponseVO<NoDataBean> resp =  api.submitScore( hxContactInfo);
	    	if(resp != null && resp.getStatus() == ResultCode.Success.getCode()){
	    		mToast.show(resp.getMsg());
	    		ScoreClick = true;
	    	}
			//HM_ACTION_HXContactInfo_ByTxUid
	    } else if(ActionCode.HM_ACTION_HXContactInfo_ByTxUid.getCode().equals(thisActionCode)){
	    	ResponseVO<HXContactsVO> resp = new HxApi(context).requestHxAccountInfo(hxContactInfo);
	    	if(resp != null && resp.getStatus() == ResultCode.Success.getCode()){
	    		msg.what = MSG_ID_Show_Success_HXContactsInfo_ByTxUid;
	    		if(resp.getData()!=null){
	    			msg.obj = resp.getData();
	    		}
	    	}else{
	    		msg.what = MSG_ID_Show_Fail_HXContactsInfo_ByTxUid;
	    		data.putString("msg", resp != null ? resp.getMsg() : null);
	    	}
	    } else if(ActionCode.YC_ACTION_getToAcceptCheck.getCode().equals(thisActionCode)){
	    	ActivityApi api = new ActivityApi(context);
	    	ResponseVO<NoDataBean> resp =  api.checkBeforeAccept( hxContactInfo);
	    	if(resp != null && resp.getStatus() == ResultCode.Success.getCode()){
	    		msg.what = MSG_ID_Show_Success_ToAcceptCheck;
	    		data.putString(IntentKey.MSG.getKey(), resp.getMsg());
	    		if(null != paramMap && !paramMap.isEmpty()){
		    		data.putString(ParamKey.orderNo.getValue(), paramMap.get(ParamKey.orderNo.getValue()));
		    		data.putString(ParamKey.targetUid.getValue(), paramMap.get(ParamKey.targetUid.getValue()));
		    	}
	    	}else if(resp != null && resp.getStatus() == ResultCode.Fail_Has_Buy.getCode()){
	    		msg.what = MSG_ID_Show_Fail_ToAcceptCheck_Has;
	    		data.putString(IntentKey.MSG.getKey(), resp.getMsg());
	    	}else if(resp != null && resp.getStatus() == ResultCode.Fail_No_Mobile.getCode()){
	    		msg.what = MSG_ID_Show_Fail_NoMobile;
	    		data.putString(IntentKey.MSG.getKey(), resp.getMsg());
	    	}else if(resp != null && resp.getStatus() == ResultCode.Fail_No_Wx.getCode()){
	    		msg.what = MSG_ID_Show_Fail_NoWx;
	    		data.putString(IntentKey.MSG.getKey(), resp.getMsg());
	    	}else if(resp != null && resp.getStatus() == ResultCode.Fail_No_Info.getCode()){
	    		msg.what = MSG_ID_Show_Fail_NoInfo;
	    		data.putString(IntentKey.MSG.getKey(), resp.getMsg());
	    	}
	    	else{
	    		msg.what = MSG_ID_Show_Fail_ToAcceptCheck;
	    		data.putString(IntentKey.MSG.getKey(), resp != null ? resp.getMsg() : null);
	    	}
	    }
    	msg.setData(data);
    	mBaseHandler.sendMessage(msg);
	}
	
	private void setOrderInfoStatus(OrderBO order){
		if(null != order){
			//更新列表
			int positon = -1;
			if(null != adapter && null != adapter.orderList && !adapter.orderList.isEmpty()){
				int size = adapter.orderList.size();
				for(int index= 0;index < size; index++){
					OrderBO obo = adapter.orderList.get(index);
					if(obo != null && order.getOrderNo().equals(obo.getOrderNo())){
						obo.setStatusCode(order.getStatusCode());
						obo.setComplainCode(order.getComplainCode());
						obo.setDescript(order.getDescript());
						obo.setUser(order.getUser());
						obo.setOrderType(order.getOrderType());
						positon = index;
						break;
					}
				}
				
			}
			//更新界面
			if(positon != -1){
				
				int firstPosition = home_server_lv2.getFirstVisiblePosition();
				
		        int adapterIndex = positon + 1 - firstPosition; 
		        
				View v = home_server_lv2.getChildAt(adapterIndex);
				
				positon = positon + 1;
				v = home_server_lv2.getAdapter().getView(positon, v, home_server_lv2);
				
				if(v != null){
					LinearLayout tell_ll = null;
					TextView tell_icon = null;
					TextView tell_tv = null;
					
					LinearLayout mobile_ll = null;
					TextView mobile_icon = null;
					TextView mobile_tv = null;
					
					LinearLayout wx_ll = null;
					TextView wx_icon = null;
					TextView wx_tv = null;
					
					tell_ll = (LinearLayout)v.findViewById(R.id.yy_ll);
					tell_icon= (TextView)v.findViewById(R.id.yy_icon);
					tell_tv= (TextView)v.findViewById(R.id.yy_tv);
					
					mobile_ll = (LinearLayout)v.findViewById(R.id.mobile_ll);
					mobile_icon= (TextView)v.findViewById(R.id.mobile_icon);
					mobile_tv= (TextView)v.findViewById(R.id.mobile_tv);
					
					wx_ll= (LinearLayout)v.findViewById(R.id.wx_ll);
					wx_icon= (TextView)v.findViewById(R.id.wx_icon);
					wx_tv= (TextView)v.findViewById(R.id.wx_tv);
					
					if(order.getUser() != null 
							&& StringUtil.isNotEmpty(order.getUser().getHXUserId())){//显示
						tell_tv.setText(mContext.getString(R.string.hm_imsg_contact_btn));
						tell_ll.setVisibility(View.VISIBLE);
						tell_ll.setOnClickListener(new ItemClickEvent_toNeedImsg(order));
					}else{
						tell_ll.setVisibility(View.GONE);
					}
					
					if(order.getUser() != null 
							&& StringUtil.isNotEmpty(order.getUser().getMobile())){//显示
						mobile_tv.setText(order.getUser().getMobile());
						mobile_ll.setVisibility(View.VISIBLE);
						mobile_ll.setOnClickListener(new ItemClickEvent_toSystemCall(order.getUser().getMobile()));
					}else{
						mobile_ll.setVisibility(View.GONE);
					}
					
					if(order.getUser() != null 
							&& StringUtil.isNotEmpty(order.getUser().getWx())){//显示
						String wxStr = order.getUser().getWx();
						wx_tv.setText(wxStr);
						wx_ll.setVisibility(View.VISIBLE);
						wx_ll.setOnClickListener(new ItemClickEvent_toCopyText(wxStr));
					}else{
						wx_ll.setVisibility(View.GONE);
					}
					
					Button btn= (Button)v.findViewById(R.id.yy_btn);
					Button btn2= (Button)v.findViewById(R.id.yy_btn2);
					TextView status = (TextView)v.findViewById(R.id.status);
					TextView descript = (TextView)v.findViewById(R.id.descript);
					
					LinearLayout icon_layout = (LinearLayout)v.findViewById(R.id.icon_layout);
					LinearLayout body_layout = (LinearLayout)v.findViewById(R.id.body_layout);
					LinearLayout body_bg_layout = (LinearLayout)v.findViewById(R.id.body_bg_layout);
					
					View line = v.findViewById(R.id.line);
					LinearLayout bottom_layout = (LinearLayout)v.findViewById(R.id.bottom_layout);
					
					String orderType = order.getOrderType();
					String statusCode = order.getStatusCode();
					if(order.getServe() != null 
							&& order.getServe().getPayer() != null){
						order.getServe().getPayer().getCode();
					}
					if(order.getServe() != null 
							&& order.getServe().getCategory() != null){
						ServeCatesBean scb = 
								UserInfoFormatter.getServeCate(mContext, String.valueOf(order.getServe().getCategory().getCode()));
						if(scb != null ){
							FeeRuleBean feeRule = scb.getFeeRule();
							if(feeRule != null){
								feeRule.getCode();
							}
							
						}
					}
					order.getComplainCode();
					
					btn.setVisibility(View.GONE);
					btn2.setVisibility(View.GONE);
					btn2.setCompoundDrawables(null, null, null, null);

					status.setVisibility(View.GONE);
					line.setVisibility(View.VISIBLE);
					bottom_layout.setVisibility(View.VISIBLE);
					status.setTextColor(mContext.getResources().getColor(R.color.hm_main_color_myserver_btn));
					
					descript.setCompoundDrawables(null, null, null, null);
					
					if( StringUtil.isNotEmpty(statusCode)){
						if(MessageOrder.Wy.getValue().equals(order.getMark())){
							if(statusCode.equals(OrderStatus.paid.getCode())){//待接单
								status.setVisibility(View.VISIBLE);
								status.setText(OrderStatus.paid.getActionHint());
								btn2.setVisibility(View.VISIBLE);
								btn2.setText(mContext.getString(R.string.hms_cancel));
								btn2.setTextColor(mContext.getResources().getColor(R.color.hm_btn_cancel_textselect));
								btn2.setBackgroundResource(R.drawable.hm_btn_cancel_myserverbtn_round_select);
								btn2.setOnClickListener(new ItemClickEvent_OrderCancel(order));
								
								Drawable drawable = mContext.getResources().getDrawable(R.drawable.hm_red_dot);
								drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
								descript.setCompoundDrawables(drawable, null, null, null);
							}else if(statusCode.equals(OrderStatus.accept.getCode())){//已接单
								status.setVisibility(View.VISIBLE);
								status.setText(OrderStatus.accept.getLabel());
								status.setTextColor(mContext.getResources().getColor(R.color.hm_text_td_color));
							}else if(statusCode.equals(OrderStatus.refuse.getCode())){//已拒单
								status.setVisibility(View.VISIBLE);
								status.setText(OrderStatus.refuse.getActionHint());
								status.setTextColor(mContext.getResources().getColor(R.color.hm_text_td_color));
							}else if(statusCode.equals(OrderStatus.confirm.getCode())){//已完成
								status.setVisibility(View.VISIBLE);
								status.setText(OrderStatus.confirm.getActionHint());
								status.setTextColor(mContext.getResources().getColor(R.color.hm_text_td_color));
							}else if(statusCode.equals(OrderStatus.refunded.getCode())){//已退款
								status.setVisibility(View.VISIBLE);
								status.setText(OrderStatus.refunded.getActionHint());
								status.setTextColor(mContext.getResources().getColor(R.color.hm_text_td_color));
							}else if(statusCode.equals(OrderStatus.canceled.getCode())){//已取消
								status.setVisibility(View.VISIBLE);
								status.setText(OrderStatus.canceled.getActionHint());
								status.setTextColor(mContext.getResources().getColor(R.color.hm_text_td_color));
							}else{
								line.setVisibility(View.GONE);
								bottom_layout.setVisibility(View.GONE);
							}
						}else if(statusCode.equals(OrderStatus.paid.getCode())){//已支付
							String temps = OrderStatus.paid.getButtonText();
							String[] btn1 = temps.split("\\&"); 
							String btn1String = btn1[0];
							String btn1String2 = btn1[1];
							btn.setVisibility(View.VISIBLE);
							btn.setText(btn1String2);
							btn.setTextColor(mContext.getResources().getColor(R.color.hm_btn_cancel_textselect));
							btn.setBackgroundResource(R.drawable.hm_btn_cancel_myserverbtn_round_select);
							btn.setOnClickListener(new ItemClickEvent_OrderRefuse(order));
							
							btn2.setVisibility(View.VISIBLE);
							btn2.setText(btn1String);
							btn2.setTextColor(mContext.getResources().getColor(R.color.hm_btn_submit_textselect));
							btn2.setBackgroundResource(R.drawable.hm_btn_submit_myserverbtn_round_select);
							btn2.setOnClickListener(new ItemClickEvent_OrderAccept(order));
							
							Drawable drawable = mContext.getResources().getDrawable(R.drawable.hm_red_dot);
							drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
							descript.setCompoundDrawables(drawable, null, null, null);
						}else if(statusCode.equals(OrderStatus.accept.getCode())){//已接单
							status.setVisibility(View.VISIBLE);
							status.setText(OrderStatus.accept.getLabel());
							status.setTextColor(mContext.getResources().getColor(R.color.hm_text_td_color));
						}else if(statusCode.equals(OrderStatus.refuse.getCode())){//已拒单
							status.setVisibility(View.VISIBLE);
							status.setText(OrderStatus.refuse.getButtonText());
							status.setTextColor(mContext.getResources().getColor(R.color.hm_text_td_color));
						}else if(statusCode.equals(OrderStatus.confirm.getCode())){//已完成
							status.setVisibility(View.VISIBLE);
							status.setText(OrderStatus.confirm.getButtonText());
							status.setTextColor(mContext.getResources().getColor(R.color.hm_text_td_color));
						}else if(statusCode.equals(OrderStatus.refunded.getCode())){//已退款
							status.setVisibility(View.VISIBLE);
							status.setText(OrderStatus.refunded.getButtonText());
							status.setTextColor(mContext.getResources().getColor(R.color.hm_text_td_color));
						}else if(statusCode.equals(OrderStatus.canceled.getCode())){//已取消
							status.setVisibility(View.VISIBLE);
							status.setText(OrderStatus.canceled.getButtonText());
							status.setTextColor(mContext.getResources().getColor(R.color.hm_text_td_color));
						}else{
							line.setVisibility(View.GONE);
							bottom_layout.setVisibility(View.GONE);
						}
						
					}
					
					if(!BuyChannel.BuyServe.getValue().equals(orderType)){//收到的单全部没操作
						line.setVisibility(View.GONE);
						bottom_layout.setVisibility(View.GONE);
					} 
					
				}
				
				if(yyTxUid != DefaultValues.Default.getValue()){
					Map<String, User> contactList= CApplication.getInstance().getContactList();
					//本地好友信息中没有该用户时，则拉取
					boolean isLocalListEmpty = true;
					if(null != contactList && !contactList.isEmpty()){
						for(Map.Entry<String, User> entry : contactList.entrySet()){
							User user = entry.getValue();
							if(null != user){
								if(String.valueOf(yyTxUid).equals(user.getUid())){
									isLocalListEmpty = false;
									break;
								}
							}
						}
					}
					if(isLocalListEmpty){
						getHXContactsInfo_ByTxUid(String.valueOf(yyTxUid));
					}
				}
			}else{
				getList();
			}
			
		}
	}
	
	/**
	 * 获取初始化数据
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mParentView =  getView();
		initBroadcastReceiver2(thisBroadcastReceiver, ActionCode.HM_ACTION_YYNew_Status_Select_Change.getCode());
		initView();
		getList();
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onClick(View v) {
    	if(AppUtils.isDoubleClick()) return;
		
		switch(v.getId()){
		
		default:
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.yc_fragment_yy, container, false);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
		unregisterCBroadcast2(thisBroadcastReceiver);
		if(adapter != null){
			adapter.recycle();
		}
	}
	
    @Override
    public void onPause() {
        super.onPause();
        TCAgent.onPageEnd(mContext, PageId.YyPage.getKey());
    }
    
    @Override
    public void onResume() {
        super.onResume();
        TCAgent.onPageStart(mContext, PageId.YyPage.getKey());
    }
    
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (getView() == null) return;
		unregisterCBroadcast2(thisBroadcastReceiver);
		initBroadcastReceiver2(thisBroadcastReceiver, ActionCode.HM_ACTION_YYNew_Status_Select_Change.getCode());
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if(isVisibleToUser && !mHasLoadedOnce && haoduo_loading_view != null){
			getList();
		}
	}
	
}
