/*
 * Edits or deletes one of the user's published services. The service id comes from the launching
 * intent, the detail is requested at startup, and the form is filled when the reply arrives. Fee
 * and time are shown read-only and the category, transport and region rows are hidden, so the
 * request built in getServerEdit sends only title, cover picture and intro (text plus optional
 * voice URL). Network replies, intro-editor notices and cropped-picture paths all arrive as local
 * broadcasts in handleCBroadcast, which parses them and posts a message to mBaseHandler for
 * handleBaseMessage to act on. The uploaded picture URL and voice URL pass through the preference
 * keys server_pub_icon and server_pub_recordVoiceUrl: Submit reads them, and the back key and left
 * nav button clear them.
 */
package com.zenvetro.hm.activity.myself;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenvetro.common.activity.CBaseActivity;
import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.Service.ServerTypeContentBO;
import com.zenvetro.hm.model.Service.ServiceDetail;
import com.zenvetro.hm.model.Service.ServiceHomeBO;
import com.zenvetro.hm.model.bean.CBaseUserAndServerBean;
import com.zenvetro.hm.model.bean.CBaseUserBean;
import com.zenvetro.hm.model.bean.CSysCodeLabelBean;
import com.zenvetro.hm.model.bean.RegionBean;
import com.zenvetro.hm.model.myself.PhotoBO;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.misano.circle.V500.StringUtils;
import com.misano.circle.V500.VoicePlayer;
import com.misano.circle.V500.ApiUrl;
import com.misano.circle.V500.DetailServiceClient;
import com.misano.circle.V500.MyServerApi;
import com.misano.circle.V500.ValidCodeApi;
import com.misano.circle.V500.ServiceApi;
import com.misano.circle.V500.ResponseParser2;
import com.misano.circle.V500.ServicePublishApi;
import com.misano.circle.V500.ActionCode;
import com.misano.circle.V500.IntentKey;
import com.misano.circle.V500.AppUtils;
import com.misano.circle.V500.ResultCode;
import com.misano.circle.V500.PageCode;
import com.misano.circle.V500.ServiceIdDefaults;
import com.misano.circle.V500.DefaultValues;
import com.misano.circle.V500.ServerEnv;
import com.misano.circle.V500.ImageSource;
import com.misano.circle.V500.CountFilter;
import com.misano.circle.V500.OnlineStatus;
import com.misano.circle.V500.PreferenceUtils;
import com.misano.circle.V500.AppConfig;
import com.misano.circle.V500.PhotoPickHelper;
import com.misano.circle.V500.ServerTypeAdapter2;
import com.misano.yuanquan.R;

import java.io.File;
import java.util.List;

/**
 * @Description: 编辑服务信息2 
 */
