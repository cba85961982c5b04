/*
 * Drives the first step of a password reset: it checks the phone number, SMS code and two password
 * entries, asks the server for a code or a reset, and shows the outcome. Requests go out through
 * UserService or LoginClient tagged with an ActionCode after initBroadcastReceiver registers for
 * that action. Replies arrive as broadcasts in handleCBroadcast, which parses them and posts a
 * message id to mBaseHandler; handleBaseMessage then shows toasts or dialogs, navigates, and runs
 * the resend countdown by re-posting a tick each second. The phone number used for a code request
 * is saved in preferences so the reset-success path can hand it to LoginActivity.
 */
package com.zenvetro.hm.activity.login;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.Selection;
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
import com.zenvetro.hm.model.bean.NoDataBean;
import com.misano.circle.V500.ActionCode;
import com.misano.circle.V500.AppConfig;
import com.misano.circle.V500.AppUtils;
import com.misano.circle.V500.IntentKey;
import com.misano.circle.V500.LoginClient;
import com.misano.circle.V500.PageCode;
import com.misano.circle.V500.PreferenceUtils;
import com.misano.circle.V500.ResponseParser;
import com.misano.circle.V500.ResultCode;
import com.misano.circle.V500.StringUtils;
import com.misano.circle.V500.UserService;
import com.misano.circle.V500.ValidCodeApi;
import com.misano.circle.V500.VerifyCodeScene;
import com.misano.yuanquan.R;

/**
 * 重置密码
 * <ol>
 * <li>第1步发送验证码并输入验证码，验证是否可以重置密码</li>
 * <li>第2步重置密码 {@link ResetPwd2Activity}</li>
 * </ol>
 * 
 */
public class ResetPwd1Activity extends CBaseActivity implements View.OnClickListener{

	/**
	 * Calling page id from the intent; when it equals the login page code, leaving this screen
	 * reopens LoginActivity.
	 */
	int pageid ;
	
	private ImageView phone_edit_front,pwd_edit_front ,again_pwd_edit_front ,msg_verify_edit_front;
	/**
	 * These fields and the clear icons below are package-private because the separate watcher
	 * classes read and change them directly.
	 */
	EditText phone_edit,pwd_edit,again_pwd_edit,msg_verify_edit;
	ImageView phone_edit_del,pwd_edit_del,again_pwd_edit_del,msg_verify_edit_del;
	private ImageView pwd_edit_look,again_pwd_edit_look;
	private Button  submit_btn;
	private TextView msg_verify_agin_tv,msg_verify_agin_time;
	private LinearLayout msg_verify_agin_layout;
	private View phone_edit_line,pwd_edit_line,again_pwd_edit_line,msg_verify_edit_line;
	/**
	 * True while the matching field masks its text; each tap on its eye icon flips the value.
	 */
	boolean isChecked = true ,isChecked_again = true;
	/**
	 * Phone digits with dashes removed, set by Submit and getVerificationCode and reused in the
	 * code-sent toast and the code check request.
	 */
	private String phoneNumber = null;  
	
	/**
	 * Message ids posted to mBaseHandler and switched on in handleBaseMessage; they must stay
	 * distinct or two results would run the same case.
	 */
	private final char MSG_ID_Show_Success = 0xC9;
	private final char MSG_ID_Show_Fail = 0x12E;
	private final char MSG_ID_Show_Fail_Mobile_noHave = 0x12F;
	private final char MSG_ID_Get_Verify_Success = 0x12D;
	private final char MSG_ID_Success  =  0x139;
	private final char MSG_ID_Fail =  0x138;
	private final char MSG_ID_UI_Count = 0x14A;
	/**
	 * Seconds left before another code may be requested; each tick lowers it, and a value of 1 or
	 * less ends the countdown.
	 */
	private int countPercent = 0;
	/**
	 * Verification code read by the last Submit.
	 */
	private String code = null;
	/**
	 * Set once the resend area is tapped; from then on leaving the screen asks for confirmation.
	 */
	private boolean isClickGetVerify = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Registers the activity with AppConfig; setContentView must come before initView, whose
		// findViewById calls need the inflated layout.
		super.onCreate(savedInstanceState);
		AppConfig.getInstance().addActivity(this);
		setContentView(R.layout.hm_activity_resetpwd_1);
		
