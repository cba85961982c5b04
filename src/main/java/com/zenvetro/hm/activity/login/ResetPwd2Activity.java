/*
 * Final step of a password reset, where the user enters a new password for the phone number stored
 * in preferences. Submitting validates the phone and password, reads the stored verification
 * token, and sends the request through LoginClient while a progress dialog shows. The reply
 * arrives as a broadcast and is turned into a handler message. On success the screen opens
 * LoginActivity and closes. Leaving by the back key or the title back button asks for confirmation
 * first.
 */
package com.zenvetro.hm.activity.login;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.zenvetro.common.activity.CBaseActivity;
import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.bean.NoDataBean;
import com.misano.circle.V500.ActionCode;
import com.misano.circle.V500.AppConfig;
import com.misano.circle.V500.AppUtils;
import com.misano.circle.V500.IntentKey;
import com.misano.circle.V500.LoginClient;
import com.misano.circle.V500.PreferenceUtils;
import com.misano.circle.V500.ResponseParser;
import com.misano.circle.V500.ResultCode;
import com.misano.circle.V500.StringUtils;
import com.misano.yuanquan.R;

public class ResetPwd2Activity extends CBaseActivity implements View.OnClickListener{
	
	/**
	 * True while the password is masked; each tap on the leading icon flips this flag together
	 * with the field's input type.
	 */
	boolean isChecked = true;
	/**
	 * Package-visible so PwdTextWatcher and PwdFocusChangeListener can reach these views.
	 */
	EditText pwd_edit;
	ImageView pwd_edit_del;
	View pwd_edit_line;
	ImageView pwd_edit_front;
	private Button submit_btn;
	private String phoneNumber = null;
	private String token = null;
	
	/**
	 * Distinct what-codes for the handler; the char values widen to int when compared with
	 * msg.what.
	 */
	private final char MSG_ID_Success = 0x0139;
	private final char MSG_ID_Fail = 0x0138;
	
	/**
	 * Toggles between masked and visible password text, picking the icon variant that matches both
	 * the new state and whether the field has focus.
	 */
	private void MyOnCheckedChangeListener_pwd2(){
		if (isChecked) {
            pwd_edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            isChecked = false;
            if(pwd_edit.isFocused()){
            	pwd_edit_front.setImageResource(R.drawable.hm_regist_userpwd_showpwd_select);
            }else{
            	pwd_edit_front.setImageResource(R.drawable.hm_regist_userpwd_showpwd);
            }
        } else {
            pwd_edit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            isChecked = true;
            if(pwd_edit.isFocused()){
            	pwd_edit_front.setImageResource(R.drawable.hm_regist_userpwd_select);
            }else{
            	pwd_edit_front.setImageResource(R.drawable.hm_regist_userpwd);
            }
        }
        // Changing the input type can move the cursor, so it is put back after the last character.
        Editable etable_pwd2 = pwd_edit.getText();
        Selection.setSelection(etable_pwd2, etable_pwd2.length());
	}

	private void Submit() {
		// Taps judged to be a double click are dropped before any check or request runs.
		if (AppUtils.isDoubleClick()) {
			return;
		}
		
		// Checks run in order and stop at the first failure, each with its own toast: phone
		// missing, phone not a mobile number, password empty, password too short.
		if(!StringUtils.isNotEmpty(phoneNumber)){
			mToast.show(getString(R.string.hm_phone_nodata));
			return;
		}

		if (!StringUtils.isMobileNumber(phoneNumber)) {
			mToast.show(getString(R.string.hm_phone_error));
			return;
		}
		String str_pwd = String.valueOf(pwd_edit.getText());
		if (!StringUtils.isNotEmpty(str_pwd)) {
			mToast.show(getString(R.string.hm_pwd_nodata));
			return;
		}
		
		/// 密码不少于6位
		if (str_pwd.length() < 6) {
			// The message template holds a # placeholder that is replaced by the minimum, so a
			// 5-character password shows the text with 6. The length counts untrimmed characters.
			String info = getString(R.string.hm_pwd_is6);
			info = info.replace("#", String.valueOf(6));
			
			mToast.show(info);
			return;
		}
		/// 调用接口
		token = (String)PreferenceUtils.get(mContext,"verify_token_forgetpwd", "");
		// The token is reread from preferences on every submit, and a missing entry gives an empty
		// string.
		getResetPwd(token,phoneNumber,str_pwd);
	}
	
	private void getResetPwd(String verify_token,String phone,String pwd){
		loadProgressDialog(getString(R.string.hm_request_title));

		String ACTION = ActionCode.HM_ACTION_Reset_Pwd.getCode();
		// The receiver for this action is registered before the request starts, so the reply
		// broadcast reaches handleCBroadcast.
		initBroadcastReceiver(ACTION);
		LoginClient loginClient = new LoginClient(mContext);
		loginClient.resetPassword(ACTION, phone, pwd, verify_token);
	}

