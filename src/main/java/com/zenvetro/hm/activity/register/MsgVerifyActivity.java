/*
 * Runs the verification-code step for either registration or password reset, with the scene taken
 * from the launching intent's type extra. The phone number, and for registration the password, are
 * read from preferences. Requests go out through the service classes under a broadcast action
 * string. handleCBroadcast turns each reply into a message on mBaseHandler, and handleBaseMessage
 * then toasts, navigates, or drives the resend countdown. An SMS content observer posts messages
 * with what 31 that auto-fill a four-character code. The fields type, phoneNumber and countPercent
 * are shared by these paths.
 */
package com.zenvetro.hm.activity.register;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvetro.common.activity.CBaseActivity;
import com.zenvetro.hm.activity.login.ResetPwd2Activity;
import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.bean.CValidCodeBean;
import com.misano.circle.V500.AccountRequest;
import com.misano.circle.V500.ActionCode;
import com.misano.circle.V500.AppConfig;
import com.misano.circle.V500.AppUtils;
import com.misano.circle.V500.IntentKey;
import com.misano.circle.V500.LoginClient;
import com.misano.circle.V500.MessageMedium;
import com.misano.circle.V500.PreferenceUtils;
import com.misano.circle.V500.ResponseParser;
import com.misano.circle.V500.ResultCode;
import com.misano.circle.V500.SmsObserver;
import com.misano.circle.V500.StringUtils;
import com.misano.circle.V500.UserService;
import com.misano.circle.V500.ValidCodeApi;
import com.misano.circle.V500.VerifyCodeScene;
import com.misano.yuanquan.R;

/**
 * 短信验证
 */
