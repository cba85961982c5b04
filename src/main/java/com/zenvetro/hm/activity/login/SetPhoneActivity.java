/*
 * Lets the user enter a phone number, request an SMS verification code and then submit that code
 * to get a reset token. Clicks and the nav buttons call getVerificationCode or Submit, which
 * validate the input, show a progress dialog, register for an action code and start a request.
 * Each reply arrives in handleCBroadcast, is parsed and forwarded as a Message to mBaseHandler,
 * and handleBaseMessage updates the UI. A verified code stores the token in preferences and opens
 * SetPasswordActivity. Delayed messages drive a countdown that keeps the resend button disabled
 * between requests.
 */
package com.zenvetro.hm.activity.login;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvetro.common.activity.CBaseActivity;
import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.bean.CValidCodeBean;
import com.misano.circle.V500.StringUtils;
import com.misano.circle.V500.UserService;
import com.misano.circle.V500.LoginClient;
import com.misano.circle.V500.ValidCodeApi;
import com.misano.circle.V500.ResponseParser;
import com.misano.circle.V500.ActionCode;
import com.misano.circle.V500.IntentKey;
import com.misano.circle.V500.AppUtils;
import com.misano.circle.V500.ResultCode;
import com.misano.circle.V500.VerifyCodeScene;
import com.misano.circle.V500.PreferenceUtils;
import com.misano.circle.V500.AppConfig;
import com.misano.yuanquan.R;

/**
 * 设置手机号码
 */
public class SetPhoneActivity extends CBaseActivity implements View.OnClickListener {
	private String phoneNumber = null;
	
	
	
	
	
	
	/**
	 * These are message ids for mBaseHandler. They are declared as char but widen to int when
	 * assigned to msg.what or compared with it.
	 */
	private final char MSG_ID_Get_Verify_Success = 301;
	private final char MSG_ID_Show_Fail = 302;
	private final char MSG_ID_Show_Success = 201;
	private final char MSG_ID_UI_Count=330;
	/**
	 * Holds the seconds left in the resend countdown. Each tick decrements it, and a failure
	 * message resets it to 0.
	 */
	private int countPercent = 0;

	private String code = null;
	/**
	 * Becomes true on the first resend tap. From then on, Back and the left nav button ask for
	 * confirmation instead of finishing at once.
	 */
	private boolean isClickGetVerify = false;

	
	
	
	
	//设置手机号 UI
	private Button set_phone_next_btn;
	/**
	 * These views are package-private so the listener classes in this package can read and change
	 * them.
	 */
	EditText set_phone_edit;
	ImageView set_phone_edit_del,set_phone_edit_front;
	View set_phone_edit_line;
	
	//验证码
	private LinearLayout msg_verify_agin_layout;
	private TextView msg_verify_agin_time,msg_verify_agin_tv;
	/**
	 * Like the phone views, these are package-private so the listener classes can reach them.
	 */
	EditText msg_verify_edit;
	ImageView msg_verify_edit_del,msg_verify_edit_front;
	View msg_verify_edit_line;
	
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		AppConfig.getInstance().addActivity(this);
		
		setContentView(R.layout.hm_layout_set_phone);
		
