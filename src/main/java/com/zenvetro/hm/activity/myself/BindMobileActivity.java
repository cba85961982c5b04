/*
 * Binds a mobile number to the current account: the user enters a phone number, a password and an
 * SMS code, asks for the code, then submits. Each network call first registers a broadcast
 * receiver for its action. handleCBroadcast parses the reply into a Message for mBaseHandler, and
 * handleBaseMessage updates the UI from that message. The phone and code fields are shared between
 * the input checks and the handler, and countPercent drives the resend button through
 * MSG_ID_UI_Count messages that reschedule themselves. Three text watchers in the same package
 * show or hide the clear icons by reading this activity's package-private view fields.
 */
package com.zenvetro.hm.activity.myself;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.Selection;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvetro.common.activity.CBaseActivity;
import com.zenvetro.hm.activity.main.MainFragmentActivity;
import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.bean.CValidCodeBean;
import com.zenvetro.hm.model.user.BaseUserBO;
import com.misano.circle.V500.StringUtils;
import com.misano.circle.V500.UserService;
import com.misano.circle.V500.MyServerApi;
import com.misano.circle.V500.ValidCodeApi;
import com.misano.circle.V500.ResponseParser2;
import com.misano.circle.V500.ActionCode;
import com.misano.circle.V500.IntentKey;
import com.misano.circle.V500.AppUtils;
import com.misano.circle.V500.ResultCode;
import com.misano.circle.V500.PageCode;
import com.misano.circle.V500.VerifyCodeScene;
import com.misano.circle.V500.PreferenceUtils;
import com.misano.circle.V500.AppConfig;
import com.misano.yuanquan.R;

/**
 * 绑定手机号
 *
 */

public class BindMobileActivity extends CBaseActivity implements View.OnClickListener {

    /**
     * These are Message.what codes; the char constants widen to int when compared with msg.what,
     * so these three and MSG_ID_UI_Count below must stay distinct for the switch in
     * handleBaseMessage.
     */
    private final char MSG_ID_Show_Success = 0xC9;

    private final char MSG_ID_Show_Fail = 0xC8;

    private final char MSG_ID_Get_Verify_Success = 0x12D;

    /**
     * Package-private rather than private, because SetPhoneTextWatcher, SetPhonePwdTextWatcher and
     * VsMsgTextWatcher read these views directly.
     */
    EditText register_edit, register_edit_pwd,msg_verify_edit;

    private TextView register_edit_pwd_th,msg_verify_agin_tv,msg_verify_agin_time;

    ImageView register_edit_del, register_edit_pwd_del,msg_verify_edit_del;

    private LinearLayout msg_verify_agin_layout;
    
    private Button submit_btn;

    /**
     * True while the password is masked; each tap on register_edit_pwd_th flips it.
     */
    boolean isChecked = true;