public class MyServerPublishNew2EditActivity extends CBaseActivity implements
		View.OnClickListener {
	/**
	 * Message what codes that handleCBroadcast and uploadMethod post to mBaseHandler and that
	 * handleBaseMessage switches on; each char is widened to int when assigned to message.what.
	 */
	private final char MSG_ID_Show_Success = 0xC9;
	private final char MSG_ID_Show_Fail = 0xC8;

	private final char MSG_ID_Show_PcitySelect_Success = 0x1F5;
	private final char MSG_ID_Show_IntroSelect_Success = 0x1F6;
	private final char MSG_ID_Show_TranSelect_Success = 0x1F7;
	private final char MSG_ID_Show_TimeUnitSelect_Success = 0x1F8;
	/**
	 * Posted both by a real upload's onSuccess and by the test-environment branch of uploadMethod,
	 * so both reach setList_newphoto.
	 */
	private final char MSG_ID_Show_Success_FinishPhoto = 0x385;// 处理图片上传后的结果

	private ServerTypeAdapter2 adapter;
	private HorizontalScrollView type_hs;
	private LinearLayout type_layout;
	private GridView type_gv;
	private TextView type_tv;
	private EditText title_edit;
	private String intro_string;
	/**
	 * Stays null until changeSettingIntro reads it from the server_pub_recordVoiceUrl preference;
	 * Submit passes it as the sound URL either way.
	 */
	private String RemoteUrl;// 语音的远程地址
	private Button submit_btn;
	/**
	 * Filled in Submit from the server_pub_icon preference, which setList_newphoto writes after a
	 * successful upload; it is an empty string when that key is absent.
	 */
	private String title_pic;
	private String title_string;
	private String fee_string;
	private String time_string;
	private String time_unit_string;
	private String transType_string = String
			.valueOf(OnlineStatus.No.getValue());

	private int type2_int = 0;
	private int type2_code = CountFilter.NoNums.getValue();
	
	private VoicePlayer flyVoicePlayClickListener;// 语音播放监听
	private ImageView intro_RecordVoice_Listen;//  图标
	private LinearLayout intro_RecordVoice_ListenLayout;//  点击区域
	
	private LinearLayout title_pic_layout;
	private ImageView title_pic_td;
	/** 服务分类初始化数据 **/
	private final char MSG_ID_Server_Type = 0x14E;
	private List<ServerTypeContentBO> serverTypeList = null;// 服务分类列表
	private List<RegionBean> regionList = null;// 地区分类列表
	private List<CSysCodeLabelBean> tranUnits = null;// 交通分类列表
	private List<CSysCodeLabelBean> timeUnits = null;// 时间单位列表

	private int minFee = 0;
	private int maxFee = 50000;

	/**
	 * Read from the launching intent; the ServiceIdDefaults default value means no id was passed,
	 * and getList then closes the screen.
	 */
	long server_id;
	/************************************* 数据读取 ***************************************/
	private final char MSG_ID_Show_Success_GetDetail = 0x12D;
	private final char MSG_ID_Show_Fail_GetDetail = 0x12C;

	private final char MSG_ID_Show_DelServer_Success = 0x1F8;
	private final char MSG_ID_Show_DelServer_Fail = 0x1F9;

	private ScrollView sc_scroll;
	private LinearLayout haoduo_loading_view;
	private LinearLayout haoduo_no_data_view;
	private LinearLayout haoduo_no_net_view;

	/**
	 * Assigned only in setList, and only when the reply carries a non-default id.
	 */
	private ServiceHomeBO userAndServerBO;// 服务详情对象

	private LinearLayout fee_layout;
	private EditText fee_edit;
	private TextView fee_danwei;
	private LinearLayout time_layout;
	private EditText time_edit;
	private TextView time_unit_td;
	private View line_time;
	private LinearLayout intro_layout;
	private TextView intro_td;
	private LinearLayout transType_layout;
	private TextView transType_td;
	private LinearLayout pcity_layout;
	private TextView prov_td;
	private TextView city_td;
	private String prov_code = "";
	private String city_code = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppConfig.getInstance().addActivity(this);// 纳入Activity统一管理
		setContentView(R.layout.hm_activity_myself_server_publish_new2);
		// Both receivers are field initializers, which run at construction before onCreate, so
		// they already exist here; onDestroy unregisters them.
		initBroadcastReceiver2(thisBroadcastReceiver_pic,
				ActionCode.HM_ACTION_PicCutFinish_Pic_Bigpic_Server.getCode());
		initBroadcastReceiver2(thisBroadcastReceiver_intro,
				ActionCode.HM_ACTION_Server_pub_intro_write.getCode());

		// initView ends by requesting the detail, so every view it looks up is ready before the
		// reply can reach setList.
		initView();
	}


	private void initView() {
		initTitleNavBar();
		mTitleTextView.setText(R.string.hms_edit);
		showLeftNavBtn(R.drawable.hm_d_title_back_selecter);
		// The right text button is the delete action; HandleRightNavBtn asks for confirmation
		// first.
		showRightTxtBtn(getString(R.string.hms_del));

		server_id = getIntent().getLongExtra(IntentKey.ServerId.getKey(),
				ServiceIdDefaults.Default.getValue());

		sc_scroll = (ScrollView) findViewById(R.id.sc_scroll);
		haoduo_loading_view = (LinearLayout) findViewById(R.id.haoduo_loading_view);// 加载中、
		haoduo_no_data_view = (LinearLayout) findViewById(R.id.haoduo_no_data_view);
		haoduo_no_net_view = (LinearLayout) findViewById(R.id.haoduo_no_net_view);

		// 服务分类的初始化
		type_hs = (HorizontalScrollView) findViewById(R.id.type_hs);
		type_hs.setVisibility(View.GONE);
		type_gv = (GridView) findViewById(R.id.type_gv);
		type_layout = (LinearLayout) findViewById(R.id.type_layout);
		type_tv = (TextView) findViewById(R.id.type_tv);
		title_edit = (EditText) findViewById(R.id.title_edit);
		title_edit.addTextChangedListener(new MyTextWatcher(this, title_edit));

		title_pic_layout = (LinearLayout) findViewById(R.id.title_pic_layout);
		title_pic_td = (ImageView) findViewById(R.id.title_pic_td);

		fee_layout = (LinearLayout) findViewById(R.id.fee_layout);
		fee_edit = (EditText) findViewById(R.id.fee_edit);
		fee_danwei = (TextView) findViewById(R.id.fee_danwei);

		time_layout = (LinearLayout) findViewById(R.id.time_layout);
		time_edit = (EditText) findViewById(R.id.time_edit);
		time_unit_td = (TextView) findViewById(R.id.time_unit_td);
		line_time = findViewById(R.id.line_time);

		intro_layout = (LinearLayout) findViewById(R.id.intro_layout);
		intro_td = (TextView) findViewById(R.id.intro_td);
		
		intro_RecordVoice_ListenLayout=(LinearLayout)findViewById(R.id.intro_RecordVoice_ListenLayout);
		intro_RecordVoice_ListenLayout.setVisibility(View.GONE);
		intro_RecordVoice_Listen=(ImageView)findViewById(R.id.intro_RecordVoice_Listen);
		
		transType_layout = (LinearLayout) findViewById(R.id.transType_layout);
		transType_td = (TextView) findViewById(R.id.transType_td);

		pcity_layout = (LinearLayout) findViewById(R.id.pcity_layout);
		prov_td = (TextView) findViewById(R.id.prov_td);
		city_td = (TextView) findViewById(R.id.city_td);

		submit_btn = (Button) findViewById(R.id.submit_btn);

		// Starts the detail request only after all views are found, since setList touches most of
		// them.
		getList();

	}

	/**
	 * Shows the loading view and asks DetailServiceClient for the detail. The reply arrives as an
	 * HM_ACTION_Server_Detail broadcast, so the receiver for that action is registered before the
	 * request goes out. The no-data and no-network views also call this method to retry.
	 */
	final void getList() {
		haoduo_loading_view.setVisibility(View.VISIBLE);
		String actionStr;
		actionStr = ActionCode.HM_ACTION_Server_Detail.getCode();
		initBroadcastReceiver(actionStr);

		if (server_id != ServiceIdDefaults.Default.getValue()) {

			new DetailServiceClient(mContext).loadServerDetail(actionStr,
					server_id);
		} else {
			// Without a valid id there is nothing to edit, so the screen closes right away.
			mToast.show(getString(R.string.hm_server_detail_id_nodata));
			finish();
		}
	}

	// 改变界面信息
	private void setList(ServiceHomeBO userAndServerBO) {
		// Hides the loading view, then picks one state. With no network, the no-network view is
		// shown. A null object, which is also what a failed detail reply passes, shows the no-data
		// view with tap-to-retry. An object with the default id shows the no-data view. Otherwise
		// the form is filled and shown. The network check happens here, after the reply arrives.
		haoduo_loading_view.setVisibility(View.GONE);
		if (AppUtils.isNetworkConnected(mContext)) {
			if (userAndServerBO != null) {
				if (userAndServerBO.getId() != ServiceIdDefaults.Default
						.getValue()) {

					this.userAndServerBO = userAndServerBO;

					title_edit.setText(this.userAndServerBO.getTitle());

					 // The picture, intro and submit listeners are attached only here, after a
					 // detail has loaded, so nothing can be submitted before the form holds real
					 // data.
					 title_pic_layout.setOnClickListener(this);
					if (StringUtils.isNotEmpty(this.userAndServerBO.getPicUrl())) {
						ImageLoader.getInstance().displayImage(
								this.userAndServerBO.getPicUrl(),
								title_pic_td,
								AppUtils.getDefaultImageOptions());
					}

					 // Fee and time rows and fields are disabled and restyled, and the fee unit
					 // label and time divider are hidden. The values from the detail are therefore
					 // shown but cannot be changed, and getServerEdit does not send them.
					 fee_layout.setEnabled(false);
					 fee_layout.setClickable(false);
					 fee_layout.setBackgroundResource(R.drawable.hm_dialg_bg_mid_noround_focus);
					 fee_layout.setPadding(10, 0, 10, 0);
					 fee_edit.setEnabled(false);
					 fee_edit.setClickable(false);
					 fee_edit.setBackgroundResource(R.drawable.hm_dialg_bg_mid_noround_focus);
					 fee_danwei.setVisibility(View.GONE);
					if (StringUtils.isNotEmpty(this.userAndServerBO.getFee())) {
						fee_edit.setText(this.userAndServerBO.getFee());
					} else {
						fee_edit.setText("");
					}

					 time_layout.setEnabled(false);
					 time_layout.setClickable(false);
					 time_layout.setBackgroundResource(R.drawable.hm_dialg_bg_mid_noround_focus);
					 time_layout.setPadding(10, 0, 10, 0);
					 time_edit.setEnabled(false);
					 time_edit.setClickable(false);
					 time_edit.setBackgroundResource(R.drawable.hm_dialg_bg_mid_noround_focus);
					 line_time.setVisibility(View.GONE);
					if (StringUtils.isNotEmpty(this.userAndServerBO.getTime())) {
						time_edit.setText(this.userAndServerBO.getTime());
					} else {
						time_edit.setText("");
					}

					// time_unit_td
					 time_unit_td.setVisibility(View.GONE);

					 transType_layout.setVisibility(View.GONE);
					
					 pcity_layout.setVisibility(View.GONE);

					intro_td.setText(this.userAndServerBO.getIntro());
					intro_layout.setOnClickListener(this);
					
					// The voice icon appears only when the detail has a sound URL; a VoicePlayer
					// bound to that URL becomes the row's click listener.
					if(StringUtils.isNotEmpty(this.userAndServerBO.getSoundIntroUrl())){
					// 语音播放的图标
					intro_RecordVoice_ListenLayout.setVisibility(View.VISIBLE);
					
					intro_RecordVoice_ListenLayout.setOnClickListener(new VoicePlayer(mContext, intro_RecordVoice_Listen, 
							this.userAndServerBO.getSoundIntroUrl(),R.drawable.hm_record_voice_play));// 绑定语音播放监听
					}
					
					submit_btn.setOnClickListener(this);

					sc_scroll.setVisibility(View.VISIBLE);
					submit_btn.setVisibility(View.VISIBLE);
					haoduo_no_data_view.setVisibility(View.GONE);
					haoduo_no_net_view.setVisibility(View.GONE);

				} else {// 没有数据
					sc_scroll.setVisibility(View.GONE);
					haoduo_no_data_view.setVisibility(View.VISIBLE);
				}

			} else {// 无服务数据
				
				sc_scroll.setVisibility(View.GONE);
				submit_btn.setVisibility(View.GONE);
				haoduo_no_data_view.setVisibility(View.VISIBLE);
				// Tapping the no-data view repeats the detail request through getList.
				haoduo_no_data_view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						getList();

					}
				});
				TextView haoduo_nodata_info=(TextView)findViewById(R.id.haoduo_nodata_info);
				haoduo_nodata_info.setText(getString(R.string.hm_no_data));
			}
		} else {
			haoduo_no_net_view.setVisibility(View.VISIBLE);
			// Tapping the no-network view retries once the network is back; otherwise it opens the
			// network settings through the base class.
			haoduo_no_net_view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (AppUtils.isNetworkConnected(mContext)) {
						getList();
					} else {
						CStartActivity_Network_Setting(mContext);
					}
				}
			});
		}
	}

	@Override
	public void onClick(View v) {

		// setList attaches this listener to title_pic_layout, intro_layout and submit_btn;
		// submit_layout routes to Submit as well.
		switch (v.getId()) {
		case R.id.title_pic_layout:
			// Uses page code Pic_Bigpic_Server, the same code onActivityResult passes for a
			// gallery pick, matching the crop-finish action the picture receiver listens for.
			new PhotoPickHelper(mContext).showDialog_selectPhoto(PageCode.Pic_Bigpic_Server.getCode());
			break;
		case R.id.submit_layout:
		case R.id.submit_btn:
			Submit();
			break;
		case R.id.intro_layout:
			gotoIntro();
			break;
		default:
			break;
		}
	}

	/**
	 * Opens the intro editor with the current intro text and the ServerPublish2 page code. A later
	 * HM_ACTION_Server_pub_intro_write broadcast triggers changeSettingIntro, which reloads the
	 * intro text and voice URL from preferences.
	 */
	private void gotoIntro() {
		Intent intent = new Intent(
				mContext,
				MyServerPublishNew2_introActivity.class);
		intent.putExtra(IntentKey.Pageid.getKey(),
				PageCode.ServerPublish2.getCode());// 按编辑传入
		String str_intro = String.valueOf(intro_td.getText());
		intent.putExtra(IntentKey.IntroString.getKey(), str_intro);

		CStartActivity(mContext, intent);
	}

	private void Submit() {
		// A quick second tap is ignored so the edit request is not sent twice.
		if (!AppUtils.isDoubleClick()) {
			title_string = String.valueOf(title_edit.getText());
			// The title is checked before the intro, so at most one toast shows per tap; an empty
			// title also moves focus to the title field.
			if (StringUtils.isNotEmpty(title_string)) {
				title_pic = String.valueOf(PreferenceUtils.get(mContext,
						"server_pub_icon", ""));

				intro_string = String.valueOf(intro_td.getText());
				if (StringUtils.isNotEmpty(intro_string)) {
					getServerEdit(String.valueOf(server_id),
							title_string, title_pic, intro_string,RemoteUrl);
				} else {
					mToast.show(getString(R.string.hm_server_pub_intro_nodata));
				}
			} else {
				mToast.show(getString(R.string.hm_server_pub_title_nodata));
				title_edit.requestFocus();
			}
		}
	}

	/**
	 * 
	 * @param server_id
	 * @param title
	 * @param pic
	 * @param intro
	 * @param soundUrl
	 */
	private void getServerEdit(String server_id, String title, 
			String pic, String intro,String soundUrl) {
		// Shows progress and registers for the edit reply action, then sends the request only if a
		// logged-in uid is stored; otherwise it shows a toast and closes. handleBaseMessage
		// dismisses the dialog when the reply is handled.
		loadProgressDialog(getString(R.string.hm_request_title));// 设置风火轮对话框

		/*** 去请求接口 ***/
		String actionStr;
		actionStr = ActionCode.HM_ACTION_Server_Edit.getCode();
		initBroadcastReceiver(actionStr);
		// The uid starts as the default and is also passed as the fallback, so a missing
		// preference yields the default and fails the check below.
		Long user_use_uid = DefaultValues.Default.getValue();
		user_use_uid = (Long) PreferenceUtils.get(mContext,
				"user_use_uid", user_use_uid);
		// 先检查是否有uid
		if (user_use_uid != null
				&& user_use_uid != DefaultValues.Default.getValue()) {
			new MyServerApi(mContext)
					.requestServerEdit(actionStr, server_id, title, pic, intro,soundUrl);
		} else {
			mToast.show(getString(R.string.hm_login_userid_isnodata));
			finish();
		}

	}

	/**
	 *  读取保存的简介和语音地址并刷新界面
	 * */
	private void changeSettingIntro() {

		// When the voice URL is empty, the voice row keeps whatever listener and visibility
		// setList gave it.
		String str_intro = (String) PreferenceUtils.get(mContext,
				"server_pub_intro", "");
		intro_td.setText(str_intro);
		RemoteUrl= (String) PreferenceUtils.get(mContext,
				"server_pub_recordVoiceUrl", "");
		//语音播放的图标
		if(StringUtils.isNotEmpty(RemoteUrl)){
		flyVoicePlayClickListener = new VoicePlayer(mContext, intro_RecordVoice_Listen, RemoteUrl,R.drawable.hm_record_voice_play);
		intro_RecordVoice_ListenLayout.setOnClickListener(flyVoicePlayClickListener);// 绑定语音播放监听
		intro_RecordVoice_ListenLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 删除服务
	 * */
	final void getDelMyServer(long server_id) {
		// Same flow as getServerEdit for the delete action. Unlike there, a missing uid dismisses
		// the dialog and keeps the screen open.
		loadProgressDialog(getString(R.string.hm_request_title));// 设置风火轮对话框

		String actionStr;
		actionStr = ActionCode.HM_ACTION_DelMyServer.getCode();
		initBroadcastReceiver(actionStr);

		Long user_use_uid = DefaultValues.Default.getValue();
		user_use_uid = (Long) PreferenceUtils.get(mContext,
				"user_use_uid", user_use_uid);
		// 先检查是否有uid
		if (user_use_uid != null
				&& user_use_uid != DefaultValues.Default.getValue()) {
			new MyServerApi(mContext).requestDelMyselfServer(
					actionStr,server_id);

		} else {
			dismissProgressDialog();// 关闭风火轮对话框
			mToast.show(getString(R.string.hm_login_userid_isnodata));
		}

	}

	/**
	 * Created as fields, registered in onCreate and again in onSaveInstanceState, and unregistered
	 * in onDestroy.
	 */
	private CBaseActivity.CBroadcastReceiver thisBroadcastReceiver_pic = new CBaseActivity.CBroadcastReceiver(
			this);

	private CBaseActivity.CBroadcastReceiver thisBroadcastReceiver_intro = new CBaseActivity.CBroadcastReceiver(
			this);

	@Override
	protected void handleCBroadcast(Context context, Intent intent) {
		super.handleCBroadcast(context, intent);
		// For network actions msg is the raw reply body; for the crop-finish action it is the
		// local file path.
		String msg = intent.getStringExtra(IntentKey.MSG.getKey());
		String action = intent.getAction();
		// One message is obtained up front and sent at the end for every action. The picture
		// branch and any unmatched action leave what at 0, which handleBaseMessage sends to its
		// default case.
		Message message = mBaseHandler.obtainMessage();
		Bundle data = new Bundle();

		if (ActionCode.HM_ACTION_Server_Detail.getCode().equals(action)) {// 获取服务详情
			ResponseVO<ServiceDetail> responseVO = new ServiceApi(context)
					.requestServiceDetail(msg);
			if (responseVO != null
					&& (responseVO.getStatus() == ResultCode.Success.getCode())) {
				message.what = MSG_ID_Show_Success_GetDetail;// 设置参数
				if (responseVO.getData() != null) {
					// If data is null, obj stays null and setList shows the no-data view.
					message.obj = responseVO.getData().getServe();// 设置参数
				}
			} else {
				message.what = MSG_ID_Show_Fail_GetDetail;// 设置参数
				// A null response gives an empty msg. For detail failures the msg is never shown,
				// since handleBaseMessage calls setList(null) instead.
				data.putString("msg", responseVO != null ? responseVO.getMsg() : "");
			}
		} else if (ActionCode.HM_ACTION_Server_Edit.getCode().equals(action)) {// //编辑服务
			ResponseVO<CBaseUserAndServerBean> responseVO = new ServicePublishApi(
					context).publishService(msg);
			if (responseVO != null
					&& (responseVO.getStatus() == ResultCode.Success.getCode())) {
				message.what = MSG_ID_Show_Success;// 设置参数
				data.putString("msg", responseVO.getMsg());
			} else {
				message.what = MSG_ID_Show_Fail;// 设置参数
				data.putString("msg", responseVO != null ? responseVO.getMsg() : "");
			}
		} else if (ActionCode.HM_ACTION_Server_pub_intro_write.getCode()
				.equals(action)) {
			message.what = MSG_ID_Show_IntroSelect_Success;// 编辑简介完成
		} else if (ActionCode.HM_ACTION_PicCutFinish_Pic_Bigpic_Server.getCode()
				.equals(action)) {
			if (StringUtils.isNotEmpty(msg)) {
				// Only starts the upload; the parsed result comes later as
				// MSG_ID_Show_Success_FinishPhoto.
				uploadMethod(msg);
			}

		} else if (ActionCode.HM_ACTION_DelMyServer.getCode().equals(action)) {// 删除服务
			ResponseVO<CBaseUserBean> responseVO = new ResponseParser2(context)
					.parseDelServerResult(msg);
			if (responseVO != null
					&& (responseVO.getStatus() == ResultCode.Success.getCode())) {
				message.what = MSG_ID_Show_DelServer_Success;// 设置参数
				data.putString("msg", responseVO.getMsg());
			} else {
				message.what = MSG_ID_Show_DelServer_Fail;// 设置参数
				data.putString("msg", responseVO != null ? responseVO.getMsg() : "");
			}
		}
		message.setData(data);
		mBaseHandler.sendMessage(message);

	}

	@Override
	protected void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);
		// Runs for every message, including the what-0 one from the picture branch, before the
		// switch.
		dismissProgressDialog();// 关闭风火轮对话框
		switch (msg.what) {
		case MSG_ID_Show_Fail:// 编辑失败
			mToast.show(msg.getData().getString("msg"));
			break;

		case MSG_ID_Show_Fail_GetDetail:// 获取详情失败
			setList(null);
			break;

		case MSG_ID_Show_Success_GetDetail:// 获取详情成功
			ServiceHomeBO userAndServerBO = (ServiceHomeBO) msg.obj;
			setList(userAndServerBO);
			break;

		case MSG_ID_Show_Success:// /编辑完成
			mToast.show(msg.getData().getString("msg"));

			// After a successful edit, other screens get an HM_ACTION_Server_pub_Success
			// broadcast, MyServerPublishNew1Activity is closed through AppConfig's activity
			// registry, and then this screen finishes.
			AppUtils.sendLocalBroadcast(mContext,
					ActionCode.HM_ACTION_Server_pub_Success.getCode(), "");
			AppConfig.getInstance().exitPointActivity(
					MyServerPublishNew1Activity.class.getName());// 成功后自动退出
			finish();
			break;

		case MSG_ID_Show_DelServer_Success:// 删除服务成功
			mToast.show(msg.getData().getString("msg"));
			// Deletion ends the same way as a successful edit: broadcast, close the publish
			// screen, then finish.
			AppUtils.sendLocalBroadcast(mContext,
					ActionCode.HM_ACTION_Server_pub_Success.getCode(), "");
			AppConfig.getInstance().exitPointActivity(
					MyServerPublishNew1Activity.class.getName());// 成功后自动退出
			finish();
			break;
		case MSG_ID_Show_DelServer_Fail:// 删除服务失败
			mToast.show(msg.getData().getString("msg"));
			break;
		case MSG_ID_Show_IntroSelect_Success:// 从编辑简介返回
			// Reloads the intro text and voice URL that the intro editor saved to preferences.
			changeSettingIntro();
			break;
		case MSG_ID_Show_Success_FinishPhoto:// 图片上传返回
			setList_newphoto(msg.getData().getString("msg"));
			break;
		default:
			break;
		}
	}

	/**
	 * 图片上传返回
	 * */
	private void setList_newphoto(String value) {

		// Any parse or display failure, or a reply without a picture, shows a failure toast. The
		// shown picture and the stored preference then stay as they were.
		try {
			// Parses the upload reply. On success it shows the new picture and stores its URL
			// under server_pub_icon, which Submit sends with the next edit.
			ResponseVO<PhotoBO> responseVO;
			ValidCodeApi validCodeService = new ValidCodeApi(this);
			responseVO = new ResponseVO<PhotoBO>();
			responseVO = validCodeService.uploadPhotoResult(value);
			if (responseVO != null && responseVO.getData() != null
					&& StringUtils.isNotEmpty(responseVO.getData().getPic())) {
				String picUrl = responseVO.getData().getPic();
				ImageLoader.getInstance().displayImage(picUrl, title_pic_td,
						AppUtils.getDefaultImageOptions());

				PreferenceUtils.put(mContext, "server_pub_icon",
						picUrl);
			} else {
				mToast.show("图片上传失败！");
			}

		} catch (Exception e) {
			mToast.show("图片上传失败！");
		}
	}

	/** 上传图片 */
	private void uploadMethod(String uploadFilePath) {
		// In the test environment no file is sent. A fixed reply is posted with the same message
		// code, so it goes through the same parsing path in setList_newphoto.
		if (ServerEnv.Test.getValue().equals(
				AppConfig.getInstance().httpType)) {
			dismissProgressDialog();// 关闭风火轮对话框
			Message message = mBaseHandler.obtainMessage();
			Bundle data = new Bundle();
			message.what = MSG_ID_Show_Success_FinishPhoto;// 设置参数
			data.putString(
					"msg",
					"{\"status\":0,\"data\":{\"picUrl\":\"http://res.sample-host.example/img/temp2/1/1.png\"} }");//获取假数据
			message.setData(data);
			mBaseHandler.sendMessage(message);
		} else {// 1.创建请求的URL
			// The file is POSTed with xUtils as multipart body parameter "file". onStart shows the
			// progress dialog, onSuccess forwards the raw reply body to mBaseHandler, and
			// onFailure shows a toast and dismisses the dialog.
			String uploadUrl = ApiUrl.uploadPicture.getPath();

			// 2.创建参数对象
			RequestParams params = new RequestParams();
			// 添加要上传的文件
			params.addBodyParameter("file", new File(uploadFilePath));
			// 3. 创建HttpUtils
			HttpUtils http = new HttpUtils();
			// 4. 发送
			http.send(HttpRequest.HttpMethod.POST, uploadUrl, params,
					new RequestCallBack<String>() {
						// 连接失败
						@Override
						public void onFailure(HttpException error, String errorMsg) {
							mToast.show("图片上传失败！");
							dismissProgressDialog();// 关闭风火轮对话框
						}

						// 上传进度
						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
							// Progress is only printed; the UI shows just the indeterminate
							// dialog.
							if (isUploading) {
								System.out.println("--upload: " + current + "/"
										+ total);
							} else {
								System.out.println("--reply: " + current + "/"
										+ total);
							}
						}

						// 开始上传文件，即连接服务器
						@Override
						public void onStart() {
							loadProgressDialog(getString(R.string.hm_photo_title));// 设置风火轮对话框
							System.out.println("--conn...");
						}

						// 上传成功
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							System.out.println("--success: " + responseInfo.result);
							dismissProgressDialog();// 关闭风火轮对话框
							Message message = mBaseHandler.obtainMessage();
							Bundle data = new Bundle();
							message.what = MSG_ID_Show_Success_FinishPhoto;// 设置参数
							data.putString("msg", responseInfo.result);
							message.setData(data);
							mBaseHandler.sendMessage(message);

						}
					});
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The test passes only for the Local request code, and only while Local differs from the
		// Photo and Cut codes; Photo and Cut results are not handled here.
		if (ImageSource.Photo.getValue() != requestCode
				&& ImageSource.Cut.getValue() != requestCode
				&& ImageSource.Local.getValue() == requestCode) {// 从本地相册选图返回
			switch (resultCode) {
			case Activity.RESULT_OK:
				// Hands the gallery result to PhotoPickHelper with the same page code as the pick
				// dialog; cancelling only prints a line.
				new PhotoPickHelper(mContext).cropNoCutFromGallery(this, mToast,
						PageCode.Pic_Bigpic_Server.getCode(), data);
				break;
			case Activity.RESULT_CANCELED:
				System.out.println("！！！您取消拉！！！");
				break;
			default:
				break;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key clears the uploaded picture URL and the voice URL, so a later Submit does
		// not send them. The intro text key is not cleared. super.onKeyDown still runs after
		// finish.
		if (event.getKeyCode() == event.KEYCODE_BACK) {

			PreferenceUtils.remove(mContext,
					"server_pub_icon");
			PreferenceUtils.remove(mContext,
					"server_pub_recordVoiceUrl");
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {

		super.onResume();

	}

	@Override
	protected void onPause() {

		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		unregisterCBroadcast2(thisBroadcastReceiver_pic);
		unregisterCBroadcast2(thisBroadcastReceiver_intro);
		
		// VoicePlayer.currentPlayer is a static reference. Whichever player is current is stopped,
		// marked destroyed and cleared, so playback does not outlive this screen.
		if(VoicePlayer.currentPlayer!=null){
			VoicePlayer.currentPlayer.stop();
			VoicePlayer.currentPlayer.setDestroy(true);		
			VoicePlayer.currentPlayer=null;
		}
		
	}

	/**
	 * 输入时将光标移到文字末尾
	 */
	class MyTextWatcher implements TextWatcher {
		private final MyServerPublishNew2EditActivity activity;
		private EditText view;

		public MyTextWatcher(MyServerPublishNew2EditActivity activity,
				EditText view) {
			this.activity = activity;
			this.view = view;
		}

		// 编辑框的内容发生改变之前的回调方法
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		// 编辑框的内容正在发生改变时的回调方法 >>用户正在输入
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

			// The cursor is forced to the end only when the whole text was replaced (setText) and
			// the trimmed text is longer than one character. Typed input keeps the cursor where
			// typed.
			if (s != null && count == s.length() && s.toString().trim().length() > 1) {
				// Example: setText("Cleaning") gives count 8 equal to length 8, and the trimmed
				// length 8 is over 1, so the cursor moves to 8. Typing the first character into an
				// empty field gives count 1 equal to length 1, but the trimmed length 1 is not
				// over 1, so the cursor stays.
				view.setSelection(s.toString().length());

			}
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		AppUtils.logByLevel("aggg", "i", "保存了onSaveInstanceState");

		// Both receivers are unregistered and registered again for the same actions, so they are
		// still registered after the state save.
		unregisterCBroadcast2(thisBroadcastReceiver_pic);
		unregisterCBroadcast2(thisBroadcastReceiver_intro);
		initBroadcastReceiver2(thisBroadcastReceiver_pic,
				ActionCode.HM_ACTION_PicCutFinish_Pic_Bigpic_Server.getCode());
		initBroadcastReceiver2(thisBroadcastReceiver_intro,
				ActionCode.HM_ACTION_Server_pub_intro_write.getCode());
	}

    @Override
	protected void HandleLeftNavBtn() {
		// Does the same cleanup as the back key: removes the picture and voice URL preferences,
		// then finishes.
		PreferenceUtils.remove(mContext,
				"server_pub_icon");
		PreferenceUtils.remove(mContext,
				"server_pub_recordVoiceUrl");
		finish();
	}

	@Override
	protected void HandleRightNavBtn() {
		// On confirm, deletion runs only when server_id is not the default value; the negative
		// listener is empty.
		showYesNoDialog(getString(R.string.hms_prompt),// 提示框
                getString(R.string.hm_del_confim),// 确定删除?
                null,
                null,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (server_id != ServiceIdDefaults.Default.getValue()) {
                            // 服务删除
                            getDelMyServer(server_id);
                        }
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                },
                null);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}
}
