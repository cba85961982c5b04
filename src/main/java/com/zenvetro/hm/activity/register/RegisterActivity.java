/*
 * Registration screen that collects a phone number, a verification code and a password, and drives
 * two server calls whose replies arrive as broadcasts. The resend area checks the phone and
 * requests a code. Submit checks all three fields and sends the finish-register request.
 * handleCBroadcast parses each reply and posts a message to mBaseHandler, and handleBaseMessage
 * acts on it: it starts a per-second resend countdown, stores the returned token and opens
 * RegisterUserInfoActivity, or shows errors. Phone and password are parked in user_register_*
 * preferences between steps, and gotoMainAndSaveSPF_register copies the profile into user_use_*
 * keys and clears them.
 */
package com.zenvetro.hm.activity.register;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvetro.common.activity.CBaseActivity;
import com.zenvetro.hm.activity.CBrowserActivity;
import com.zenvetro.hm.activity.login.LoginActivity;
import com.zenvetro.hm.activity.main.MainFragmentActivity;
import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.bean.CValidCodeBean;
import com.zenvetro.hm.model.user.UserBO;
import com.zenvetro.hm.model.user.UserVO;
import com.misano.circle.V500.AccountRequest;
import com.misano.circle.V500.ActionCode;
import com.misano.circle.V500.AppConfig;
import com.misano.circle.V500.AppUtils;
import com.misano.circle.V500.DefaultValues;
import com.misano.circle.V500.IntentKey;
import com.misano.circle.V500.LoginPlatform;
import com.misano.circle.V500.PreferenceUtils;
import com.misano.circle.V500.RegisterApi;
import com.misano.circle.V500.ResultCode;
import com.misano.circle.V500.StringUtils;
import com.misano.circle.V500.UserInfoFormatter;
import com.misano.circle.V500.UserService;
import com.misano.circle.V500.ValidCodeApi;
import com.misano.circle.V500.VerifyCodeScene;
import com.misano.yuanquan.R;

/**
 * 注册第一步
 * 输入手机号码和密码，获取验证码
 * 
 */
public class RegisterActivity extends CBaseActivity implements View.OnClickListener {
	// 手机号码
	EditText phone_edit;
	ImageView phone_edit_del;// 手机输入框右侧X按钮
	// area
	private View phone_edit_line;// 设置输入框边线
	private ImageView phone_edit_front;// 左侧图片ICO

	// 密码
	EditText pwd_edit;
	ImageView pwd_edit_del;// X
	// area
	private View pwd_edit_line;
	private ImageView pwd_edit_front;
	// 显示密码
	private ImageView pwd_edit_look;
	// 注册按钮
	private Button submit_btn;
	
	// 服务条款
	private TextView info_server;

	/**
	 * Handler message codes. handleCBroadcast writes them into msg.what and handleBaseMessage
	 * switches on them, so together with MSG_ID_UI_Count they must stay distinct.
	 */
	private final char MSG_ID_Show_Success = 0xc9;
	private final char MSG_ID_Show_Fail = 0xc8;
	private final char MSG_ID_Show_Fail_Mobile_Have = 0xca;
	private final char MSG_ID_Get_Verify_Success = 0x12d;

	/**
	 * Flips password visibility using isChecked as the state: when true, the text is shown and the
	 * highlighted eye icon is set, and the flag becomes false; the next call masks it again.
	 * Afterwards the cursor goes to the end of the text so typing continues after the existing
	 * characters.
	 */
	private void MyOnCheckedChangeListener_pwd2() {
		// 根据是否被选中切换密码可见性
		if (isChecked) {
			pwd_edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			isChecked = false;
			pwd_edit_look.setImageResource(R.drawable.hm_regist_userpwd_showpwd_select);
		} else {
			pwd_edit.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			isChecked = true;
			pwd_edit_look.setImageResource(R.drawable.hm_regist_userpwd_showpwd);
		}
		Editable etable = pwd_edit.getText();
		Selection.setSelection(etable, etable.length());
	}

	/**
	 * True means the next toggle will reveal the password.
	 */
	boolean isChecked = true;

	/**
	 * Phone number last read from the input by Submit or getVerificationCode. CreateAccountTask
	 * and gotoMainAndSaveSPF_register read it later, so one of those must have run first.
	 */
	String phone = null;