		// initView must run after setContentView, because findViewById only finds views once the
		// layout is set.
		initView();
	}
	

	
	/**
	 * Check Submit Phone & Code
	 */
	private void Submit() {
		// Repeat taps that AppUtils.isDoubleClick reports are dropped without a message.
		if (AppUtils.isDoubleClick()) {
			return;
		} else {
			// Dashes are removed before the checks, so "123-456" is validated as "123456". The
			// result goes into the field because getVerification_code_isok sends it.
			phoneNumber = String.valueOf(set_phone_edit.getText()).replaceAll("-", "").trim();
			if (!StringUtils
					.isNotEmpty(phoneNumber)) { //手机号码为空
				mToast.show(getString(R.string.hm_phone_nodata));
				return;
			}
			if (!StringUtils
					.isValidPhone(phoneNumber)) { //手机号码格式错误
				mToast.show(getString(R.string.hm_phone_error));
				return;
			}
			
			code = String.valueOf(msg_verify_edit.getText()).trim();
			if (!StringUtils
					.isNotEmpty(code)) { //验证码为空
				mToast.show(getString(R.string.hm_msg_verify_code_nodata));
				return;
			}
			// The code is only checked for being non-empty here; the server decides whether it is
			// correct.
			getVerification_code_isok(code);
		}
		
	}
	
	/**
	 * Check Get getVerificationCode Phone 
	 */
	private void getVerificationCode() {
		if (AppUtils.isDoubleClick()) {
			return;
		} else {
			// The cleaned number is also kept in the field, where handleBaseMessage shows it in
			// the sent-code toast.
			phoneNumber = String.valueOf(set_phone_edit.getText()).replaceAll("-", "").trim();
			if (!StringUtils
					.isNotEmpty(phoneNumber)) { //手机号码为空
				mToast.show(getString(R.string.hm_phone_nodata));
				return;
			}
			
			if (!StringUtils
					.isValidPhone(phoneNumber)) { //手机号码格式错误
				mToast.show(getString(R.string.hm_phone_error));
				return;
			}
			
			getVerificationCode(phoneNumber);
		}
		
	}
	
	
	
	/**
	 * 获取验证码
	 */
	private void getVerificationCode(String mobile_phone) {
		loadProgressDialog(getString(R.string.hm_request_get_verify));
		
		String action = ActionCode.HM_ACTION_Verification_code.getCode();
		// The request is registered under this action code, and handleCBroadcast uses the same
		// code to tell which reply it has received.
		initBroadcastReceiver(action);
		PreferenceUtils.put(mContext, "user_forgetpwd_resetpwd_mobile_phone", mobile_phone);//保存手机号发送验证码使用
		// The code is requested under the ForgetPwd_ResetPwd scene.
		new UserService(mContext).sendVerificationCode(action, mobile_phone, VerifyCodeScene.ForgetPwd_ResetPwd.getValue());
	}
	
	
	/**
	 * 验证验证码是否正确
	 */
	private void getVerification_code_isok(String code) {
		loadProgressDialog(getString(R.string.hm_request_verify_title));
		
		String action = ActionCode.HM_ACTION_Verification_code_isok.getCode();
		initBroadcastReceiver(action);
		// This sends the phoneNumber that Submit stored just before calling here.
		new LoginClient(mContext).verifyResetCode(action, phoneNumber, code);
	}
	

	
	/**
	 * UI
	 */
	private void initView() {
		initTitleNavBar();
		mTitleTextView.setText(R.string.hm_set_phone_title_hint1);
		showLeftNavBtn(R.drawable.hm_d_title_back_selecter);
		// The right text button reaches Submit through HandleRightNavBtn, just as
		// set_phone_next_btn does.
		showRightTxtBtn(getString(R.string.hms_next_hint));
		
		set_phone_edit = findViewById(R.id.set_phone_edit);
		set_phone_edit_del =  findViewById(R.id.set_phone_edit_del);
		set_phone_edit_front =  findViewById(R.id.set_phone_edit_front);
		set_phone_edit_line =  findViewById(R.id.set_phone_edit_line);
		set_phone_next_btn =  findViewById(R.id.set_phone_next_btn);
		
		set_phone_edit_del.setOnClickListener(this);
		set_phone_next_btn.setOnClickListener(this);
		
		set_phone_edit.addTextChangedListener(new SetPhoneActivity$TextWatcher_phone(this));
		set_phone_edit.setOnFocusChangeListener(new SetPhoneActivity$MyTextOnFocusChangeListener_phone(this));
		
		
		//如果手机号不为空 填充
		String phoneNumber = getIntent().getStringExtra(IntentKey.Phone.getKey());
		// A number passed in the Intent prefills the field and puts the cursor at its end. The
		// watcher is added first, so this setText also shows the clear button.
		if (phoneNumber!=null && !"".equals(phoneNumber)) {
			set_phone_edit.setText(phoneNumber);
			set_phone_edit.setSelection(phoneNumber.length());
		}
		
		
		
		
		msg_verify_edit =  findViewById(R.id.msg_verify_edit);
		msg_verify_edit_del =  findViewById(R.id.msg_verify_edit_del);
		msg_verify_edit_front =  findViewById(R.id.msg_verify_edit_front);
		msg_verify_edit_line =  findViewById(R.id.msg_verify_edit_line);
		msg_verify_agin_layout = findViewById(R.id.msg_verify_agin_layout);
		msg_verify_agin_tv = findViewById(R.id.msg_verify_agin_tv);
		msg_verify_agin_time = findViewById(R.id.msg_verify_agin_time);

		msg_verify_edit.addTextChangedListener(new SetPhoneActivity$TextWatcher_verif(this));
		msg_verify_edit.setOnFocusChangeListener(new SetPhoneActivity$MyTextOnFocusChangeListener_verif(this));
		msg_verify_edit_del.setOnClickListener(this);
		msg_verify_agin_layout.setOnClickListener(this);
	}
	
	
	
	
	private void showExitDialog(){
		showYesNoDialog(null, getResources().getString(R.string.hm_pwd_dialog_msg2), getResources().getString(R.string.hm_pwd_dialog_goon), getString(R.string.hms_exit),
				new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		},
				new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		}, null);
	}
	@Override
	protected void HandleLeftNavBtn() {
		
		// Uses the same exit rule as the Back key in onKeyDown.
		if (isClickGetVerify) {
			showExitDialog();
		} else {
			finish();
		}
		
		
	}
	
	@Override
	protected void HandleRightNavBtn() {
		Submit();
	}
	
	/**
	 * 处理发送到 mBaseHandler 的消息
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);
		// This runs for every message but the countdown ticks.
		if (msg.what != MSG_ID_UI_Count) {
			dismissProgressDialog();
		}
		switch (msg.what) {
		case MSG_ID_Show_Success: //验证验证码是否正确 返回数据
			
			ResponseVO<CValidCodeBean> resultVOok = (ResponseVO<CValidCodeBean>) msg.obj;
			
			// Without a token the user only sees a failure toast and stays on this screen.
			if (resultVOok.getData() != null && resultVOok.getData().getToken()!=null) {
				
				//保存验证验证码
				PreferenceUtils.put(mContext, "verify_token_forgetpwd", resultVOok.getData().getToken());
				
				CStartActivity(this,new Intent(mContext, SetPasswordActivity.class));
				// Finishing after starting SetPasswordActivity removes this screen from the back
				// stack.
				finish();
			} else {
				mToast.show(getString(R.string.hm_fail));
			}
			break;
		case MSG_ID_Get_Verify_Success:   //验证码接口返回
			
			ResponseVO<CValidCodeBean> resultVOok2 = (ResponseVO<CValidCodeBean>) msg.obj;
			
			if (resultVOok2.getData()!=null) {
				mToast.show(getString(R.string.hm_app_name)+getString(R.string.hm_msg_verify_hint1)+Html.fromHtml("<B>"+phoneNumber+"</B>"));
				
				// A non-zero expire_time from the server sets the countdown length; a zero falls
				// back to 60 seconds.
				if (String.valueOf(resultVOok2.getData().getExpire_time())!=null && resultVOok2.getData().getExpire_time()!=0 ) {
					countPercent = resultVOok2.getData().getExpire_time();
					mBaseHandler.sendEmptyMessage(this.MSG_ID_UI_Count);
				} else {
					countPercent = 60; //默认重发间隔(秒)
					mBaseHandler.sendEmptyMessage(this.MSG_ID_UI_Count);
				}
				
			} else {
				// Even when there is no data, the 60-second countdown starts, so the resend button
				// stays locked.
				mToast.show(getString(R.string.hm_fail));
				countPercent = 60; //默认重发间隔(秒)
				mBaseHandler.sendEmptyMessage(this.MSG_ID_UI_Count);
			}
			break;
		case MSG_ID_Show_Fail:
			// Setting 0 makes the next pending tick take the else branch and re-enable the resend
			// button.
			countPercent = 0;
			mToast.show(msg.getData().getString("msg"));
			break;
		case MSG_ID_UI_Count:
			// Worked example: starting from 60, the first tick shows "59s". Each later tick lowers
			// the count by one until "1s". The tick after that finds 1 > 1 false, hides the timer
			// and enables the button again.
			if (countPercent > 1) {
				countPercent--;
				// A colour of 0 makes the disabled button's background transparent.
				msg_verify_agin_layout.setBackgroundColor(0);
				msg_verify_agin_layout.setEnabled(false);
				msg_verify_agin_time.setTextColor(getResources().getColor(R.color.hm_main_color));
				msg_verify_agin_time.setText(countPercent+"s");
				msg_verify_agin_time.setVisibility(View.VISIBLE);
				msg_verify_agin_tv.setTextColor(getResources().getColor(R.color.hm_gray_best));
				// Each tick schedules the next one a second later, which keeps the loop going
				// until the count runs out.
				mBaseHandler.sendEmptyMessageDelayed(MSG_ID_UI_Count, 1000);
			} else {
				msg_verify_agin_layout.setBackgroundResource(R.drawable.hm_verify_btn_selecter);
				msg_verify_agin_layout.setEnabled(true);
				msg_verify_agin_time.setVisibility(View.GONE);
				msg_verify_agin_tv.setTextColor(getResources().getColor(R.color.hm_white_best));
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 解析广播返回的数据，并转发给 mBaseHandler
	 */
	@Override
	protected void handleCBroadcast(Context context, Intent intent) {
		super.handleCBroadcast(context, intent);
		
		String json = intent.getStringExtra(IntentKey.MSG.getKey());
		String str = intent.getAction();
		
		// The message comes from mBaseHandler so it is delivered to handleBaseMessage.
		Message msg = mBaseHandler.obtainMessage();
		Bundle bundle = new Bundle();
		
		// An action that matches neither code still sends a message with what 0; it only dismisses
		// the dialog and falls to the default case.
		if (ActionCode.HM_ACTION_Verification_code.getCode().equals(str)) { //获取验证码
			
			ResponseVO<CValidCodeBean> r = new ResponseVO<CValidCodeBean>();
			
			r = new ValidCodeApi(context).requestValidCode(json);
			
			// Success requires both a parsed response and a status equal to ResultCode.Success.
			// Anything else becomes MSG_ID_Show_Fail.
			if (r != null && r.getStatus() == ResultCode.Success.getCode()) {
				
				msg.what = MSG_ID_Get_Verify_Success;
				msg.obj = r;
			} else {
				msg.what = MSG_ID_Show_Fail;
				// When parsing returned null, the generic failure text is shown instead of a
				// server message.
				bundle.putString("msg", r != null ? r.getMsg() : getString(R.string.hm_fail));
			}
		} else if (ActionCode.HM_ACTION_Verification_code_isok.getCode().equals(str)) { //验证验证码是否正确
			
			ResponseVO<CValidCodeBean> r = new ResponseVO<CValidCodeBean>();
			r= new ResponseParser(context).parseVerifyResponse(json);
			if (r != null && r.getStatus() == ResultCode.Success.getCode()) {
				msg.what = MSG_ID_Show_Success;
				msg.obj = r;
			} else {
				msg.what = MSG_ID_Show_Fail;
				// Same fallback as above: a null parse result shows the generic failure string.
				bundle.putString("msg", r != null ? r.getMsg() : getString(R.string.hm_fail));
			}
		}
		
		msg.setData(bundle);
		mBaseHandler.sendMessage(msg);
	}
	
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.set_phone_edit_del:
			set_phone_edit.setText("");
			break;
		case R.id.set_phone_next_btn:
			Submit();
			break;
		case R.id.msg_verify_edit_del:
			msg_verify_edit.setText("");
			break;
		case R.id.msg_verify_agin_layout:
			// The flag is set before validation, so even a tap with an invalid number makes
			// leaving ask for confirmation.
			isClickGetVerify = true;
			getVerificationCode();
			break;
		}
		
	}
	
	/**
	 * Activity CallBack
	 */
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Only Back is handled here. Other keys are passed on to the superclass.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			
			if (isClickGetVerify) {
				showExitDialog();
			} else {
				finish();
			}
			// Returning true consumes Back, so the superclass never handles it in either branch.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