		initView();
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
	}
	
	@Override
	protected void onPause(){
		super.onPause();
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		
	}

	/**
	 * Sets up the title bar, binds views and listeners, then pre-fills the phone field and page id
	 * from the intent.
	 */
	private void initView() {
		
		initTitleNavBar();
		mTitleTextView.setText("");
		showTitleBgColor(getResources().getColor(R.color.hm_body_body_color));
		showLeftNavBtn(R.drawable.hm_d_title_back_registlogin_selecter); 
		showLeftTxtBtn(getString(R.string.hm_resetpwd_title_hint1));
		showLeftTxtBtnColor(getResources().getColor(R.color.hm_edittext_color));
		
		phone_edit = (EditText)findViewById(R.id.phone_edit);
		phone_edit_del = (ImageView)findViewById(R.id.phone_edit_del);
		phone_edit_line =  findViewById(R.id.phone_edit_line);
		phone_edit_front = (ImageView)findViewById(R.id.phone_edit_front);
		pwd_edit = (EditText)findViewById(R.id.pwd_edit);
		pwd_edit_del = (ImageView)findViewById(R.id.pwd_edit_del);
		pwd_edit_line =  findViewById(R.id.pwd_edit_line);
		pwd_edit_front = (ImageView)findViewById(R.id.pwd_edit_front);
		pwd_edit_look = (ImageView)findViewById(R.id.pwd_edit_look);
		again_pwd_edit = (EditText)findViewById(R.id.again_pwd_edit);
		again_pwd_edit_del = (ImageView)findViewById(R.id.again_pwd_edit_del);
		again_pwd_edit_line = findViewById(R.id.again_pwd_edit_line);
		again_pwd_edit_front = (ImageView)findViewById(R.id.again_pwd_edit_front);
		again_pwd_edit_look = (ImageView)findViewById(R.id.again_pwd_edit_look);
		submit_btn = (Button)findViewById(R.id.submit_btn);
		
		// Each watcher receives this activity so it can toggle the clear icon of its own field.
		phone_edit.addTextChangedListener(new ResetPwd1Activity$TextWatcher_phone(this));
		phone_edit.setOnFocusChangeListener(new ResetPwd1Activity$MyTextOnFocusChangeListener_phone(this));//初始化监听
		phone_edit_del.setOnClickListener(this);//删除手机号
		
		pwd_edit.addTextChangedListener(new ResetPwd1Activity$TextWatcher_pwd(this));
		pwd_edit.setOnFocusChangeListener(new ResetPwd1Activity$MyTextOnFocusChangeListener_pwd(this));//初始化监听
		pwd_edit_del.setOnClickListener(this);//删除密码
		pwd_edit_look.setOnClickListener(this);//显示密码
		
		again_pwd_edit.addTextChangedListener(new ResetPwd1Activity$TextWatcher_pwd_again(this));
		again_pwd_edit_del.setOnClickListener(this);//删除确认密码
		again_pwd_edit_look.setOnClickListener(this);//显示密码
		submit_btn.setOnClickListener(this);
		
		msg_verify_edit = (EditText)findViewById(R.id.msg_verify_edit);
		msg_verify_edit_del = (ImageView)findViewById(R.id.msg_verify_edit_del);
		msg_verify_edit_front = (ImageView)findViewById(R.id.msg_verify_edit_front);
		msg_verify_edit_line = findViewById(R.id.msg_verify_edit_line);
		msg_verify_agin_layout = (LinearLayout)findViewById(R.id.msg_verify_agin_layout); 
		msg_verify_agin_tv = (TextView)findViewById(R.id.msg_verify_agin_tv);
		msg_verify_agin_time = (TextView)findViewById(R.id.msg_verify_agin_time);
		msg_verify_edit.addTextChangedListener(new ResetPwd1Activity$TextWatcher_verif(this));
		msg_verify_edit.setOnFocusChangeListener(new ResetPwd1Activity$MyTextOnFocusChangeListener_verif(this));//初始化监听
		msg_verify_edit_del.setOnClickListener(this);//删除验证码
		msg_verify_agin_layout.setOnClickListener(this);//获取验证码
		
		Intent intent = getIntent();
		if(intent != null){
			String phone = intent.getStringExtra(IntentKey.Phone.getKey());
			// A missing or empty extra leaves the phone field blank.
			if(phone != null && !"".equals(phone)){
				phone_edit.setText(phone);
				// Cursor goes to the end of the pre-filled number so typing continues after it.
				phone_edit.setSelection(phone.length());
			}
			// 0 when the extra is absent.
			pageid = intent.getIntExtra(IntentKey.Pageid.getKey(), 0);
		}
		
	}
	
	/**
	 * Runs on mBaseHandler for every id posted by handleCBroadcast and for the countdown ticks;
	 * the super call lets the base class see each message first.
	 */
	@Override
	protected void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);
		
		// Runs for every message but the countdown ticks, so any reply closes the request
		// dialog.
		if (msg.what != MSG_ID_UI_Count) {
			dismissProgressDialog();
		}
		
		switch (msg.what) {
		
		case MSG_ID_Show_Success:
			// obj carries the parsed response; a token in its data means the code was accepted.
			ResponseVO resp = (ResponseVO)msg.obj;
			
			if(resp.getData() != null && ((CValidCodeBean)resp.getData()).getToken()!= null){
				
				// The token is stored before ResetPwd2Activity starts, and finish removes this
				// step from the back stack.
				PreferenceUtils.put(mContext, "verify_token_forgetpwd", ((CValidCodeBean)resp.getData()).getToken());
				
				//验证成功,跳转到重置密码第2步
				Intent intent = new Intent(mContext,ResetPwd2Activity.class);
				CStartActivity(this, intent);
				
				finish();
				
			}else{
				
				// A success status without a token is shown as a failure.
				mToast.show(getString(R.string.hm_fail));
			}
			
			break;
			
		case MSG_ID_Get_Verify_Success:
			ResponseVO resp_new_verify = (ResponseVO)msg.obj;
			
			if(resp_new_verify.getData() != null ){
				
				mToast.show(getString(R.string.hm_app_name) + getString(R.string.hm_msg_verify_hint1)+ Html.fromHtml("<B>"+phoneNumber+"</B>"));
				
				// A non-zero expire_time from the server sets the countdown length; otherwise, and
				// also when the response has no data, 60 seconds is used.
				if(String.valueOf(((CValidCodeBean)resp_new_verify.getData()).getExpire_time()) != null && ((CValidCodeBean)resp_new_verify.getData()).getExpire_time() != 0){
					countPercent = ((CValidCodeBean)resp_new_verify.getData()).getExpire_time();
					// With 60 the first tick runs at once and shows 59s, each later tick one
					// second apart lowers it, and the tick after 1s re-enables the resend link
					// about 59 seconds in.
					mBaseHandler.sendEmptyMessage(MSG_ID_UI_Count);
					
				}else{
					
					countPercent = 60;
					mBaseHandler.sendEmptyMessage(MSG_ID_UI_Count);
				}
				
				
			}else{
				
				// Even without data the resend link is locked for the fallback period.
				mToast.show(getString(R.string.hm_fail));
				countPercent = 60;
				mBaseHandler.sendEmptyMessage(MSG_ID_UI_Count);
			}
			
			break;
			
		case MSG_ID_Show_Fail:
			// Zeroing the counter makes the next pending tick take the else branch, so a failed
			// send or check unlocks the resend link within a second.
			countPercent = 0;
			Bundle bundle = msg.getData();
			String message = bundle.getString("msg");
			mToast.show(message);
			break;
		case MSG_ID_Show_Fail_Mobile_noHave:
			Bundle bundle_mobile_noHave = msg.getData();
			String message_mobile_noHave = bundle_mobile_noHave.getString("msg");
			
			// Only the positive button gets a listener, and it opens RegisterActivity.
			showYesNoDialog(null,message_mobile_noHave, null, null, new ResetPwd1Activity$okBtmListener(this), null, null);
			break;
			
		case MSG_ID_Success:
			String messageOK = msg.getData().getString("msg");
			mToast.show(messageOK);
			
			Intent intent = new Intent(mContext,LoginActivity.class);
			// Passes the number saved by getVerificationCode, so the login screen gets the phone
			// the code was sent to, or "" if none was saved.
			intent.putExtra(IntentKey.Phone.getKey(), String.valueOf(PreferenceUtils.get(mContext, "user_forgetpwd_resetpwd_mobile_phone", "")));
			CStartActivity(mContext, intent);
			
			AppUtils.removeUseingAccount(mContext);
			
			finish();
			break;
		case MSG_ID_UI_Count:
			// Above 1 the countdown continues: decrement, show the new value, keep the resend area
			// disabled and post the next tick one second later.
			if(countPercent > 1){
				
				countPercent-- ;
				
				msg_verify_agin_layout.setEnabled(false);
				msg_verify_agin_time.setText(countPercent + "s");
				msg_verify_agin_time.setVisibility(View.VISIBLE);
				msg_verify_agin_tv.setVisibility(View.GONE);
				mBaseHandler.sendEmptyMessageDelayed(MSG_ID_UI_Count, 1 * 1000);
			}
			else{
				
				// At 1 or below the tick stops re-posting itself and the resend link is shown and
				// enabled again.
				msg_verify_agin_layout.setEnabled(true);
				msg_verify_agin_time.setVisibility(View.GONE);
				msg_verify_agin_tv.setVisibility(View.VISIBLE);
			}
			break;
		case MSG_ID_Fail:
			//重置密码失败
			Bundle bundleFail = msg.getData();
			// Unlike MSG_ID_Show_Fail this leaves countPercent alone, so a failed reset does not
			// stop a running countdown.
			String messageFail = bundleFail.getString("msg");
			mToast.show(messageFail);
			
			break;
		}
	}
	
	/**
	 * Turns one broadcast reply into one handler message: the action picks which parser reads the
	 * MSG extra, and the parsed status picks the message id.
	 */
	@Override
	protected void handleCBroadcast(Context context, Intent intent) {
		super.handleCBroadcast(context, intent);
		String msg = intent.getStringExtra(IntentKey.MSG.getKey());
		
		String action = intent.getAction();
		
		// One message and bundle serve every branch; the bundle is attached in every case, empty
		// when the result travels in obj.
		Message _msg = mBaseHandler.obtainMessage();
		Bundle bundle = new Bundle();
		
		if(ActionCode.HM_ACTION_Verification_code.getCode().equals(action)){//设置返回的消息的信息(发送验证码)
			ResponseVO<CValidCodeBean> resp;

			resp = new ResponseVO<CValidCodeBean>();
			// requestValidCode parses the reply text; a null result falls through to the generic
			// failure with a null message.
			resp =  new ValidCodeApi(context).requestValidCode(msg);

			if ((resp != null)  && (resp.getStatus() == ResultCode.Success.getCode())) {
				_msg.what = MSG_ID_Get_Verify_Success;
				_msg.obj = resp;
				
			} 
			/*校验手机是否应该已注册失败处理*/
			else if ((resp != null)  && (resp.getStatus() == ResultCode.Fail_Mobile_noHave.getCode())) {
				// The server text is replaced by a local string, and this id opens the register
				// dialog instead of a toast.
				_msg.what = MSG_ID_Show_Fail_Mobile_noHave;
				bundle.putString("msg", getString(R.string.hm_register_phone_nohave));
			}else {
				_msg.what = MSG_ID_Show_Fail;
				bundle.putString("msg", resp != null ? resp.getMsg() : null);
			}
			
			
		}else if(ActionCode.HM_ACTION_Verification_code_isok.getCode().equals(action)){//设置返回的消息的信息(验证验证码)
			ResponseVO<CValidCodeBean> resp;
			resp = new ResponseVO<CValidCodeBean>();
			// Success here yields MSG_ID_Show_Success, which still needs a token in the data to
			// move on.
			resp = new ResponseParser(context).parseVerifyResponse(msg);
			if ((resp != null)  && (resp.getStatus() == ResultCode.Success.getCode())) {
				_msg.what = MSG_ID_Show_Success;
				_msg.obj = resp;
				
			} else {
				/*校验手机是否应该已注册失败处理*/
				if ((resp != null) && (resp.getStatus() == ResultCode.Fail_Mobile_noHave.getCode())){
					_msg.what = MSG_ID_Show_Fail_Mobile_noHave;
					bundle.putString("msg", getString(R.string.hm_register_phone_nohave));
				}else{
					_msg.what = MSG_ID_Show_Fail;
					bundle.putString("msg", resp != null ? resp.getMsg() : null);	
				}
			}
		}else if(ActionCode.HM_ACTION_Reset_Pwd.getCode().equals(action)){//设置返回的消息的信息(重置密码)
				
			ResponseVO<NoDataBean>resp;

			resp = new ResponseVO<NoDataBean>();
			// Reset success carries only the server message, shown as a toast before returning to
			// login.
			resp = new ResponseParser(context).parseResetPwdResponse(msg);
			if ((resp != null) && (resp.getStatus() == ResultCode.Success.getCode())) {
					
				_msg.what = MSG_ID_Success;
				bundle.putString("msg", resp.getMsg());
					
			} else {
				/*校验手机是否应该已注册失败处理*/
				if ((resp != null)  && (resp.getStatus() == ResultCode.Fail_Mobile_noHave.getCode())) {
					_msg.what = MSG_ID_Show_Fail_Mobile_noHave;
					bundle.putString("msg", getString(R.string.hm_register_phone_nohave));
				}else{
					// MSG_ID_Fail rather than MSG_ID_Show_Fail, so a running countdown keeps
					// going.
					_msg.what = MSG_ID_Fail;
					bundle.putString("msg", resp != null ? resp.getMsg() : null);
				}
			}
				
		
		}
		
		
		// Posting to mBaseHandler defers all UI work to handleBaseMessage.
		_msg.setData(bundle);
		mBaseHandler.sendMessage(_msg);
	}
	
	/**
	 * 发送重置密码请求
	 * 
	 * @param verification_code
	 *            用户输入的验证码
	 * @param phoneNumber
	 *            手机号，不包括分隔符
	 * @param password
	 *            新密码
	 */
	private void getResetPwd(String verification_code,String phoneNumber,String password){
		loadProgressDialog(getString(R.string.hm_request_title));
		String action = ActionCode.HM_ACTION_Reset_Pwd.getCode();
		// The receiver is registered before the request is sent so the reply broadcast is not
		// missed.
		initBroadcastReceiver(action);
		new LoginClient(mContext).resetPassword(action, phoneNumber,password,verification_code);
	}
	
	//验证用户输入的验证码
	private void getVerification_code_isok(String verification_code){
		// Sends the stored phoneNumber with the code; the reply is handled under
		// HM_ACTION_Verification_code_isok.
		loadProgressDialog(getString(R.string.hm_request_verify_title));
		String action = ActionCode.HM_ACTION_Verification_code_isok.getCode();
		initBroadcastReceiver(action);
		new LoginClient(mContext).verifyResetCode(action, phoneNumber, verification_code);
	}
	
	/**
	 * 提交重置密码，首先验证输入参数的有效性，重置密码
	 * 
	 * @see #getResetPwd
	 */
	private void Submit(){
		// A rapid second tap returns early so only one request goes out.
		if (AppUtils.isDoubleClick()){
			return;
		}
			
		//获取用户输入的手机号，如果不为空或不是有效手机号则给提示
		phoneNumber = String.valueOf(phone_edit.getText()).replaceAll("-", "").trim();
		if (!StringUtils.isNotEmpty(phoneNumber)) {
			mToast.show(getString(R.string.hm_phone_nodata));
			return;
		}
		if (!StringUtils.isValidPhone(phoneNumber)) {
			mToast.show(getString(R.string.hm_phone_error));
			return;
		}	
		
		//获取用户输入的验证码，验证合法性
		code = String.valueOf(msg_verify_edit.getText()).trim();
		// Only non-empty is required; the code's format is not checked here.
		if (!StringUtils.isNotEmpty(code)) {
			mToast.show(getString(R.string.hm_msg_verify_code_nodata));
			return;
		}
		
		//获取用户根据系统输出的提示信息输入的密码，验证是否可以重置密码(password长度有6位及以上的要求)
		String password = String.valueOf(pwd_edit.getText());
		if (!StringUtils.isNotEmpty(password)) {
			mToast.show(getString(R.string.hm_setting_modpwd_new_hint));
			pwd_edit.requestFocus();
			return;
		}
		// For example "abcde" has length 5, fails, and the toast text has its '#' replaced by 6.
		if (password.length()< 6) {//密码少于6位给予提示
			String msg = getString(R.string.hm_pwd_is6).replace("#",String.valueOf(6));
			mToast.show(msg);
			pwd_edit.requestFocus();
			return;
		}
		
		//获取用户根据系统输出的提示信息再次输入的密码，验证是否可以重置密码
		String password_again = String.valueOf(again_pwd_edit.getText());
		if (!StringUtils.isNotEmpty(password_again)) {
			mToast.show(getString(R.string.hm_setting_modpwd_again_new_hint));
			again_pwd_edit.requestFocus();
			return;
		}
		if (password_again.length()< 6) {//密码少于6位给予提示
			String msg = getString(R.string.hm_pwd_is6).replace("#",String.valueOf(6));
			mToast.show(msg);
			again_pwd_edit.requestFocus();
			return;
		}			
		// Both entries pass the length checks before they are compared; a mismatch puts focus on
		// the confirm field.
		if(!password.equals(password_again)){
			mToast.show(getString(R.string.hm_setting_modpwd_newpwd_fail));
			again_pwd_edit.requestFocus();
			return;
		}
		
		// All checks passed; code, phone and password go out together in one reset request.
		getResetPwd(code,phoneNumber,password);
	}
	
	//显示密码的明文和密文
	private void MyOnCheckedChangeListener_pwd2() {
		// isChecked true means the field is masked: the first tap switches to visible text and the
		// selected eye icon, the next tap masks it again.
		if(isChecked){
			pwd_edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			isChecked = false;
			pwd_edit_look.setImageResource(R.drawable.hm_regist_userpwd_showpwd_select);
		}else{
			pwd_edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			isChecked = true;
			pwd_edit_look.setImageResource(R.drawable.hm_regist_userpwd_showpwd);
		}
		
		Editable editable = pwd_edit.getText();
		// Moves the cursor to the end after the input type changes so typing continues after the
		// existing text.
		Selection.setSelection(editable, editable.length());
		
	}
	//显示密码的明文和密文
	private void MyOnCheckedChangeListener_pwd2_again() {
		// Same toggle for the confirm field, driven by isChecked_again.
		if(isChecked_again){
			again_pwd_edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			isChecked_again = false;
			again_pwd_edit_look.setImageResource(R.drawable.hm_regist_userpwd_showpwd_select);
		}else{
			again_pwd_edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			isChecked_again = true;
			again_pwd_edit_look.setImageResource(R.drawable.hm_regist_userpwd_showpwd);
		}
		
		Editable editable = again_pwd_edit.getText();
		Selection.setSelection(editable, editable.length());
		
	}

	@Override
	protected void HandleLeftNavBtn() {
		
		// The title's left button exits through the same dialog as the back key.
		showExitDialog();
	
	}

	@Override
	protected void HandleRightNavBtn() {
		
		// The title's right button submits just like the submit button.
		Submit();
		
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		
		case R.id.phone_edit_del:
			phone_edit.setText("");
			break;
		case R.id.pwd_edit_del:
			pwd_edit.setText("");
			break;
			
		case R.id.pwd_edit_look:
		// Eye icon and front icon ids share a case, so either one toggles the same field.
		case R.id.pwd_edit_front:
			MyOnCheckedChangeListener_pwd2();
			break;
		case R.id.again_pwd_edit_look:
		case R.id.again_pwd_edit_front:
			MyOnCheckedChangeListener_pwd2_again();
			break;
			
		case R.id.again_pwd_edit_del:
			again_pwd_edit.setText("");
			break;
			
		case R.id.msg_verify_agin_layout:
			
			// Set before the phone is validated, so even a rejected tap makes a later exit ask for
			// confirmation.
			isClickGetVerify = true;
			
			getVerificationCode();
			break;
			
		case R.id.msg_verify_edit_del:
			msg_verify_edit.setText("");
			break;

		case R.id.submit_btn:
			
			Submit();
			break;

		default:
			break;
		}
	
	}
	
	/**
	 * Validates the typed phone number the same way Submit does, then sends the code request.
	 */
	private void getVerificationCode() {
		if (AppUtils.isDoubleClick()){
			return;
		}
		
		phoneNumber = String.valueOf(phone_edit.getText()).replaceAll("-", "").trim();
		if (!StringUtils.isNotEmpty(phoneNumber)) {
			mToast.show(getString(R.string.hm_phone_nodata));
			return;
		}
		if (!StringUtils.isValidPhone(phoneNumber)) {
			mToast.show(getString(R.string.hm_phone_error));
			return;
		}
		
		getVerificationCode(phoneNumber);
		
	}

	private void getVerificationCode(String phoneNumber) {
		loadProgressDialog(getString(R.string.hm_request_get_verify));
		
		String action = ActionCode.HM_ACTION_Verification_code.getCode();
		initBroadcastReceiver(action);
		// Saved before sending so the reset-success path can pass this number to LoginActivity;
		// the scene value tags the code request as the forgotten-password reset.
		PreferenceUtils.put(mContext, "user_forgetpwd_resetpwd_mobile_phone", phoneNumber);
		new UserService(mContext).sendVerificationCode(action, phoneNumber,VerifyCodeScene.ForgetPwd_ResetPwd.getValue());
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and routed to the exit dialog, so this key never closes the activity
		// directly.
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
			showExitDialog();
			return true;
			
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void showExitDialog(){
		// After a code request, exiting needs confirmation; otherwise the screen closes at once.
		if(isClickGetVerify){
			showYesNoDialog(null, getResources().getString(R.string.hm_resetpwd_dialog_msg2),
					getResources().getString(R.string.hms_gooning),
					getString(R.string.hms_exit),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							// The continue button only closes the dialog and keeps the user on
							// this screen.
							dialog.cancel();
						}
					}, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							
							finish();
							
							// LoginActivity is reopened only when this screen was started from the
							// login page.
							if(PageCode.LoginActivity.getCode() == pageid){
								CStartActivity(mContext, LoginActivity.class);
							}
						}
					}, null);
					}
		else{
				
				finish();
				
				// Same rule as in the dialog: only a start from the login page leads back to
				// LoginActivity.
				if(PageCode.LoginActivity.getCode() == pageid){
					CStartActivity(mContext, LoginActivity.class);
				}
			}
			
		
	}
	
}