	/**
	 * Double taps are ignored through AppUtils.isDoubleClick. Checks run in order (phone
	 * non-empty, phone format, code non-empty, password non-empty, password length) and stop at
	 * the first failure with a toast. The password is not trimmed, so spaces count: "12345" fails
	 * the minimum, while "12345 " passes.
	 */
	private void Submit() {
		if (!AppUtils.isDoubleClick()) {
			phone = String.valueOf(phone_edit.getText()).trim();
			if (!StringUtils.isNotEmpty(phone)) {
				mToast.show(getString(R.string.hm_phone_nodata));
				phone_edit.requestFocus();
				return;
			}
			// 判断手机号码格式是否合法
			if (!StringUtils.isMobileNumber(phone)) {
				mToast.show(getString(R.string.hm_phone_error));
				phone_edit.requestFocus();
				return;
			}
			
			code = String.valueOf(msg_verify_edit.getText()).trim();
			if (!StringUtils.isNotEmpty(code)) {
				mToast.show(getString(R.string.hm_msg_verify_code_nodata));
				return;
			}
			
			String pwd = String.valueOf(pwd_edit.getText());
			// 判断输入的密码是否为空或长度不合法
			if (!StringUtils.isNotEmpty(pwd)) {
				mToast.show(getString(R.string.hm_pwd_nodata));
				pwd_edit.requestFocus();
				return;
			} else if (pwd.length() < 6) { // 密码最短位数
				// The resource text holds a # placeholder that is replaced with the minimum, 6.
				String pwdmin = getString(R.string.hm_pwd_is6).replace("#",
						String.valueOf(6));
				mToast.show(pwdmin);
				pwd_edit.requestFocus();
				return;
			}
			
			// Token previously stored under verify_token, or an empty string when none has been
			// saved.
			String vToken = (String)PreferenceUtils.get(mContext,
					"verify_token", "");
			
            getRegisterFinish(phone, pwd, code,vToken);
			
			
		}
	}
	
	/**
	 * The action string given to initBroadcastReceiver is the one handleCBroadcast compares
	 * against to recognise the reply. Phone and password go to preferences before sending;
	 * CreateAccountTask reads the password back from user_register_pwd.
	 */
	private void getRegisterFinish(String mobile, String pwd,
			String validCode,String vToken) {
		
		String strAction = ActionCode.HM_ACTION_RegisterFinish.getCode();

		initBroadcastReceiver(strAction);

		// 保存输入的手机号
		PreferenceUtils.put(mContext, "user_register_mobile_phone", mobile);
		// 保存输入的密码
		PreferenceUtils.put(mContext, "user_register_pwd", pwd);

		new AccountRequest(mContext).finishRegister(strAction,mobile, pwd,validCode, vToken);
	}
	
	/**
	 * Verification code read by Submit from the code field, trimmed.
	 */
	private String code = null;
	
	

	/**
	 * Resend-area handler: runs the same phone checks as Submit, but without moving focus, before
	 * requesting a code.
	 */
	private void getVerificationCode() {
		// 重复点击判断
		if (!AppUtils.isDoubleClick()) {
			phone = String.valueOf(phone_edit.getText()).trim();

			// 判断手机号码是否输入
			if (!StringUtils.isNotEmpty(phone)) {
				mToast.show(getString(R.string.hm_phone_nodata));
				return;
			}
			// 判断手机号码格式是否合法
			if (!StringUtils.isMobileNumber(phone)) {
				mToast.show(getString(R.string.hm_phone_error));
				return;
			}

			getVerificationCode(phone);
		}
	}

	/**
	 * The progress dialog opened here is closed by handleBaseMessage, which dismisses it on every
	 * message. The request carries the registration scene value and the action handleCBroadcast
	 * matches for code replies.
	 */
	private void getVerificationCode(String phone) {
		loadProgressDialog(getString(R.string.hm_request_get_verify));
		// 获取验证码
		final String strAction = ActionCode.HM_ACTION_Verification_code
				.getCode();
		initBroadcastReceiver(strAction);
		// 保存输入的手机号
		PreferenceUtils.put(mContext, "user_register_mobile_phone", phone);
		// 发送目的：注册
		int sendPurpose = VerifyCodeScene.Regist.getValue();
		new UserService(mContext).sendVerificationCode(strAction, phone, sendPurpose);
	}