public class MsgVerifyActivity extends CBaseActivity implements
		android.view.View.OnClickListener {

	/**
	 * The input field and its delete icon are package-visible because the inner text watcher reads
	 * them.
	 */
	EditText msg_verify_edit;
	ImageView msg_verify_edit_del;
	private LinearLayout msg_verify_agin_layout;
	private Button submit_btn;
	private TextView msg_verify_tv,msg_verify_agin_tv,msg_verify_agin_time;

	/**
	 * Handler message ids are declared as char and widen to int when compared with msg.what; they
	 * must stay distinct from each other and from 31, the SMS auto-fill id.
	 */
	private final char MSG_ID_Show_Success = 201;
	private final char MSG_ID_Show_Fail = 200;
	private final char MSG_ID_Get_Verify_Success = 331;// 获取验证码
	private final char MSG_ID_Get_Verify = 334;// 获取验证码
	private final char MSG_ID_UI_Count = 330;// 获取验证码过期时间
	/**
	 * countPercent holds the seconds left before resend is re-enabled; type holds the scene value
	 * read from the intent in initView.
	 */
	private int countPercent = 0 , type;

	/**
	 * phoneNumber and pwd are filled in initView; hintStr is set by getVerificationCode and shown
	 * only when a send request succeeds.
	 */
	private String  phoneNumber = null, pwd = null, code = null, hintStr = null;
	private int expire_time = 0;
	/**
	 * Kept so onDestroy can unregister the same observer instance registered in initView.
	 */
	private SmsObserver smsObserver;
	private class VsMsgTextWatcher implements TextWatcher{

		@Override
		public void afterTextChanged(Editable s) {
			// Because of the trim, whitespace-only input hides the delete icon just as empty input
			// does.
			if(msg_verify_edit.getText().toString().trim().length() > 0){
				msg_verify_edit_del.setVisibility(View.VISIBLE);
			}else{
				msg_verify_edit_del.setVisibility(View.GONE);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
		}
		
	}

	@Override
	protected void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);
		// Reply messages dismiss the progress dialog. Countdown ticks and the SMS auto-fill
		// message leave it in place.
		if (msg.what != MSG_ID_UI_Count && msg.what != 31) {
			dismissProgressDialog();
		}
		switch(msg.what){

		case MSG_ID_Show_Fail:
			mToast.show(msg.getData().getString("msg"));
			break;
		case MSG_ID_Show_Success:
			// Only the registration and reset scenes open a next screen; any other type just
			// finishes.
			if (type == VerifyCodeScene.Regist.getValue()) {
				Intent intent = new Intent(mContext, RegisterUserInfoActivity.class);
				CStartActivity(MsgVerifyActivity.this, intent);
			} else if (type == VerifyCodeScene.ForgetPwd_ResetPwd.getValue()) {
				Intent intent = new Intent(mContext,
						ResetPwd2Activity.class);
				CStartActivity(MsgVerifyActivity.this, intent);
			}
			finish();
			break;
		case MSG_ID_Get_Verify_Success:
			mToast.show( msg.getData().getString("msg"));
			break;
		case MSG_ID_UI_Count:
			// Each tick decrements and reposts itself after 1000 ms. Starting at 60, the first
			// tick shows "59s" and later ticks count down to "1s". The tick after that finds
			// countPercent == 1 and takes the else branch, which re-enables resend. Setting
			// countPercent to 0 ends the chain on its next tick.
			if (countPercent > 1) {
				countPercent--;
				// A color value of 0 is fully transparent, which greys out the resend area while
				// it is disabled.
				msg_verify_agin_layout.setBackgroundColor(0);
				msg_verify_agin_layout.setEnabled(false);
				msg_verify_agin_time.setTextColor(getResources().getColor(R.color.hm_main_color));
				msg_verify_agin_time.setText(countPercent + "s");
				msg_verify_agin_time.setVisibility(View.VISIBLE);
				msg_verify_agin_tv.setTextColor(getResources().getColor(R.color.hm_gray_best));
				mBaseHandler.sendEmptyMessageDelayed(MSG_ID_UI_Count, 1000);
			} else {
				msg_verify_agin_layout.setBackgroundResource(R.drawable.hm_btn_verify_bg_select);
				msg_verify_agin_layout.setEnabled(true);
				msg_verify_agin_time.setVisibility(View.GONE);
				msg_verify_agin_tv.setTextColor(getResources().getColor(R.color.hm_white_best));
			}
			break;
			// These messages come from the buttons built in showDialog. The medium in the bundle
			// picks both the request and the hint text, and any other medium value is ignored.
			case MSG_ID_Get_Verify:
			if (MessageMedium.MMS.getValue() == msg.getData().getInt(
					IntentKey.Type.getKey())) {
				getVerificationCode(phoneNumber,msg.getData().getInt(
						IntentKey.Type.getKey()));
				setHintText(getString(R.string.hm_app_name)
						+ getString(R.string.hm_msg_verify_hint1),
						getString(R.string.hm_msg_verify_hint2));
				
			} else if(MessageMedium.Voice.getValue() == msg.getData().getInt(
					IntentKey.Type.getKey())){
				getVerificationCode(phoneNumber, msg.getData().getInt(
						IntentKey.Type.getKey()));
				setHintText(getString(R.string.hm_app_name)
						+ getString(R.string.hm_msg_verify_voice_hint1),
						getString(R.string.hm_msg_verify_voice_hint2));
			}
			break;
		case 31:// 短信监听读取到的验证码
			Bundle bundle = msg.getData();
			String code = bundle.getString("code");
			// Only a code of exactly four characters is filled in. Setting the text also fires the
			// watcher, which shows the delete icon.
			if(code != null && !"".equals(code) && code.length() == 4){
				msg_verify_edit.setText(code);//验证码输入框填充验证码
				msg_verify_edit.setSelection(code.length());//光标到末尾
			}
			break;
		}
	}

	/**
	 * 处理广播消息
	 */
	@Override
	protected void handleCBroadcast(Context context, Intent intent) {
		// The reply body arrives under IntentKey.MSG. One message is always sent, and its what
		// value depends on which action matched.
		super.handleCBroadcast(context, intent);
		String content = intent.getStringExtra(IntentKey.MSG.getKey());
		String actionName = intent.getAction();
		Message msg = mBaseHandler.obtainMessage();
		Bundle bundle = new Bundle();

		if (ActionCode.HM_ACTION_Verification_code_isok.getCode().equals(actionName)) {
			// 请求验证码是否正确广播返回内容
			ResponseVO<CValidCodeBean> vo = new ResponseVO<CValidCodeBean>();
			ResponseParser parser = new ResponseParser(context);
			vo = parser.parse(content);
			if (vo != null
					&& vo.getStatus() == ResultCode.Success.getCode()) {
				// If the reply succeeds but carries no data, msg.what keeps its obtained value of
				// 0. No case in the switch matches 0, so that message only dismisses the progress
				// dialog.
				if (vo.getData() != null) {
					if (type == VerifyCodeScene.ForgetPwd_ResetPwd.getValue()) {
						// Each scene stores its token under its own preference key.
						PreferenceUtils.put(mContext, "verify_token_forgetpwd",vo.getData().getToken());
					} else if (type == VerifyCodeScene.Regist.getValue()) {
						PreferenceUtils.put(mContext, "verify_token", vo.getData().getToken());
					}
					msg.what = MSG_ID_Show_Success;
				}
			} else {
				// Zeroing the countdown lets the next tick re-enable resend right away after a
				// failed check.
				countPercent = 0;
				msg.what = MSG_ID_Show_Fail;
				bundle.putString("msg", vo != null ? vo.getMsg() : null);
			}

		} else if (ActionCode.HM_ACTION_Verification_code.getCode().equals(actionName)) {
			// 请求验证码广播返回内容
			ResponseVO<CValidCodeBean> bean = new ResponseVO<CValidCodeBean>();
			ValidCodeApi validcodeApi = new ValidCodeApi(context);
			bean = validcodeApi.requestValidCode(content);
			if (bean != null && bean.getStatus() == ResultCode.Success.getCode()) {
				msg.what = MSG_ID_Get_Verify_Success;
				bundle.putString("msg", hintStr);
			} else {
				msg.what = MSG_ID_Show_Fail;
				bundle.putString("msg", bean != null ? bean.getMsg() : null);
			}
		}
		// The bundle is attached even when it is empty, as it is on the success path.
		msg.setData(bundle);
		mBaseHandler.sendMessage(msg);
	}

	

	/**
	 * 退出确认对话框
	 */
	private void showExitDialog() {
		// The title stays null, and for scenes other than the two known ones the message and
		// button label stay null as well.
		String title = null;
		String message = null;
		String yesStr = null;
		if ( type == VerifyCodeScene.Regist.getValue()) {
			message = getResources().getString(R.string.hm_reg_dialog_msg2);
			yesStr = getResources().getString(R.string.hms_gooning);
		} else if (type == VerifyCodeScene.ForgetPwd_ResetPwd.getValue()) {
			message = getResources().getString(R.string.hm_resetpwd_dialog_msg2);
			yesStr = getResources().getString(R.string.hms_gooning);
		}
		// The positive button only closes the dialog so the user can continue; the negative one
		// finishes the activity.
		DialogInterface.OnClickListener yesListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		};
		DialogInterface.OnClickListener nolistener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		};
		showYesNoDialog(title, message, yesStr,
				getString(R.string.hms_exit), yesListener, nolistener, null);
	}

	@Override
	protected void HandleLeftNavBtn() {
		showExitDialog();
	}

	@Override
	protected void HandleRightNavBtn() {
		Submit();

	}

	private void Submit() {
		// The double-click guard drops rapid repeat taps. An empty or blank code gets a toast and
		// no request.
		if (!AppUtils.isDoubleClick()) {
			code = String.valueOf(msg_verify_edit.getText()).trim();
			if (!StringUtils.isNotEmpty(code)) {
				mToast.show(getString(R.string.hm_msg_verify_code_nodata));
				return;
			}
			getVerification_code_isok(code);
		}
	}

	/**
	 * 请求验证码是否正确
	 */
	private void getVerification_code_isok(String code) {
		// The same action string is passed to initBroadcastReceiver and to the request, and
		// handleCBroadcast matches the reply on that string.
		loadProgressDialog(getString(R.string.hm_request_verify_title));
		String action = ActionCode.HM_ACTION_Verification_code_isok.getCode();
		initBroadcastReceiver(action);
		// Registration sends the stored password with the code; reset sends only the phone number
		// and code.
		if (type == VerifyCodeScene.Regist.getValue()) {
			AccountRequest request = new AccountRequest(mContext);
			request.requestVerificationCode(action, phoneNumber, pwd, code);
		} else if (type == VerifyCodeScene.ForgetPwd_ResetPwd.getValue()) {
			LoginClient loginClient = new LoginClient(mContext);
			loginClient.verifyResetCode(action, phoneNumber, code);
		}
	}

	/**
	 *
	 * 请求验证码
	 */
	private void getVerificationCode(String phone, int messageMedium) {
		loadProgressDialog(getString(R.string.hm_request_title));
		// hintStr stays unchanged for media other than SMS and voice.
		if (messageMedium == MessageMedium.MMS.getValue()) {
			hintStr = getString(R.string.hm_msg_verify_hint_sms);
		} else if (messageMedium == MessageMedium.Voice.getValue()) {
			hintStr = getString(R.string.hm_msg_verify_hint_voice);
		}
		String action = ActionCode.HM_ACTION_Verification_code.getCode();
		initBroadcastReceiver(action);
		UserService userService = new UserService(mContext);
		// Only the registration and reset scenes send a request, but the countdown below restarts
		// in every case.
		if (type == VerifyCodeScene.Regist.getValue()) {
			userService.sendVerificationCode(action, phone, type);
		} else if (type == VerifyCodeScene.ForgetPwd_ResetPwd.getValue()) {
			userService.sendVerificationCode(action, phone, type);
		}
		// The stored value must be an Integer for this cast to succeed; when no value is stored,
		// the default of 60 seconds is used.
		expire_time = (Integer) PreferenceUtils.get(mContext,
				"verify_expire_time", 60);// 60秒
		countPercent = expire_time;
		mBaseHandler.sendEmptyMessage(MSG_ID_UI_Count);
	}

	/**
	 * type must be read before the title and phone number are chosen. msg_verify_tv must be found
	 * before setHintText runs, because setHintText does nothing while it is null.
	 */
	private void initView() {
		initTitleNavBar();
		// 注册、重置密码时的验证
		type = getIntent().getIntExtra(IntentKey.Type.getKey(), VerifyCodeScene.Regist.getValue());
		if (type == VerifyCodeScene.Regist.getValue()) {
			mTitleTextView.setText(R.string.hm_register_title_hint2);
			phoneNumber = String.valueOf(PreferenceUtils.get(mContext,"user_register_mobile_phone", ""));
			pwd = String.valueOf(PreferenceUtils.get(mContext,"user_register_pwd", ""));
		} else if (type == VerifyCodeScene.ForgetPwd_ResetPwd.getValue()) {
			mTitleTextView.setText(R.string.hm_resetpwd_title_hint2);
			phoneNumber = String.valueOf(PreferenceUtils.get(mContext,"user_forgetpwd_resetpwd_mobile_phone", ""));
		}
		showLeftNavBtn(R.drawable.hm_d_title_back_selecter);
		showRightTxtBtn(getString(R.string.hms_next_hint));
		msg_verify_tv = (TextView) this.findViewById(R.id.msg_verify_tv);
		// The hint naming the number is shown only for an 11-character phone number.
		if(phoneNumber != null && !"".equals(phoneNumber) && phoneNumber.length() == 11){
			setHintText(getString(R.string.hm_app_name)
					+ getString(R.string.hm_msg_verify_hint1),
					getString(R.string.hm_msg_verify_hint2));
		}
		msg_verify_edit = (EditText) this.findViewById(R.id.msg_verify_edit);
		msg_verify_edit_del = (ImageView) this.findViewById(R.id.msg_verify_edit_del);
		msg_verify_agin_layout = (LinearLayout)findViewById(R.id.msg_verify_agin_layout);
		msg_verify_agin_tv = (TextView) this.findViewById(R.id.msg_verify_agin_tv);
		msg_verify_agin_time = (TextView) this.findViewById(R.id.msg_verify_agin_time);
		submit_btn = (Button) this.findViewById(R.id.submit_btn);
		msg_verify_edit.addTextChangedListener(new VsMsgTextWatcher());
		msg_verify_edit_del.setOnClickListener(this);
		msg_verify_agin_layout.setOnClickListener(this);
		submit_btn.setOnClickListener(this);
		//设置短信自动填充为验证码
		SmsObserver obs = new SmsObserver(mBaseHandler);
		smsObserver = obs;
		getContentResolver ().registerContentObserver (Uri.parse ("content://sms"),
				true, obs);
		// The countdown starts as soon as the screen opens, so resend stays disabled for
		// expire_time seconds.
		expire_time = (Integer) PreferenceUtils.get(mContext,
				"verify_expire_time", 60);// 60秒
		countPercent = expire_time;
		mBaseHandler.sendEmptyMessage(MSG_ID_UI_Count);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.msg_verify_edit_del:
			msg_verify_edit.setText("");
			break;
		case R.id.msg_verify_agin_layout:
			// The resend area always requests the SMS medium and resets the hint to the SMS
			// wording.
			getVerificationCode(phoneNumber,MessageMedium.MMS.getValue());
			setHintText(getString(R.string.hm_app_name)
					+ getString(R.string.hm_msg_verify_hint1),
					getString(R.string.hm_msg_verify_hint2));
			break;
		case R.id.submit_btn:
			Submit();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppConfig.getInstance().addActivity(this);
		setContentView(R.layout.hm_activity_msg_verify);
		initView();
	}

	@Override
	protected void onDestroy() {
		// Unregistering here balances the registration in initView; the field is nulled so this
		// runs only once.
		if (smsObserver != null) {
			getContentResolver().unregisterContentObserver(smsObserver);
			smsObserver = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed and goes through the same exit confirmation as the left nav
		// button.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			showExitDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Builds the hint as head text, the phone number in bold via Html.fromHtml, then foot text.
	 */
	public void setHintText(String head, String foot) {
		if (msg_verify_tv != null) {
			msg_verify_tv.setText(head);
			msg_verify_tv.append(Html.fromHtml("<B>"+phoneNumber+"</B>"));
			msg_verify_tv.append(foot);
		}
	}
	/**
	 * Shows a cancelable dialog with SMS, voice and cancel buttons. The first two post
	 * MSG_ID_Get_Verify to the given handler, carrying the chosen medium under IntentKey.Type;
	 * cancel only closes the dialog.
	 */
	public void showDialog(Activity mContext,final Handler handler){
		final Dialog dialog = new Dialog(mContext, R.style.CommonDialogStyle);

		View view = View.inflate(mContext, R.layout.hm_dialog_verify_select, null);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		dialog.show();
		// 定义按下Back键是dialog是否消失
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface arg0) {
				// Cancel listener for the dialog, which is dismissed here as well as cancelled.
				dialog.dismiss();
				dialog.cancel();
			}
		});
		Button vs_msg_verify_btn = (Button) view.findViewById(R.id.vs_msg_verify_btn);
		Button vs_voice_verify_btn = (Button) view.findViewById(R.id.vs_voice_verify_btn);
		Button vs_cannel_btn = (Button) view.findViewById(R.id.vs_cannel_btn);
		vs_msg_verify_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				dialog.cancel();
				Message msg = new Message();
				msg.what = MSG_ID_Get_Verify;
				Bundle bundle = new Bundle();
				bundle.putInt(IntentKey.Type.getKey(), MessageMedium.MMS.getValue());
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		});
		vs_voice_verify_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				dialog.cancel();
				Message msg = new Message();
				msg.what = MSG_ID_Get_Verify;
				Bundle bundle = new Bundle();
				bundle.putInt(IntentKey.Type.getKey(), MessageMedium.Voice.getValue());
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		});
		vs_cannel_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				dialog.cancel();
			}
		});

	}
}