	/**
	 * 初始化VIEW
	 */
	private void initView() {
		/// 设置监听
		initTitleNavBar();
		/// 设置Title
		mTitleTextView.setText(R.string.hm_resetpwd_title_hint3);
		/// 获取传过来的参数
		phoneNumber = String.valueOf(PreferenceUtils.get(mContext, "user_forgetpwd_resetpwd_mobile_phone", ""));

		showLeftNavBtn(R.drawable.hm_d_title_back_selecter);

		// The right title button submits through HandleRightNavBtn, the same as submit_btn.
		showRightTxtBtn(getString(R.string.hms_finish_hint));

		pwd_edit = (EditText) findViewById(R.id.pwd_edit);
		pwd_edit_del = (ImageView) findViewById(R.id.pwd_edit_del);
		pwd_edit_del.setOnClickListener(this);
		pwd_edit_line = findViewById(R.id.pwd_edit_line);
		
		pwd_edit_front = (ImageView) findViewById(R.id.pwd_edit_front);
		
		submit_btn = (Button) findViewById(R.id.submit_btn);
		submit_btn.setOnClickListener(this);
		
		// Both listeners read fields assigned above, so they are attached only after the
		// findViewById calls.
		pwd_edit.addTextChangedListener(new PwdTextWatcher(this));  
		pwd_edit.setOnFocusChangeListener(new PwdFocusChangeListener(this));
		
		pwd_edit_front.setOnClickListener(this);
	}
	
	/**
	 * 显示退出的对话框
	 */
	private void showExitDialog() {
		// The first button only closes the dialog and keeps the user on this screen; the second
		// finishes the activity without sending anything.
		showYesNoDialog(null, getResources().getString(R.string.hm_resetpwd_dialog_msg2),
				getResources().getString(R.string.hms_gooning), getString(R.string.hms_exit),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}, null);
	}

	@Override
	protected void HandleLeftNavBtn() {
		// The title back button and the hardware back key both go through this confirmation.
		showExitDialog();
	}
	
	@Override
	protected void HandleRightNavBtn() {
		Submit();
	}

	@Override
	protected void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);
		// The progress dialog is dismissed for every message, including ones whose what matches
		// neither case.
		dismissProgressDialog();
		String str;
		
		switch(msg.what){
			case MSG_ID_Success:
				///显示修改成功信息
				str = msg.getData().getString("msg");
				mToast.show(str);
				// The phone is reread from preferences and passed to the login screen as an extra,
				// and the current account is removed before this screen finishes.
				Intent intent = new Intent(mContext, LoginActivity.class);
				intent.putExtra(IntentKey.Phone.getKey(), String.valueOf(PreferenceUtils.get(mContext, "user_forgetpwd_resetpwd_mobile_phone", "")));
				CStartActivity(mContext, intent);
				AppUtils.removeUseingAccount(mContext);
				finish();
				break;
			case MSG_ID_Fail:
				///显示返回的错误信息
				str = msg.getData().getString("msg");
				mToast.show(str);
				break;
		}
	}

	@Override
	protected void handleCBroadcast(Context context, Intent intent) {
		super.handleCBroadcast(context, intent);
		ResponseVO<NoDataBean> responseVO = null;
		String str = intent.getStringExtra(IntentKey.MSG.getKey());
		String ACTIONcode = intent.getAction();
		// A message is sent on every broadcast; for any other action it keeps obtainMessage's
		// default what of 0 and an empty bundle.
		Message msgMessage = mBaseHandler.obtainMessage();
		Bundle bundle = new Bundle();
		
		if(ActionCode.HM_ACTION_Reset_Pwd.getCode().equals(ACTIONcode)){
			responseVO = new ResponseVO<NoDataBean>();
			ResponseParser responseParserNew = new ResponseParser(context);
			responseVO = responseParserNew.parseNoDataResponse(str);
			// Only a parsed response with the Success status code counts as success; a null parse
			// result falls through to failure.
			if(responseVO != null && responseVO.getStatus() == ResultCode.Success.getCode()){
				/// 成功
				msgMessage.what = MSG_ID_Success;
				bundle.putString("msg", responseVO.getMsg());
			}else{
				/// 失败
				msgMessage.what = MSG_ID_Fail;
				// With no parsed response the bundle has no msg, so handleBaseMessage reads null
				// for the toast.
				if (responseVO != null) {
					bundle.putString("msg", responseVO.getMsg());
				}
			}
		}
		
		msgMessage.setData(bundle);
		mBaseHandler.sendMessage(msgMessage);
	}
	

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.submit_btn:
			Submit();
			break;
		case R.id.pwd_edit_front:
			MyOnCheckedChangeListener_pwd2();
			break;
		case R.id.pwd_edit_del:
			// Clearing the text fires PwdTextWatcher, which then hides this clear button.
			pwd_edit.setText("");
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppConfig.getInstance().addActivity(this);
		setContentView(R.layout.hm_activity_resetpwd_2);
		// initView must run after setContentView, because it looks up views by id in that layout.
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the activity stays open until the dialog's exit
		// button is chosen.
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
}
