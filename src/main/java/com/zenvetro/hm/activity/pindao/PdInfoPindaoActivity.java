/*
 * Shows the details of one channel topic, chosen by the topicId extra of the launching intent, and
 * lets the user follow or unfollow it. onCreate registers one receiver per request action, reads
 * topicId in initView and then calls getInfo. Each reply comes back as a broadcast:
 * handleCBroadcast parses its MSG extra, picks a message id by the response status and posts it to
 * mBaseHandler. handleBaseMessage then fills the views through setInfo, or applies a follow
 * toggle. isFocus holds the follow state shown on the button, and pendingFocus holds the state the
 * last getFocus call asked for.
 */
package com.zenvetro.hm.activity.pindao;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvetro.common.activity.CBaseActivity;
import com.zenvetro.common.activity.CBaseActivity.CBroadcastReceiver;
import com.zenvetro.hm.model.Pindao.PindaoTopicVO;
import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.bean.PayerBean;
import com.zenvetro.hm.model.bean.ServeCatesBean;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.misano.circle.V500.StringUtils;
import com.misano.circle.V500.PindaoApi;
import com.misano.circle.V500.PindaoApi2;
import com.misano.circle.V500.ActionCode;
import com.misano.circle.V500.IntentKey;
import com.misano.circle.V500.AppUtils;
import com.misano.circle.V500.ResultCode;
import com.misano.circle.V500.DefaultValues;
import com.misano.circle.V500.FollowState;
import com.misano.circle.V500.PreferenceUtils;
import com.misano.circle.V500.AppConfig;
import com.misano.circle.V500.UserInfoFormatter;
import com.misano.circle.activity.shop.YcShopFragmentActivity;
import com.misano.yuanquan.R;

/**
 * 频道-详细介绍
 */
