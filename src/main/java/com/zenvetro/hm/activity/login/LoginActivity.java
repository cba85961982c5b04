/*
 * Runs the phone-and-password login screen: Submit validates the two fields, getLogin registers a
 * broadcast receiver for the login action and starts LoginClient, and the reply comes back through
 * handleCBroadcast. handleCBroadcast turns the reply into a Message for mBaseHandler, and
 * handleBaseMessage closes the progress dialog and then shows an error or stores the user's data
 * in preferences before opening the next screen. The phone number is kept under
 * "user_login_mobile_phone" between the request and the reply, so getLogin must run before the
 * success path reads it back. The screen also links to password reset and registration, and offers
 * a dialog that opens the home page filtered by a chosen gender.
 */
package com.zenvetro.hm.activity.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvetro.common.activity.CBaseActivity;
import com.zenvetro.hm.activity.main.MainFragmentActivity;
import com.zenvetro.hm.activity.register.RegisterActivity;
import com.zenvetro.hm.activity.register.RegisterUserInfoActivity;
import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.user.UserBO;
import com.zenvetro.hm.model.user.UserVO;
import com.misano.circle.V500.ActionCode;
import com.misano.circle.V500.AppConfig;
import com.misano.circle.V500.AppUtils;
import com.misano.circle.V500.DefaultValues;
import com.misano.circle.V500.GenderFilter;
import com.misano.circle.V500.IntentKey;
import com.misano.circle.V500.LoginClient;
import com.misano.circle.V500.LoginPlatform;
import com.misano.circle.V500.PageCode;
import com.misano.circle.V500.PreferenceUtils;
import com.misano.circle.V500.ResponseParser;
import com.misano.circle.V500.ResultCode;
import com.misano.circle.V500.StringUtils;
import com.misano.circle.V500.UserInfoFormatter;
import com.misano.circle.activity.main.YcHomeActivity;
import com.misano.yuanquan.R;

/**
 * Relies on CBaseActivity's hooks (handleCBroadcast, handleBaseMessage, HandleLeftNavBtn,
 * HandleRightNavBtn) and on its mContext, mToast and mBaseHandler members; every view click on
 * this screen is routed to onClick.
 */
public class LoginActivity extends CBaseActivity implements OnClickListener {

	/**
	 * These char constants widen to int, so they match msg.what in handleBaseMessage's int switch;
	 * they only need to differ from each other and from the default 0.
	 */
	private final char MSG_ID_Show_Success = 201;
	private final char MSG_ID_Show_Fail = 200;

	private Button submit_btn;// 提交按钮

	private TextView bottom_regist;
	private TextView bottom_look;

	private TextView reset_pwd;