	/**
	 * Does nothing unless the response, its data and its user are all non-null. It then records
	 * the mobile login way and copies into preferences the uid, the phone, the nickname and icon
	 * saved during registration, the sex, the region codes with labels, and the token. Finally it
	 * deletes the temporary user_register_* keys and replaces this screen with
	 * MainFragmentActivity.
	 */
	final void gotoMainAndSaveSPF_register(ResponseVO<UserVO> bean) {
		if (bean != null && bean.getData() != null) {
			if (bean.getData().getUser() != null) {
				// 标志为手机登录
				String valueLoginWay = LoginPlatform.Mobile.getValue();
				PreferenceUtils.put(mContext, "user_LoginWay", valueLoginWay);

				UserBO userBO = bean.getData().getUser();
				// 用户uid
				if (userBO.getUid() != DefaultValues.Default.getValue()) {
					PreferenceUtils.put(mContext, "user_use_uid",
							userBO.getUid());
				}

				// 登录手机号
				PreferenceUtils.put(mContext, "user_use_mobile_phone", phone);
				Object nickname = PreferenceUtils.get(mContext,
						"user_register_nickname", "");
				// 用户昵称
				PreferenceUtils.put(mContext, "user_use_nickname", nickname);

				Object user_register_icon = PreferenceUtils.get(
						mContext, "user_register_icon", "");
				// 用户头像
				PreferenceUtils
						.put(mContext, "user_use_icon", user_register_icon);

				if (userBO.getSex() != null) {
					// 用户性别
					PreferenceUtils.put(mContext, "user_use_sex", userBO.getSex());
				}

				// A province is saved only when its code is non-empty and resolves to a non-empty
				// label. Any exception from the lookup is swallowed, so the rest of the profile is
				// still saved.
				String pcode = (userBO.getProvince() != null) ? userBO
						.getProvince().getCode() : null;
				// 保存省份
				if (StringUtils.isNotEmpty(pcode)) {
					try {
						String pname = UserInfoFormatter.getRegionLabel(mContext,
								pcode);
						if (StringUtils.isNotEmpty(pname)) {
							PreferenceUtils.put(mContext,
									"myself_mod_prov_code_NEW", pcode);
							PreferenceUtils.put(mContext, "myself_mod_prov_label",
									pname);
						}
					} catch (Exception e) {
					}
				}

				// City follows the same rule as province, resolved with the sub-region lookup.
				String cpcode = (userBO.getCity() != null) ? userBO.getCity()
						.getCode() : null;

				// 保存城市
				if (StringUtils.isNotEmpty(cpcode)) {
					try {
						String cpname = UserInfoFormatter.getSubRegionLabel(
								mContext, cpcode);
						if (StringUtils.isNotEmpty(cpname)) {
							PreferenceUtils.put(mContext,
									"myself_mod_city_code_NEW", cpcode);
							PreferenceUtils.put(mContext, "myself_mod_city_label",
									cpname);
						}
					} catch (Exception e) {
					}
				}

				if (userBO.getToken() != null) {
					PreferenceUtils.put(mContext, "login_token",
							userBO.getToken());
				}

				// Temporary registration keys are removed only after their values were copied into
				// the user_use_* keys above.
				PreferenceUtils.remove(mContext, "user_register_mobile_phone"); // 注册时手机号
				PreferenceUtils.remove(mContext, "user_register_pwd"); // 注册时设置密码
				PreferenceUtils.remove(mContext, "user_register_nickname"); // 注册时昵称
				PreferenceUtils.remove(mContext, "user_register_icon"); // 用户头像
				PreferenceUtils.remove(mContext, "user_register_sex"); // 注册时 性别
				PreferenceUtils.remove(mContext, "user_register_age");

				CStartActivity(this, MainFragmentActivity.class);
				this.finish();
			}
		}
	}

	EditText msg_verify_edit;
	ImageView msg_verify_edit_del;
	private ImageView msg_verify_edit_front;
	private LinearLayout msg_verify_agin_layout;
	private TextView msg_verify_agin_tv, msg_verify_agin_time;
	private View msg_verify_edit_line;
	
	private TextView bottom_login;
	private TextView bottom_look;