    /**
     * Holds the last trimmed phone read from register_edit; it is reused in the code-sent toast.
     */
    private String phone = null;
	/**
	 * Page code from the launching intent, -1 when the extra is absent; it decides whether a
	 * successful bind opens MainFragmentActivity.
	 */
	private int pageid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppConfig.getInstance().addActivity(this);
        setContentView(R.layout.hm_activity_bindmobile);
        initView();
    }

    /**
     * 提交绑定手机号
     */
	private void Submit() {
		// Quick repeated taps are dropped here, so a double tap sends one request.
		if (!AppUtils.isDoubleClick()) {
			// 获取文本框里的手机号和密码
			phone = String.valueOf(register_edit.getText()).trim();
			String pwd = String.valueOf(register_edit_pwd.getText());
			// The checks run in this order: empty phone, invalid phone, empty password, short
			// password, empty code. The first failure shows a toast and stops, and only input
			// passing all five reaches getBindMobile.
			if (!StringUtils.isNotEmpty(phone)) {
				mToast.show(getString(R.string.hm_phone_nodata));
				register_edit.requestFocus();
			} else if (!StringUtils.isValidPhone(phone)) {
				mToast.show(getString(R.string.hm_phone_error));// 提示请输入正确的手机号
				register_edit.requestFocus();
			} else if (!StringUtils.isNotEmpty(pwd)) {
				mToast.show(getString(R.string.hm_pwd_nodata));
				register_edit_pwd.requestFocus();
			} else if (pwd.length() < 6) {
				// The string resource holds a "#" placeholder that is replaced by the minimum
				// length, here 6.
				String s = getString(R.string.hm_pwd_is6).replace("#",
						String.valueOf(6));
				mToast.show(s);
				register_edit_pwd.requestFocus();
			} else {
				code = String.valueOf(msg_verify_edit.getText()).trim();
				if (!StringUtils.isNotEmpty(code)) {
					mToast.show(getString(R.string.hm_msg_verify_code_nodata));
				} else {getBindMobile(phone, pwd, code);}
				
				
			}
		}
	}

	private void getBindMobile(String login, String password, String code) {
		// The dialog stays up until handleBaseMessage handles the reply.
		loadProgressDialog(getString(R.string.hm_request_title));
		// 注册广播接收
		String action = ActionCode.HM_ACTION_BindMobile.getCode();

		// The receiver is registered before the request so that the reply for this action reaches
		// handleCBroadcast.
		initBroadcastReceiver(action);
		
		new MyServerApi(mContext).requestBindMobile(action, login, password, code);
	}
	
	/**
	 * Only the phone is checked before asking for an SMS code; the password is not needed at this
	 * step.
	 */
	private void getVerificationCode() {
		if (!AppUtils.isDoubleClick()) {
			// 获取文本框里的手机号
			phone = String.valueOf(register_edit.getText()).trim();
			if (!StringUtils.isNotEmpty(phone)) {
				mToast.show(getString(R.string.hm_phone_nodata));
			} else if (!StringUtils.isValidPhone(phone)) {
				mToast.show(getString(R.string.hm_phone_error));// 提示请输入正确的手机号
			} else {
				getVerificationCode(phone);
			}
		}
	}
	/**
	 * Holds the trimmed SMS code; Submit sets it before calling getBindMobile.
	 */
	private String code = null;
	private void getVerificationCode(String login) {
		loadProgressDialog(getString(R.string.hm_request_get_verify));
		// 注册广播接收
		String action = ActionCode.HM_ACTION_Verification_code.getCode();

		initBroadcastReceiver(action);

	    // The scene value marks the code as one for binding a mobile number.
	    new UserService(mContext).sendVerificationCode(action, login,VerifyCodeScene.BindMobile.getValue());
	}

   

    private void initView() {
    	initTitleNavBar();
        showLeftNavBtn(R.drawable.hm_d_title_back_selecter);
        // 设置界面标题显示
    	mTitleTextView.setText(R.string.hm_setting_mobile_tv);
    	
        Intent intent = this.getIntent();
		// pageid stays 0 when there is no intent, and becomes -1 when the intent lacks the extra.
		if(intent != null)pageid = intent.getIntExtra(IntentKey.Pageid.getKey(), -1);
        
		register_edit = (EditText) findViewById(R.id.register_edit);
        register_edit_del = (ImageView) findViewById(R.id.register_edit_del);
        register_edit_pwd = (EditText) findViewById(R.id.register_edit_pwd);
        register_edit_pwd_del = (ImageView) findViewById(R.id.register_edit_pwd_del);
        register_edit_pwd_th = (TextView) findViewById(R.id.register_edit_pwd_th);
        register_edit_pwd_th.setOnClickListener(this);
        submit_btn= (Button) findViewById(R.id.submit_btn);
        // Each watcher shows its clear icon only while the trimmed field text is non-empty.
        register_edit.addTextChangedListener(new SetPhoneTextWatcher(this));
        register_edit_del.setOnClickListener(this);
        register_edit_pwd.addTextChangedListener(new SetPhonePwdTextWatcher(this));
        register_edit_pwd_del.setOnClickListener(this);
        submit_btn.setOnClickListener(this);

        msg_verify_edit = (EditText) findViewById(R.id.msg_verify_edit);
        msg_verify_edit_del= (ImageView) findViewById(R.id.msg_verify_edit_del);
        msg_verify_agin_layout = (LinearLayout) findViewById(R.id.msg_verify_agin_layout);
        msg_verify_agin_tv= (TextView) findViewById(R.id.msg_verify_agin_tv);
        msg_verify_agin_time= (TextView) findViewById(R.id.msg_verify_agin_time);
        msg_verify_edit.addTextChangedListener(new VsMsgTextWatcher(this));
        msg_verify_edit_del.setOnClickListener(this);
        msg_verify_agin_layout.setOnClickListener(this);
    }


    // 切换密码的显示与隐藏
    private void pwdOnCheckedChangeListener2() {
        if (isChecked) {
            register_edit_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            isChecked = false;
        } else {
            register_edit_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            isChecked = true;
        }
        Editable ea = register_edit_pwd.getText();
        // This moves the cursor back to the end of the text after the input type has been changed.
        Selection.setSelection(ea, ea.length());

    }


    @Override
    protected void HandleRightNavBtn() {
        // The title bar's right button submits in the same way as submit_btn.
        Submit();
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
    }

    @Override
    protected void handleCBroadcast(Context context, Intent intent) {
        super.handleCBroadcast(context, intent);
        // The raw server response arrives as a string in the IntentKey.MSG extra.
        String msg = intent.getStringExtra(IntentKey.MSG.getKey());
        String action = intent.getAction();
        // The result is passed on as a message, so the UI work happens in handleBaseMessage on
        // mBaseHandler.
        Message message = mBaseHandler.obtainMessage();
        Bundle bundle = new Bundle();
        if (ActionCode.HM_ACTION_BindMobile.getCode().equals(action)) {
        	ResponseVO<BaseUserBO> response = new ResponseVO<BaseUserBO>();
			ResponseParser2 responesParser = new ResponseParser2(context);
			response = responesParser.parse(msg);
			
			// A null parse result and a non-success status both take the fail path; the toast text
			// falls back to hm_fail when nothing was parsed.
			if(response != null && response.getStatus() == ResultCode.Success.getCode()){
				message.what = MSG_ID_Show_Success;
				bundle.putString("msg", response.getMsg());
			}else{
				message.what = MSG_ID_Show_Fail;
				bundle.putString("msg", response != null ? response.getMsg() : getString(R.string.hm_fail));
			}
        } else if (ActionCode.HM_ACTION_Verification_code.getCode().equals(action)) {
        	ResponseVO<CValidCodeBean> response = new ResponseVO<CValidCodeBean>();
        	ValidCodeApi responesParser = new ValidCodeApi(context);
			response = responesParser.requestValidCode(msg);
			if(response != null && response.getStatus() == ResultCode.Success.getCode()){
				message.what = MSG_ID_Get_Verify_Success;
				// On success the whole verification response travels in message.obj, not in the
				// bundle.
				message.obj = response;
			}else{
				message.what = MSG_ID_Show_Fail;
				bundle.putString("msg", response != null ? response.getMsg() : getString(R.string.hm_fail));
			}
		}
        // The bundle is always attached; for verification success it is empty, so "msg" reads as
        // null there. An action matching neither branch keeps what at 0 and only dismisses the
        // progress dialog.
        message.setData(bundle);
        mBaseHandler.sendMessage(message);
    }

    @Override
    protected void handleBaseMessage(Message msg) {
        super.handleBaseMessage(msg);
        // Every message but the countdown tick dismisses the progress dialog.
        if (msg.what != MSG_ID_UI_Count) {
            dismissProgressDialog();
        }
        String message = msg.getData().getString("msg");
        switch (msg.what) {
            case MSG_ID_Show_Fail:
                mToast.show(message);
                break;
            case MSG_ID_Show_Success:
                mToast.show(message);
                // Records the binding in preferences and announces it with a local broadcast
                // before this screen closes.
                PreferenceUtils.put(mContext, "user_isBindMobile", true);
                AppUtils.sendLocalBroadcast(mContext, ActionCode.HM_ACTION_BindMobileFinish.getCode(), "");
                
                // Both the QQ and WX page codes open MainFragmentActivity; any other pageid,
                // including -1, only finishes this screen.
                if(pageid == PageCode.StartQQActivity.getCode()){
        			CStartActivity(this, MainFragmentActivity.class);
        		}else if(pageid == PageCode.StartWXActivity.getCode()){
        			CStartActivity(this, MainFragmentActivity.class);
        		}
                
                finish();
                break;

           
            case MSG_ID_Get_Verify_Success:
                ResponseVO<CValidCodeBean> vo = (ResponseVO<CValidCodeBean>) msg.obj;
                
                if(vo.getData() != null){

                    mToast.show(getString(R.string.hm_app_name) + getString(R.string.hm_msg_verify_hint1)
                    + Html.fromHtml("<B>"+ phone + "</B>"));
                     
                     // The expire time from the server becomes the countdown, counted down once
                     // per second; a value of 0 falls back to 60.
                     if(String.valueOf(vo.getData().getExpire_time()) == null || vo.getData().getExpire_time() == 0)
 						countPercent = 60;
 					else countPercent = vo.getData().getExpire_time();
                     mBaseHandler.sendEmptyMessage(MSG_ID_UI_Count);
      			}else {
      				// Even when the reply has no data, a 60-second countdown still locks the
      				// resend button.
      				mToast.show(getString(R.string.hm_fail));
      				 countPercent = 60;
      				 mBaseHandler.sendEmptyMessage(MSG_ID_UI_Count);
      			}
                break;
            case MSG_ID_UI_Count:
  				// Each tick decrements and reschedules itself one second later. Starting from 60,
  				// the label shows 59s down to 1s, and the tick after 1s re-enables the resend
  				// layout and brings back its text, about 59 seconds after the first tick.
  				if(countPercent > 1){
  					countPercent-=1;
  					msg_verify_agin_layout.setEnabled(false);
  					msg_verify_agin_time.setText(countPercent + "s");
  					msg_verify_agin_time.setVisibility(View.VISIBLE);
  					msg_verify_agin_tv.setVisibility(View.GONE);
  					
  					mBaseHandler.sendEmptyMessageDelayed(MSG_ID_UI_Count,1000L);
  				}else{
  					msg_verify_agin_layout.setEnabled(true);
  					msg_verify_agin_time.setVisibility(View.GONE);
  					msg_verify_agin_tv.setVisibility(View.VISIBLE);
  					
  				}
  				break;
        }
    }
    
    /**
     * Seconds left before a resend is allowed; it is changed only in handleBaseMessage.
     */
    private int countPercent = 0;
    private final char MSG_ID_UI_Count = 0x14A;

	public void onClick(View view) {
        switch (view.getId()) {
            case R.id.register_edit_del:
                register_edit.setText("");
                break;
            case R.id.register_edit_pwd_th:
            	this.pwdOnCheckedChangeListener2();
                break;
            case R.id.register_edit_pwd_del:
                register_edit_pwd.setText("");
                break;
            case R.id.msg_verify_agin_layout:
            	getVerificationCode();
            	break;
            case R.id.msg_verify_edit_del:
            	msg_verify_edit.setText("");
            	break;
            case R.id.submit_btn:
            // register_next_btn shares submit_btn's action.
            case R.id.register_next_btn:
            	Submit();
            	break;
        }
    }
	
	
	
	
}