	EditText phone_edit;
	ImageView phone_edit_del;
	private View phone_edit_line;
	private ImageView phone_edit_front;
	EditText pwd_edit;
	ImageView pwd_edit_del;
	private View pwd_edit_line;
	private ImageView pwd_edit_front;
	private ImageView pwd_edit_look;

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		// 登录
		case R.id.submit_btn:
			this.Submit();
			break;
		/**************************** 输入框后面的图标 ****************************/
		// 手机号码
		case R.id.phone_edit_del:
			// Clearing the text fires TextWatcher_phone, which then hides the delete icon again.
			phone_edit.setText("");
			break;
		// The eye icon and the front icon both call the same toggle, so either one flips the
		// password visibility.
		case R.id.pwd_edit_look:
			MyOnCheckedChangeListener_pwd2();
			break;
		case R.id.pwd_edit_front:
			MyOnCheckedChangeListener_pwd2();
			break;
		// 密码
		case R.id.pwd_edit_del:
			pwd_edit.setText("");
			break;
		// 重置密码
		case R.id.reset_pwd:
			// The typed phone is forwarded only when non-empty, so the reset page can prefill it;
			// Pageid tells that page it was opened from login, and the login screen finishes
			// itself.
			String phone = String.valueOf(phone_edit.getText()).trim();
			Intent intent = new Intent(mContext, ResetPwd1Activity.class);
			if (phone != null && !"".equals(phone)) {
				intent.putExtra(IntentKey.Phone.getKey(), phone);
			}
			intent.putExtra(IntentKey.Pageid.getKey(), PageCode.LoginActivity.getCode());
			this.CStartActivity(this, intent);
			finish();
			break;
		/************************** 注册与看首页 **************************/
		// 注册
		case R.id.bottom_regist:
			// Registration replaces this screen, because finish() follows the start call.
			this.CStartActivity(this, RegisterActivity.class);// 注册
			finish();
			break;
		// 看首页
		case R.id.bottom_look:
			// Unlike reset and register, this branch keeps the login screen open underneath the
			// dialog.
			this.showDialog_lookHomePage(mContext, mBaseHandler);
			break;
		default:
			break;
		}

		return;
	}

	// 切换
	boolean isChecked = true;

	/**
	 * isChecked true means the password is currently masked; each call swaps the input type and
	 * the eye icon and flips the flag, so the two always stay in step.
	 */
	private void MyOnCheckedChangeListener_pwd2() {

		if (isChecked) {
			pwd_edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			isChecked = false;
			pwd_edit_look.setImageResource(R.drawable.hm_regist_userpwd_showpwd_select);
		} else {
			pwd_edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			isChecked = true;
			pwd_edit_look.setImageResource(R.drawable.hm_regist_userpwd_showpwd);
		}
		// 光标移动到文字最后
		Editable etable = pwd_edit.getText();
		// Changing the input type can move the cursor, so it is put back after the last character.
		Selection.setSelection(etable, etable.length());
	}

	/**
	 * 提交
	 */
	private void Submit() {
		// 防止快速点击
		if (AppUtils.isDoubleClick()) {
			// Repeated taps within AppUtils' double-click window are ignored, so only one login
			// request is sent.
			return;
		}

		// 手机号码
		String mobilePhone = String.valueOf(phone_edit.getText()).trim().replaceAll(" ", "").replaceAll("-", "");
		// The password is not trimmed, so spaces count toward its length, while the phone has
		// spaces and dashes removed; for example "138 0013-8000" is checked as "13800138000".
		String pwd = String.valueOf(pwd_edit.getText());
		// 验证
		if (!StringUtils.isNotEmpty(mobilePhone)) {
			// The checks run in order and stop at the first failure: empty phone, bad phone
			// format, empty password, then a password that is too short. Each failure shows a
			// toast and focuses the field at fault.
			mToast.show(getString(R.string.hm_phone_nodata));
			phone_edit.requestFocus();
			return;
		}
		if (!StringUtils.isMobilePhone(mobilePhone)) {
			mToast.show(getString(R.string.hm_phone_error));
			phone_edit.requestFocus();
			return;
		}
		if (!StringUtils.isNotEmpty(pwd)) {
			mToast.show(getString(R.string.hm_pwd_nodata));
			pwd_edit.requestFocus();
			return;
		}
		if (pwd.length() < 6) {
			String minmsg_is6 = getString(R.string.hm_pwd_is6);
			int minlength = 6;
			// The resource text uses "#" as a placeholder, so the 6 is inserted into the message
			// here.
			String minmsg = minmsg_is6.replace("#", String.valueOf(minlength));
			mToast.show(minmsg);
			pwd_edit.requestFocus();
			return;
		}

		// 调用服务
		this.getLogin(mobilePhone, pwd);
	}

	/**
	 * 登录请求
	 * 
	 * @param mobilePhone
	 *            手机号码
	 * @param pwd
	 *            登录密码
	 */
	private void getLogin(String mobilePhone, String pwd) {

		// The progress dialog stays up until handleBaseMessage receives any message, whether
		// success, failure or another action.
		loadProgressDialog(getString(R.string.hm_request_login_title));

		// 获取action_login
		String action_login = ActionCode.HM_ACTION_Login.getCode();
		// 需要监听的广播
		initBroadcastReceiver(action_login);

		// 保存手机号码到本地
		PreferenceUtils.put(mContext, "user_login_mobile_phone", mobilePhone); // 手机号码
		// The phone is saved so gotoMainAndSaveSPF_login can copy it after success; any stored
		// password key is removed rather than written.
		PreferenceUtils.remove(mContext, "user_login_pwd"); // 密码不保存到本地

		// 登录
		LoginClient login = new LoginClient(mContext);
		// The receiver for action_login is registered before this call, so the reply broadcast can
		// be caught when it arrives.
		login.login(action_login, mobilePhone, pwd);

		return;
	}

	@Override
	protected void onPause() {
		super.onPause();
	};

	@Override
	protected void onResume() {
		super.onResume();
	};

	/**
	 * 点退出按钮的方法
	 */
	private void showExitDialog() {
		// Closes the screen directly; no confirmation dialog is shown despite the method name.
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK: {
			// The activity is finished first, and super.onKeyDown then still gets the back key.
			showExitDialog();
			break;
		}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 广播中接收到数据的处理
	 * 
	 * @param context
	 *            广播上下文
	 * @param intent
	 *            广播内容
	 */
	@Override
	protected void handleCBroadcast(Context context, Intent intent) {
		// Every broadcast ends in exactly one message to mBaseHandler. A non-login action sends
		// the default what of 0, which handleBaseMessage ignores apart from closing the progress
		// dialog.
		super.handleCBroadcast(context, intent);

		String msg = intent.getStringExtra(IntentKey.MSG.getKey()); // 返回的数据
		String action = intent.getAction(); // 广播中的方法
		// 要求父类做的事情
		Message curMessage = mBaseHandler.obtainMessage();

		// Bundle里携带的数据
		Bundle data = new Bundle();

		// 登录
		if (ActionCode.HM_ACTION_Login.getCode().equals(action)) {
			// 需要返回的结果
			ResponseVO<UserVO> response = new ResponseVO<UserVO>();
			// 返回的数据处理
			ResponseParser result = new ResponseParser(context);

			// 对返回的数据进行处理
			response = result.parseUserResponse(msg);
			// 处理返回的数据
			if (response != null && response.getStatus() == ResultCode.Success.getCode()) { // 成功
				// On success the whole parsed response travels in obj; on failure only the
				// server's text goes in the Bundle, and it is null when the parser returned
				// nothing.
				curMessage.what = MSG_ID_Show_Success;
				curMessage.obj = response;
			} else { // 失败
				curMessage.what = MSG_ID_Show_Fail;
				data.putString("msg", response != null ? response.getMsg() : null);
			}
		}
		curMessage.setData(data);
		mBaseHandler.sendMessage(curMessage);

		return;
	}

	@Override
	protected void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);
		int msgID = msg.what;
		// 取消对话窗
		dismissProgressDialog();
		switch (msgID) {
		case MSG_ID_Show_Fail: { // 失败
			// On failure, a lost network connection takes precedence: the generic no-network toast
			// replaces the server's message.
			PreferenceUtils.remove(mContext, "user_login_pwd");
			if (!AppUtils.isNetworkConnected(this)) {
				mToast.show(getString(R.string.hm_no_network));
				break;
			}
			mToast.show(msg.getData().getString("msg"));
			break;
		}
		case MSG_ID_Show_Success: { // 成功
			// 返回的数据
			@SuppressWarnings("unchecked")
			ResponseVO<UserVO> data = (ResponseVO<UserVO>) msg.obj;
			// 获取列表
			if (data != null && data.getData() != null) {

				// Success status alone is not enough: the response must also carry data before the
				// user is sent on.
				mToast.show(getString(R.string.hm_login_sucess));

				this.gotoMainAndSaveSPF_login(data);

			} else {
				mToast.show(getString(R.string.hm_fail));
			}
			break;
		}
		default:
			break;
		}
		;
	}

	/**
	 * 跳转到主界面，同时保存用户的信息
	 */
	private void gotoMainAndSaveSPF_login(ResponseVO<UserVO> data) {
		// Nothing happens unless the response holds a user, and in that case the login screen
		// stays open with no navigation.
		if (data != null) {
			if (data.getData() != null && data.getData().getUser() != null) {
				PreferenceUtils.put(mContext, "user_LoginWay", LoginPlatform.Mobile.getValue()); // 登录标志

				UserBO userBO = data.getData().getUser();
				// 保存用户信息
				if (userBO.getUid() != DefaultValues.Default.getValue()) {
					// The uid is stored only when it differs from DefaultValues.Default, so an
					// unset sentinel never overwrites a saved uid.
					PreferenceUtils.put(mContext, "user_use_uid", userBO.getUid()); // uid
				}

				// Reads back the number getLogin saved and falls back to "" if it is missing.
				String mobilePhone = String.valueOf(PreferenceUtils.get(mContext, "user_login_mobile_phone", ""));
				PreferenceUtils.put(mContext, "user_use_mobile_phone", mobilePhone); // 电话号码

				if (StringUtils.isNotEmpty(userBO.getNickname())) {
					PreferenceUtils.put(mContext, "user_use_nickname", userBO.getNickname()); // 昵称
				}

				if (StringUtils.isNotEmpty(userBO.getIcon())) {
					PreferenceUtils.put(mContext, "user_use_icon", userBO.getIcon()); // 头像
				}

				if (StringUtils.isNotEmpty(userBO.getSex())) {
					PreferenceUtils.put(mContext, "user_use_sex", userBO.getSex()); // 性别
				}

				// A province code is stored only when a non-empty label is found for it. Lookup
				// exceptions are swallowed, so a bad region code skips this step and login still
				// completes.
				String province_code = userBO.getProvince() == null ? null : userBO.getProvince().getCode();
				if (StringUtils.isNotEmpty(province_code)) {
					String province_label = null;
					try {
						province_label = UserInfoFormatter.getRegionLabel(mContext, province_code);
						if (StringUtils.isNotEmpty(province_label)) {
							PreferenceUtils.put(mContext, "myself_mod_prov_code_NEW", province_code); // 保存省 区号
							PreferenceUtils.put(mContext, "myself_mod_prov_label", province_label);
						}
					} catch (Exception e) {
					}
				}
				// Works the same way as the province block, using the sub-region label lookup.
				String city_code = userBO.getCity() == null ? null : userBO.getCity().getCode();
				if (StringUtils.isNotEmpty(city_code)) {
					String city_label = null;
					try {
						city_label = UserInfoFormatter.getSubRegionLabel(mContext, city_code);
						if (StringUtils.isNotEmpty(city_label)) {
							PreferenceUtils.put(mContext, "myself_mod_city_code_NEW", city_code); // 保存市 区号
							PreferenceUtils.put(mContext, "myself_mod_city_label", city_label);
						}
					} catch (Exception e) {
					}
				}

				if (userBO.getToken() != null) {
					PreferenceUtils.put(mContext, "login_token", userBO.getToken()); // token
				}

				// 已经获取用户当前的信息
				PreferenceUtils.remove(mContext, "user_login_mobile_phone");
				// The temporary login keys are cleared only after their values have been copied
				// into the user_use_* keys above.
				PreferenceUtils.remove(mContext, "user_login_pwd");

				// A missing nickname or sex sends the user to the profile completion page, tagged
				// with the login page code; otherwise the main screen opens. Either way this
				// screen then finishes.
				if (!StringUtils.isNotEmpty(userBO.getNickname()) || !StringUtils.isNotEmpty(userBO.getSex())) { // 没取到，则跳转到完善个人中心界面
					Intent intent = new Intent(this, RegisterUserInfoActivity.class);
					intent.putExtra(IntentKey.Pageid.getKey(), PageCode.LoginActivity.getCode()); // 完善信息页面
					this.CStartActivity(this, intent);
				} else {
					this.CStartActivity(this, MainFragmentActivity.class);
				}

				finish();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this activity with AppConfig's activity list.
		AppConfig.getInstance().addActivity(this);
		setContentView(R.layout.hm_activity_login);
		initView();
	}

	private void initView() {
		// 初始化标题栏
		initTitleNavBar();
		// 标题栏的标题
		mTitleTextView.setText(R.string.hm_start_login_str);
		// 设置导航条左侧按钮
		showLeftNavBtn(R.drawable.hm_d_title_back_selecter);
		// 设置右侧按钮文字
		showRightTxtBtn(getString(R.string.hms_next_hint2));
		// 标题栏控件
		setTitleGone();

		/******************************************* 输入 *******************************************/

		phone_edit = (EditText) findViewById(R.id.phone_edit); // 输入手机号
		phone_edit_del = (ImageView) findViewById(R.id.phone_edit_del); // 删除
		phone_edit_line = findViewById(R.id.phone_edit_line); // 下面的line框
		phone_edit_front = (ImageView) findViewById(R.id.phone_edit_front); // 小图片
		pwd_edit = (EditText) findViewById(R.id.pwd_edit); // 密码输入
		pwd_edit_del = (ImageView) findViewById(R.id.pwd_edit_del); // 删除
		pwd_edit_line = findViewById(R.id.pwd_edit_line); // 下面的line框
		pwd_edit_front = (ImageView) findViewById(R.id.pwd_edit_front); // 小图片
		pwd_edit_look = (ImageView) findViewById(R.id.pwd_edit_look); // 显示密码
		reset_pwd = (TextView) findViewById(R.id.reset_pwd); // 忘记密码
		submit_btn = (Button) findViewById(R.id.submit_btn); // 提交

		// 手机号码
		phone_edit.addTextChangedListener(new TextWatcher_phone(phone_edit));
		// Both focus listeners are empty, so focus changes have no effect.
		phone_edit.setOnFocusChangeListener(new MyTextOnFocusChangeListener_phone());
		phone_edit_del.setOnClickListener(this);

		// 设置文字变化监听、焦点变化时的监控
		pwd_edit.addTextChangedListener(new TextWatcher_phone(pwd_edit));
		// The same watcher class serves both fields and tells them apart by view ID.
		pwd_edit.setOnFocusChangeListener(new MyTextOnFocusChangeListener_pwd());
		pwd_edit_del.setOnClickListener(this);
		pwd_edit_look.setOnClickListener(this);
		reset_pwd.setOnClickListener(this);

		submit_btn.setOnClickListener(this);

		// Prefills the phone passed by the caller, for example from the reset page, and places the
		// cursor at its end.
		String phone = getIntent().getStringExtra(IntentKey.Phone.getKey());
		if (phone != null && !"".equals(phone)) {
			phone_edit.setText(phone);
			// 将光标移至文字末尾
			phone_edit.setSelection(phone.length());
		}

		// 注册
		bottom_regist = (TextView) findViewById(R.id.bottom_regist);
		// Characters 7 to 9 (end exclusive) of the resource string are colored, so the string must
		// have at least nine characters or setSpan throws.
		SpannableString ss = new SpannableString(getString(R.string.hm_login_regist_btn));
		// 部分文字颜色
		ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.hm_main_color_registlogin)), 7, 9,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		bottom_regist.setText(ss);
		bottom_regist.setMovementMethod(LinkMovementMethod.getInstance());

		bottom_regist.setOnClickListener(this);

		bottom_look = (TextView) findViewById(R.id.bottom_look);
		bottom_look.setOnClickListener(this);
	}

	// 手机号码、密码输入
	class TextWatcher_phone implements TextWatcher {

		/**
		 * The watched field; afterTextChanged switches on its ID to decide which delete icon to
		 * update.
		 */
		private EditText view;

		public TextWatcher_phone(EditText view) {
			this.view = view;
		}

		@Override
		public void afterTextChanged(Editable s) {
			switch (view.getId()) {
			// 手机号码
			case R.id.phone_edit:
				// 有变化
				if (String.valueOf(phone_edit.getText()).trim().length() > 0) {
					// The phone check trims the text, so a field holding only spaces still hides
					// its delete icon.
					phone_edit_del.setVisibility(View.VISIBLE);
				} else {
					phone_edit_del.setVisibility(View.GONE);
				}
				break;

			// 密码
			case R.id.pwd_edit:
				// 有变化
				String pwd = String.valueOf(pwd_edit.getText());
				if (pwd.length() > 0) {
					pwd_edit_del.setVisibility(View.VISIBLE);
					// Going over 16 characters only shows a toast; the text is neither cut down
					// nor blocked.
					if (pwd.length() > 16) {
						String maxmsg_is16 = getString(R.string.hm_pwd_is16);
						int maxlength = 16;
						String maxmsg = maxmsg_is16.replace("#", String.valueOf(maxlength));
						mToast.show(maxmsg);
						return;
					}
				} else {
					pwd_edit_del.setVisibility(View.GONE);
				}
				break;

			default:
				break;
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

	}

	// 手机号码焦点变化
	class MyTextOnFocusChangeListener_phone implements OnFocusChangeListener {
		/**
		 * Intentionally empty: focus changes on the phone field do nothing.
		 */
		@Override
		public void onFocusChange(View v, boolean focus) {
		}
	}

	// 密码焦点变化
	class MyTextOnFocusChangeListener_pwd implements OnFocusChangeListener {
		@Override
		public void onFocusChange(View v, boolean focus) {
		}
	};

	@Override
	protected void HandleLeftNavBtn() {
		// The title bar's left button closes the screen, just as the back key does.
		showExitDialog();
	};

	@Override
	protected void HandleRightNavBtn() {
		// The right title button goes through the same validation and double-click guard as the
		// submit button.
		this.Submit();
	};

	/******************* 看首页提示 *****************/
	// 看首页 提示
	public void showDialog_lookHomePage(final Activity activity, final Handler handler) {
		// Builds the browse dialog from its own layout; it can be closed by touching outside it or
		// by pressing back.
		final Dialog dialog = new Dialog(activity, R.style.CommonDialogStyle); // 对话窗
		View view = View.inflate(activity, R.layout.hm_dialog_look_homepage, null); // 对话窗View
		dialog.setContentView(view);

		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		// 设置透明度 半透明
		Window window = dialog.getWindow();
		LayoutParams params = window.getAttributes();
		// alpha makes the dialog window translucent, and dimAmount strongly darkens the screen
		// behind it.
		params.alpha = 0.8f;
		params.dimAmount = 0.9f;
		window.setAttributes(params);
		dialog.show();

		// 取消对话框
		dialog.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialogInterface) {
				dialog.dismiss();
				dialog.cancel();
			}
		});

		// 男
		final LinearLayout lookboy_ll = (LinearLayout) view.findViewById(R.id.lookboy_ll);
		// 女
		final LinearLayout lookgirl_ll = (LinearLayout) view.findViewById(R.id.lookgirl_ll);
		// 取消
		final LinearLayout cancel_ll = (LinearLayout) view.findViewById(R.id.cancel_ll);

		// 男
		lookboy_ll.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				dialog.cancel(); // 对话框关闭

				// The chosen gender key is stored under "user_look_sex" before the home screen
				// opens, and the login screen stays on the back stack.
				PreferenceUtils.put(activity, "user_look_sex", GenderFilter.Boy.getKey());
				CStartActivity(activity, YcHomeActivity.class);
			}
		});
		// 女
		lookgirl_ll.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				dialog.cancel(); // 对话框关闭

				PreferenceUtils.put(activity, "user_look_sex", GenderFilter.Girl.getKey());
				CStartActivity(activity, YcHomeActivity.class);
			}
		});
		// 取消
		cancel_ll.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only closes the dialog; no preference is written and nothing is started.
				dialog.dismiss();
				dialog.cancel(); // 对话框关闭

			}
		});

		return;
	}
}