	/**
	 * Finds every view and wires listeners. The activity itself handles clicks for submit, the
	 * three clear buttons, the eye icon, the terms link, the resend area and both bottom links.
	 * The right title button also submits, through HandleRightNavBtn.
	 */
	private void initView() {
		initTitleNavBar();
		mTitleTextView.setText(R.string.hm_register_title_hint);
		showLeftNavBtn(R.drawable.hm_d_title_back_selecter);
		showRightTxtBtn(getString(R.string.hms_next_hint));
		setTitleGone();

		// 手机号码
		phone_edit = (EditText) findViewById(R.id.phone_edit);
		phone_edit_del = (ImageView) findViewById(R.id.phone_edit_del);
		phone_edit_line = findViewById(R.id.phone_edit_line);
		phone_edit_front = (ImageView) findViewById(R.id.phone_edit_front);
		pwd_edit = (EditText) findViewById(R.id.pwd_edit);
		pwd_edit_del = (ImageView) findViewById(R.id.pwd_edit_del);

		pwd_edit_line = findViewById(R.id.pwd_edit_line);
		pwd_edit_front = (ImageView) findViewById(R.id.pwd_edit_front);

		pwd_edit_look = (ImageView) findViewById(R.id.pwd_edit_look);
		submit_btn = (Button) findViewById(R.id.submit_btn);

		info_server = (TextView) findViewById(R.id.info_server);

		phone_edit.addTextChangedListener(new TextWatcher_phone(this));
		phone_edit.setOnFocusChangeListener(new MyTextOnFocusChangeListener_phone(
				RegisterActivity.this));
		phone_edit_del.setOnClickListener(this);

		pwd_edit.addTextChangedListener(new TextWatcher_pwd(this));
		pwd_edit.setOnFocusChangeListener(new MyTextOnFocusChangeListener_pwd(
				RegisterActivity.this));
		pwd_edit_del.setOnClickListener(this);
		pwd_edit_look.setOnClickListener(this);

		submit_btn.setOnClickListener(this);
		info_server.setOnClickListener(this);

		// 验证码
		msg_verify_edit = (EditText) findViewById(R.id.msg_verify_edit);
		msg_verify_edit_del = (ImageView) findViewById(R.id.msg_verify_edit_del);
		msg_verify_edit_front = (ImageView) findViewById(R.id.msg_verify_edit_front);
		msg_verify_edit_line = findViewById(R.id.msg_verify_edit_line);
		msg_verify_agin_layout = (LinearLayout) findViewById(R.id.msg_verify_agin_layout);
		msg_verify_agin_tv = (TextView) findViewById(R.id.msg_verify_agin_tv);
		msg_verify_agin_time = (TextView) findViewById(R.id.msg_verify_agin_time);

		msg_verify_edit.addTextChangedListener(new VsMsgTextWatcher(this));
		msg_verify_edit
				.setOnFocusChangeListener(new MyTextOnFocusChangeListener_verif(
						RegisterActivity.this));
		msg_verify_edit_del.setOnClickListener(this);
		msg_verify_agin_layout.setOnClickListener(this);
		
		
		bottom_login=(TextView)findViewById(R.id.bottom_login);
		
		// Characters 7 up to, but not including, 9 of the login prompt are coloured. The resource
		// text must be at least 9 characters long, or setSpan throws.
		SpannableString spStr= new SpannableString(getString(R.string.hm_regist_login_btn));
		
		spStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.hm_main_color_registlogin)), 7, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		bottom_login.setText(spStr);
		bottom_login.setMovementMethod(LinkMovementMethod.getInstance()); // 链接生效
		bottom_login.setOnClickListener(this);
		
		bottom_look=(TextView)findViewById(R.id.bottom_look);
		bottom_look.setOnClickListener(this);

	}

	/**
	 * 退出当前页面
	 */
	private void showExitDialog() {
		// Only finishes the activity; no dialog is shown.
		this.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key closes the screen, and the event is still passed on to the base class.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			showExitDialog();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void HandleLeftNavBtn() {
		showExitDialog();
	}

	@Override
	protected void HandleRightNavBtn() {
		Submit();
	}

	/**
	 * Message code for one countdown tick.
	 */
	private final char MSG_ID_UI_Count = 0x14A; // 显示手机验证码时间

	/**
	 * Seconds left before resending is allowed. It is set from the server's expire_time, or 60
	 * when that is 0 or no data came back, and each MSG_ID_UI_Count tick decrements it.
	 */
	private int countPercent = 0; // 手机验证码 时间大小控制

	@Override
	protected void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);
		dismissProgressDialog();
		Bundle bd = msg.getData();
		String strMsg = bd.getString("msg");
		switch (msg.what) {
		case MSG_ID_Show_Fail:
			mToast.show(strMsg);
			break;
		case MSG_ID_Show_Success:
			// 直接跳转到 完善信息的页面
			ResponseVO resBean = (ResponseVO) msg.obj;
			if (resBean != null && resBean.getData() != null
					&& ((CValidCodeBean) resBean.getData()).getToken() != null) {
				PreferenceUtils.put(mContext, "verify_token",
						((CValidCodeBean) resBean.getData()).getToken());
				CStartActivity(this, RegisterUserInfoActivity.class);
				this.finish();
			} else {
				mToast.show(this.getString(R.string.hm_fail));
			}
			break;
		// The dialog's OK button goes through okBtmListener to the login page.
		case MSG_ID_Show_Fail_Mobile_Have:
			showYesNoDialog(null, strMsg, null, null,
					new okBtmListener(this), null,
					(String) null);
			break;
		case MSG_ID_Get_Verify_Success:
			// From a successful code request: toasts a confirmation with the phone and starts the
			// countdown. When the reply has no data, the failure toast is shown but the countdown
			// still starts at 60, so resending is blocked either way.
			ResponseVO resBean2 = (ResponseVO) msg.obj;
			if (resBean2.getData() != null) {
				mToast.show(getString(R.string.hm_app_name)
						+ getString(R.string.hm_msg_verify_hint1)
						+ Html.fromHtml("<B>" + phone + "</B>"));

				// 验证码返回时间
				if (String.valueOf(((CValidCodeBean) resBean2.getData())
						.getExpire_time()) == null
						|| ((CValidCodeBean) resBean2.getData())
								.getExpire_time() == 0) {
					countPercent = 60;
				} else {
					countPercent = ((CValidCodeBean) resBean2.getData())
							.getExpire_time();
				}
				mBaseHandler.sendEmptyMessage(MSG_ID_UI_Count);
			} else {
				mToast.show(this.getString(R.string.hm_fail));
				countPercent = 60;
				mBaseHandler.sendEmptyMessage(MSG_ID_UI_Count);
			}
			break;
		// Each tick decrements the count and reposts itself one second later while the count is
		// above 1, keeping the resend area disabled. Starting at 60, the first tick shows 59s and
		// the last shown is 1s; the next tick finds 1, stops reposting and brings the resend text
		// back.
		case MSG_ID_UI_Count: // 显示倒计时的文字
			// 每隔一秒更新一次倒计时
			if (countPercent > 1) {
				countPercent--;
				msg_verify_agin_layout.setEnabled(false);
				msg_verify_agin_time.setText(countPercent + "s");
				msg_verify_agin_time.setVisibility(View.VISIBLE);
				msg_verify_agin_tv.setVisibility(View.GONE);
				mBaseHandler.sendEmptyMessageDelayed(MSG_ID_UI_Count, 1000);
			} else {
				msg_verify_agin_layout.setEnabled(true);
				msg_verify_agin_time.setVisibility(View.GONE);
				msg_verify_agin_tv.setVisibility(View.VISIBLE);
			}

			break;
		default:
			break;
		}
	}

	/**
	 * OK handler of the phone-already-registered dialog: opens the login page and closes this
	 * screen so it is not left behind it.
	 */
	private class okBtmListener implements DialogInterface.OnClickListener {

		final RegisterActivity activity;
		
		public okBtmListener(RegisterActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// 跳转到 登陆页面
			CStartActivity(this.activity.mContext, LoginActivity.class);
			// 手机 已 存在 后 ，跳转回 登陆页面 要关闭当前页面。
			this.activity.finish();// 退出
		}

	}

	@Override
	protected void handleCBroadcast(Context context, Intent inIntent) {
		super.handleCBroadcast(context, inIntent);
		String strJson = inIntent.getStringExtra(IntentKey.MSG.getKey());

		String strAction = inIntent.getAction();
		Message msg = mBaseHandler.obtainMessage();
		Bundle bd = new Bundle();

		if (ActionCode.HM_ACTION_RegisterFinish.getCode().equals(strAction)) {

			ResponseVO<CValidCodeBean> result = new ResponseVO<CValidCodeBean>();
			RegisterApi registerApi = new RegisterApi(context);
			result = registerApi.bindMobilePhone(strJson);

			if (result != null
					&& result.getStatus() == ResultCode.Success.getCode()) {
				msg.what = MSG_ID_Show_Success;
				msg.obj = result;

			} else if (result != null
					&& result.getStatus() == ResultCode.Fail_Mobile_Have
							.getCode()) {
				msg.what = MSG_ID_Show_Fail_Mobile_Have;
				bd.putString("msg", getString(R.string.hm_register_phone_have));
			} else {
				msg.what = MSG_ID_Show_Fail;
				bd.putString("msg", result != null ? result.getMsg()
						: getString(R.string.hm_fail));
			}
		} else if (ActionCode.HM_ACTION_Verification_code.getCode().equals(
				strAction)) {
			// 获取验证码
			ResponseVO<CValidCodeBean> result = new ResponseVO<CValidCodeBean>();
			result = new ValidCodeApi(context).requestValidCode(strJson);

			if (result != null
					&& result.getStatus() == ResultCode.Success.getCode()) {
				msg.what = MSG_ID_Get_Verify_Success;
				msg.obj = result;
			} else if (result != null
					&& result.getStatus() == ResultCode.Fail_Mobile_Have
							.getCode()) {
				msg.what = MSG_ID_Show_Fail_Mobile_Have;
				bd.putString("msg", getString(R.string.hm_register_phone_have));
			} else {
				msg.what = MSG_ID_Show_Fail;
				bd.putString("msg", result != null ? result.getMsg()
						: getString(R.string.hm_fail));
			}
		}
		// The bundle is attached in every branch, so handleBaseMessage's bd.getString never sees a
		// null bundle.
		msg.setData(bd);
		mBaseHandler.sendMessage(msg);
	}

	/**
	 * Runs CreateAccountTask on a new thread so the chat-server call stays off the UI thread; its
	 * results return through runOnUiThread.
	 */
	private void getHXRegister (ResponseVO<UserVO> account) {
        new Thread(new CreateAccountTask(this,account)).start();
    }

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

	/**
	 * The layout must be set before initView, because initView looks up every view by id.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppConfig.getInstance().addActivity(this);
		setContentView(R.layout.hm_activity_register);

		initView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens the look-home dialog that lets the user browse by gender.
		case R.id.bottom_look:
	    	showDialog_lookHomePage(this.mContext, this.mBaseHandler);
			break;
			
		case R.id.bottom_login:
			CStartActivity(this, LoginActivity.class);
			// 跳转到登陆页面后关闭当前页面
			this.finish();// 退出
			break;
		// Opens the terms page in the in-app browser, titled with the terms string minus its 《 and
		// 》 brackets.
		case R.id.info_server:
			// 服务条款
			Intent browserIntent = new Intent();
			browserIntent.setClass(mContext, CBrowserActivity.class);
			String strUrl = AppConfig.getInstance().protocolUrl;
			browserIntent.putExtra(IntentKey.BrowsweUrl.getKey(),
					strUrl);
			String strTitle = getString(R.string.hm_register_server_tv).replace(
					"《", "").replace("》", "");
			browserIntent.putExtra(IntentKey.BrowsweTitle.getKey(),
					strTitle);
			startActivity(browserIntent);
			break;
		case R.id.submit_btn:
			Submit();

			break;
		// The eye icon and the password's left icon share the visibility toggle.
		case R.id.pwd_edit_look:
		case R.id.pwd_edit_front:
			MyOnCheckedChangeListener_pwd2();

			break;
		case R.id.msg_verify_agin_layout:
			// 验证码
			getVerificationCode();
			break;
		// The three clear buttons empty their field; each text watcher then hides its button
		// again.
		case R.id.pwd_edit_del:
			pwd_edit.setText("");
			break;
		case R.id.phone_edit_del:
			phone_edit.setText("");
			break;
		case R.id.msg_verify_edit_del:
			msg_verify_edit.setText("");
			break;

		default:
			break;
		}
	}

	/**
	 * 手机号文本输入监听器
	 * 
	 */
	private class TextWatcher_phone implements TextWatcher {
		final RegisterActivity activity;
		
		TextWatcher_phone (RegisterActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int arg2, int arg3) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		/**
		 * Shows the clear button only while the trimmed text is non-empty, so input made only of
		 * spaces keeps it hidden.
		 */
		@Override
		public void afterTextChanged(Editable s) {
			if (activity.phone_edit.getText().toString().trim().length() > 0) {
				activity.phone_edit_del.setVisibility(View.VISIBLE);
			} else {
				activity.phone_edit_del.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 文本框焦点变化监听器
	 * 
	 */
	private class MyTextOnFocusChangeListener_phone implements
			android.view.View.OnFocusChangeListener {
		
		final RegisterActivity activity;
		
		public MyTextOnFocusChangeListener_phone (RegisterActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onFocusChange(View v, boolean hasFocus) {

		}
	}

	/**
	 * 文本框焦点变化监听器
	 * 
	 */
	private class MyTextOnFocusChangeListener_verif implements
			android.view.View.OnFocusChangeListener {
		final RegisterActivity activity;
		
		MyTextOnFocusChangeListener_verif (RegisterActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onFocusChange(View v, boolean hasFocus) {

		}

	}

	/**
	 * 验证码文本输入监听器
	 * 
	 */
	private class VsMsgTextWatcher implements TextWatcher {
		final RegisterActivity activity;
		
		VsMsgTextWatcher (RegisterActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int arg2, int arg3) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Same rule as the phone watcher, applied to the verification code field and its clear
			// button.
			if (activity.msg_verify_edit.getText().toString().trim().length() > 0) {
				activity.msg_verify_edit_del.setVisibility(View.VISIBLE);
			} else {
				activity.msg_verify_edit_del.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 文本框焦点变化监听器
	 * 
	 */
	private class MyTextOnFocusChangeListener_pwd implements
			android.view.View.OnFocusChangeListener {
		final RegisterActivity activity;
		
		MyTextOnFocusChangeListener_pwd (RegisterActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onFocusChange(View v, boolean hasFocus) {

		}
	}

	/**
	 * 文本输入监听器密码框
	 * 
	 */
	private class TextWatcher_pwd implements TextWatcher {
		final RegisterActivity activity;
		
		TextWatcher_pwd (RegisterActivity activity) {
			this.activity = activity;
		}
		

		@Override
		public void onTextChanged(CharSequence s, int start, int arg2, int arg3) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		/**
		 * Shows the clear button while the trimmed password is non-empty. Once the trimmed length
		 * exceeds 16, the max-length toast repeats on every change; the input is not shortened, so
		 * typing a 17th and then an 18th character shows it twice.
		 */
		@Override
		public void afterTextChanged(Editable s) {

			String firname = activity.pwd_edit.getText().toString().trim();
			if (firname.length() > 0) {
				activity.pwd_edit_del.setVisibility(View.VISIBLE);

				// 密码最长位数
				if (firname.length() > 16) {
					String pwdmax = activity.getString(R.string.hm_pwd_is16)
							.replace(
									"#",
									String.valueOf(16));
					activity.mToast.show(pwdmax);
				}
			} else {
				activity.pwd_edit_del.setVisibility(View.GONE);
			}
		}

	}
	
	/**
	 * Builds a cancelable dialog with alpha 0.8 and background dim 0.9, holding boy, girl and
	 * cancel rows. Touching outside or pressing back triggers DialogCancelListener. The boy and
	 * girl rows save a gender filter and open the home screen, and the cancel row just closes the
	 * dialog.
	 */
	public void showDialog_lookHomePage(final Activity context,final Handler mHandler) {
    	
    	final Dialog dialog = new Dialog(context, R.style.CommonDialogStyle);
    	
		View view = View.inflate(context, R.layout.hm_dialog_look_homepage, null);
			
		dialog.setContentView(view);
			
    	dialog.setCanceledOnTouchOutside(true);
    	
    	dialog.setCancelable(true);
    	
	 	Window dialogWindow = dialog.getWindow();
	 	
	 	WindowManager.LayoutParams lp = dialogWindow.getAttributes();
	 	
	 	lp.alpha = 0.8f; // 透明度   
        lp.dimAmount=0.9f;  //黑暗度   
        
        dialogWindow.setAttributes(lp); 
		
		dialog.show();
		
		// Listeners are attached after show(); they hold this same dialog so each one can close
		// it.
		dialog.setOnCancelListener(new DialogCancelListener(this,dialog));
		
		LinearLayout lookBoyLayout = (LinearLayout) view.findViewById(R.id.lookboy_ll);
		LinearLayout lookGirlLayout = (LinearLayout) view.findViewById(R.id.lookgirl_ll);
		
		LinearLayout cancelLayout = (LinearLayout) view.findViewById(R.id.cancel_ll);
    	
    	lookBoyLayout.setOnClickListener(new LookBoyListener(this,dialog,context));
    	
    	lookGirlLayout.setOnClickListener(new LookGirlListener(this,dialog,context));
    	
    	cancelLayout.setOnClickListener(new CancelClickListener(this,dialog));
	 }
		
}