public class PdInfoPindaoActivity extends CBaseActivity implements
		View.OnClickListener {
	/**
	 * Follow button. setInfo and setFocus set its text and background from isFocus, and a tap on
	 * it calls getFocus.
	 */
	private TextView tv_focus;

	private ImageView iv_detail_type_logo;
	private TextView tv_detail_name_info;
	private ImageView iv_type;
	private TextView tv_type_info;
	private TextView tv_detail_type_info;
	private TextView tv_detail_zhu_info;
	private TextView tv_detail_info_say;

	private LinearLayout ll_name_layout;

	/**
	 * Host uid from the last info response that had a user. It keeps the Java default of 0 until
	 * then, and onClick compares it with DefaultValues.Default before opening the shop.
	 */
	private long uid;

	/**
	 * Message ids for the info reply. They share one switch in handleBaseMessage with the follow
	 * ids, so all four values must differ.
	 */
	private final char MSG_ID_Success = 0x0139;
	private final char MSG_ID_Fail = 0x0138;

	private final char MSG_ID_Success_focus = 0x013a;
	private final char MSG_ID_Fail_focus = 0x013b;

	/**
	 * Stays "0" unless the intent carries IntentKey.topicId. Both the info request and the follow
	 * request send it.
	 */
	private String topicId = "0";
	
	/***
	 * 关注 true 已关注 false 未关注
	 */
	private boolean isFocus = true;

	/** The follow state asked for by the latest request from getFocus. */
	private boolean pendingFocus = true;

	/**
	 * One receiver per action. Both are registered in onCreate and unregistered in onDestroy.
	 */
	private CBroadcastReceiver cBroadcastReceiver_info = new CBroadcastReceiver(
			this);
	private CBroadcastReceiver cBroadcastReceiver_focus = new CBroadcastReceiver(
			this);
	
	
	/**
	 * Asks the server for the opposite of the current state: Canceled when isFocus is true, Cared
	 * when it is false. isFocus itself does not change until the success message arrives, so a
	 * failed request leaves the button as it was.
	 */
	private void getFocus() {
		String action = ActionCode.HM_ACTION_PindaoFocus.getCode();
		PindaoApi api = new PindaoApi(mContext);
		pendingFocus = !isFocus;
		if(isFocus){
			api.requestPindaoFocus(action,topicId,FollowState.Canceled.getValue());
		}else{
			api.requestPindaoFocus(action,topicId,FollowState.Cared.getValue());
		}
	}
	
	/**
	 * The reply arrives later as an HM_ACTION_PindaoInfo broadcast that handleCBroadcast handles.
	 */
	private void getInfo() {
		String action = ActionCode.HM_ACTION_PindaoInfo.getCode();
		PindaoApi api = new PindaoApi(mContext);
		api.requestPindaoInfo(action,topicId);
	}

	private void initView() {
		initTitleNavBar();
		showLeftNavBtn(R.drawable.hm_d_title_back_selecter);
		
		tv_detail_name_info = (TextView) findViewById(R.id.tv_detail_name_info);
		iv_type = (ImageView) findViewById(R.id.iv_type);
		tv_type_info = (TextView) findViewById(R.id.tv_type_info);
		tv_detail_type_info = (TextView) findViewById(R.id.tv_detail_type_info);
		tv_detail_zhu_info = (TextView) findViewById(R.id.tv_detail_zhu_info);
		tv_detail_info_say = (TextView) findViewById(R.id.tv_detail_info_say);
		ll_name_layout = (LinearLayout) findViewById(R.id.ll_name_layout);
		ll_name_layout.setOnClickListener(this);
		tv_focus = (TextView) findViewById(R.id.tv_focus);
		tv_focus.setOnClickListener(this);
		iv_detail_type_logo = (ImageView) findViewById(R.id.iv_detail_type_logo);
		
		// When hasExtra is true, getExtras is non-null, so the chained getString call cannot hit a
		// null bundle.
		if (getIntent().hasExtra(IntentKey.topicId.getKey())) {
			topicId = getIntent().getExtras().getString(
					IntentKey.topicId.getKey());
		}
	}
	/**
	 * Uses the same two text and background pairs that setInfo uses, so the button looks the same
	 * whichever path set it.
	 */
	private void setFocus() {
		if (isFocus) {
			tv_focus.setText(R.string.hm_pindao_focus_dis);
			tv_focus.setBackgroundResource(R.drawable.hm_com_sure_round_grad);
		} else {
			tv_focus.setText(R.string.hm_pindao_focus);
			tv_focus.setBackgroundResource(R.drawable.hm_com_sure_round_red);
		}
	}
	/***
	 * 显示频道信息
	 * 
	 * @param response
	 */
	private void setInfo(ResponseVO<PindaoTopicVO> response) {
		// Returns without touching any view when the device is offline at the moment the message
		// is handled, even if a response did arrive.
		if (!AppUtils.isNetworkConnected(mContext)) {
			return;
		}
		if(response == null){
			return;
		}
		if(response.getData() == null || response.getData().getTopic() == null){
			return;
		}
		// uid changes only when the topic has a user; otherwise it keeps its earlier value.
		if(response.getData().getTopic().getUser()!= null){
			uid = response.getData().getTopic().getUser().getUid();
		}
		// 分类图标
		if (response.getData().getTopic().getCategory() != null
				&& StringUtils.isNotEmpty(String.valueOf(response.getData().getTopic()
						.getCategory().getCode()))) {
			// The category code is turned into a string and looked up locally. The icon loads only
			// for a non-empty URL, and an empty name clears the label so older text does not
			// remain.
			ServeCatesBean bean = UserInfoFormatter.getServeCate(mContext,
					String.valueOf(response.getData().getTopic().getCategory()
							.getCode()));
			if (bean != null) {
				if (StringUtils.isNotEmpty(bean.getIconUrl())) {
					ImageLoader.getInstance().displayImage(bean.getIconUrl(), iv_type,
							AppUtils.getDefaultImageOptions());
				}
				if (StringUtils.isNotEmpty(bean.getName())) {
					tv_type_info.setText(bean.getName());
				} else {
					tv_type_info.setText("");
				}
			}
		}
		// The server's care flag sets both the button and isFocus. For example, isCare true gives
		// isFocus true, so the next tap sends Canceled.
		if(response.getData().getTopic().isCare()){
			tv_focus.setText(R.string.hm_pindao_focus_dis);
			tv_focus.setBackgroundResource(R.drawable.hm_com_sure_round_grad);
			isFocus = true;
		}else{
			tv_focus.setText(R.string.hm_pindao_focus);
			tv_focus.setBackgroundResource(R.drawable.hm_com_sure_round_red);
			isFocus = false;
		}
		// A non-empty name fills both the detail view and the title bar. An empty name clears only
		// the detail view, so the title keeps its earlier text.
		if(StringUtils.isNotEmpty(response.getData().getTopic().getName())){
			tv_detail_name_info.setText(response.getData().getTopic().getName());;
			mTitleTextView.setText(response.getData().getTopic().getName());;
		}else{
			tv_detail_name_info.setText("");
		}
		
		if(StringUtils.isNotEmpty(response.getData().getTopic().getIntro())){
			tv_detail_info_say.setText(response.getData().getTopic().getIntro());;
		}else{
			tv_detail_info_say.setText("");
		}
	
		//主持人
		if(response.getData().getTopic().getUser()!=null){
			if(StringUtils.isNotEmpty(response.getData().getTopic().getUser().getNickname())){
				tv_detail_zhu_info.setText(response.getData().getTopic().getUser().getNickname());
			}else{
				tv_detail_zhu_info.setText("");
			}
		}
		// A PayerBean is looked up only for a non-empty payer code. The red rounded style and the
		// main colour are applied only when its name is non-empty; otherwise the view keeps its
		// layout appearance.
		if(response.getData().getTopic().getPayer()!=null){
			if(StringUtils.isNotEmpty(response.getData().getTopic().getPayer().getCode())){
				PayerBean bean = UserInfoFormatter.getPayer(mContext, response.getData().getTopic().getPayer().getCode());
				if(StringUtils.isNotEmpty(bean.getName())){
					tv_detail_type_info.setBackgroundResource(R.drawable.hm_edittext_round_com_red_12);
					tv_detail_type_info.setTextColor(mContext.getResources().getColor(R.color.hm_main_color));
					tv_detail_type_info.setText(bean.getName());
					
				}
			}
		}
		
	}
	
	
	@Override
	protected void HandleLeftNavBtn() {
		this.finish();
	}

	@Override
	protected void HandleRightNavBtn() {

	}

	/**
	 * Runs on mBaseHandler and closes the progress dialog for every message, whichever case
	 * matches.
	 */
	protected void handleBaseMessage(android.os.Message msg) {
		super.handleBaseMessage(msg);
		dismissProgressDialog();
		switch (msg.what) {
		// hm_pindao_info
		case MSG_ID_Success:
			setInfo((ResponseVO<PindaoTopicVO>) msg.obj);
			break;
		case MSG_ID_Fail:
			// Shows the server's msg from the bundle, or an empty string when no response could be
			// parsed.
			mToast.show(msg.getData().getString("msg"));
			break;
			
		// hm_pindao_focus
		case MSG_ID_Success_focus:
			ResponseVO<PindaoTopicVO> response = (ResponseVO) msg.obj;
			// The state is set locally instead of being read from the response. It takes the
			// state that getFocus last requested.
			isFocus = pendingFocus;
			if(isFocus){
				mToast.show("关注成功");
			}else{
				mToast.show("取消关注成功");
			}
			
			setFocus();
			// Stores true under CKey_pindao_reload after every successful toggle, in either
			// direction.
			PreferenceUtils.put(mContext, "CKey_pindao_reload", true);
			break;
		case MSG_ID_Fail_focus:
			mToast.show("操作失败");
			break;
		}
	};

	/**
	 * Both actions are parsed with getPindaoInfo, and success means the status equals
	 * ResultCode.Success. Any other action still posts a message whose what is 0, which matches no
	 * case, but the dialog is still closed.
	 */
	protected void handleCBroadcast(Context context, android.content.Intent intent) {
		super.handleCBroadcast(context, intent);
		String msg = intent.getStringExtra(IntentKey.MSG.getKey());
		String action = intent.getAction();
		Message message = mBaseHandler.obtainMessage();
		Bundle bundle = new Bundle();
		if (ActionCode.HM_ACTION_PindaoInfo.getCode().equals(action)) {
			ResponseVO<PindaoTopicVO> response = new ResponseVO<PindaoTopicVO>();
			PindaoApi2 shopInfoApi = new PindaoApi2(context);
			response = shopInfoApi.getPindaoInfo(msg);
			if ((response != null)
					&& (response.getStatus() == ResultCode.Success.getCode())) {
				message.what = MSG_ID_Success;
				message.obj = response;
			} else {
				message.what = MSG_ID_Fail;
				bundle.putString("msg", response != null ? response.getMsg() : "");
			}
		} else if (ActionCode.HM_ACTION_PindaoFocus.getCode()
				.equals(action)) {
			// The follow reply goes through the same parser as the info reply; the success case
			// uses only the message id, not the parsed data.
			ResponseVO<PindaoTopicVO> response = new ResponseVO<PindaoTopicVO>();
			PindaoApi2 shopInfoApi = new PindaoApi2(context);
			response = shopInfoApi.getPindaoInfo(msg);
			if ((response != null)
					&& (response.getStatus() == ResultCode.Success.getCode())) {
				message.what = MSG_ID_Success_focus;
				message.obj = response;
			} else {
				message.what = MSG_ID_Fail_focus;
				bundle.putString("msg", response != null ? response.getMsg() : "");
			}
		}
		message.setData(bundle);
		mBaseHandler.sendMessage(message);
	};

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_focus:
			getFocus();
			break;
		case R.id.ll_name_layout:
			/***
			 * 点击主持人头像
			 */
			// 跳转到店铺
			if (StringUtils.isNotEmpty(String.valueOf(uid))){
				if(uid != DefaultValues.Default.getValue()){
					Intent mIntent = new Intent(mContext,
							YcShopFragmentActivity.class);
					mIntent.putExtra(IntentKey.ServerUid.getKey(), uid);
					mContext.startActivity(mIntent);
				} else{
					Toast.makeText(
							mContext,
							mContext.getString(R.string.hm_login_ta_userid_isnodata),
							Toast.LENGTH_SHORT).show();
				}
			}
			break;

		default:
			break;
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppConfig.getInstance().addActivity(this);
		setContentView(R.layout.hm_activity_pindao_info);
		// The receivers are registered before getInfo so its reply is caught. initView runs first
		// because it reads topicId, which getInfo sends.
		initBroadcastReceiver2(cBroadcastReceiver_focus,
				ActionCode.HM_ACTION_PindaoFocus.getCode());
		initBroadcastReceiver2(cBroadcastReceiver_info,
				ActionCode.HM_ACTION_PindaoInfo.getCode());
		initView();
		getInfo();

	}

	protected void onDestroy() {
		super.onDestroy();
		unregisterCBroadcast2(cBroadcastReceiver_focus);
		unregisterCBroadcast2(cBroadcastReceiver_info);
	};

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key falls through to super.onKeyDown like any other key.
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void onPause() {
		super.onPause();
	};

	protected void onResume() {
		super.onResume();
	};

};
