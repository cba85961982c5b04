/*
 * Runs a password-change form with the old password, the new password and a repeat of the new one,
 * checked locally for presence, a minimum length of 6 and a matching repeat. getModMyPwd shows a
 * progress dialog, registers for the action and sends all three values through MyServerApi.
 * handleCBroadcast parses the reply and posts a success or failure message to mBaseHandler. On
 * success, handleBaseMessage clears the current account, opens LoginActivity with the stored phone
 * and closes this screen, and on failure it toasts the server text. A checkbox shows or masks all
 * three fields at once, and a reset link hands over to ResetPwd1Activity.
 */
package com.zenvetro.hm.activity.myself;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvetro.common.activity.CBaseActivity;
import com.zenvetro.hm.activity.login.LoginActivity;
import com.zenvetro.hm.activity.login.ResetPwd1Activity;
import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.bean.CBaseUserBean;
import com.misano.circle.V500.ActionCode;
import com.misano.circle.V500.AppConfig;
import com.misano.circle.V500.AppUtils;
import com.misano.circle.V500.IntentKey;
import com.misano.circle.V500.MyServerApi;
import com.misano.circle.V500.PreferenceUtils;
import com.misano.circle.V500.ResponseParser2;
import com.misano.circle.V500.ResultCode;
import com.misano.circle.V500.StringUtils;
import com.misano.yuanquan.R;

/**
 * 修改密码
 * 
 */
public class MyModPwdActivity extends CBaseActivity implements View.OnClickListener
{
	/**
	 * These are the msg.what codes that handleCBroadcast sets and handleBaseMessage switches on.
	 */
	private final char MSG_ID_Show_Success='\u00c9',MSG_ID_Show_Fail='\u00c8';
	EditText old_edit, new_edit, again_new_edit;
	ImageView old_edit_del, new_edit_del, again_new_edit_del;
	private Button submit_btn;
	private CheckBox showPwdCheckBox;

	/**
	 * All three empty checks run before any length check, and the match check runs last, so only
	 * the first failing rule is reported.
	 */
	private void Submit()
	{
		// 当前是否点击过快
		if (AppUtils.isDoubleClick())
			return;

		String old = String.valueOf(old_edit.getText()), new_pwd = String.valueOf(new_edit
				.getText()), again_new = String.valueOf(again_new_edit
				.getText());

		// old数据为空
		if (!StringUtils.isNotEmpty(old))
		{
			mToast.show(getString(R.string.hm_setting_modpwd_old_hint));
			old_edit.requestFocus();
		} // new数据为空
		else if (!StringUtils.isNotEmpty(new_pwd))
		{
			mToast.show(getString(R.string.hm_setting_modpwd_new_hint));
			new_edit.requestFocus();
		} // 再次输入的new数据为空
		else if (!StringUtils.isNotEmpty(again_new))
		{
			mToast.show(getString(R.string.hm_setting_modpwd_again_new_hint));
			again_new_edit.requestFocus();
		} // old的密码长度
		else if (old.length() < 6)
		{
			String content = getString(R.string.hm_pwd_is6);
			content = content.replace("#", "" + 6);
			mToast.show(content);
			old_edit.requestFocus();
		} // new的密码长度
		else if (new_pwd.length() < 6)
		{
			String content = getString(R.string.hm_pwd_is6);
			content = content.replace("#", "" + 6);
			mToast.show(content);
			new_edit.requestFocus();
		} // 再次输入的new密码长度
		else if (again_new.length() < 6)
		{
			String content = getString(R.string.hm_pwd_is6);
			content = content.replace("#", "" + 6);
			mToast.show(content);
			again_new_edit.requestFocus();
		} // new的密码前后一致
		else if (!new_pwd.equals(again_new))
		{
			mToast.show(getString(R.string.hm_setting_modpwd_newpwd_fail));
			again_new_edit.requestFocus();
		} // 修改密码
		else
			getModMyPwd(old, new_pwd, again_new);
	}

	/**
	 * 修改密码
	 */
	private void getModMyPwd(String oldPwd, String newPwd, String reNewPwd)
	{
		// The dialog stays up until handleBaseMessage dismisses it when the reply message arrives.
		loadProgressDialog(getString(R.string.hm_request_title));
		String action = ActionCode.HM_ACTION_ModMyPwd.getCode();
		// Registering for this action before the request is sent means the reply broadcast
		// carrying the same action is routed to handleCBroadcast.
		this.initBroadcastReceiver(action);
		MyServerApi api = new MyServerApi(this.mContext);
		api.requestModPwd(action, oldPwd, newPwd, reNewPwd);
	}

	private void initView()
	{
		super.initTitleNavBar();
		mTitleTextView.setText(R.string.hm_setting_modpwd_tv);
		super.showLeftNavBtn(R.drawable.hm_d_title_back_selecter);

		old_edit = (EditText) this.findViewById(R.id.old_edit);
		new_edit = (EditText) this.findViewById(R.id.new_edit);
		again_new_edit = (EditText) this.findViewById(R.id.again_new_edit);
		// These watchers only toggle each field's clear icon; they never change the typed text.
		old_edit.addTextChangedListener(new MyTextWatcher_name(this, old_edit));
		new_edit.addTextChangedListener(new MyTextWatcher_name(this, new_edit));
		again_new_edit.addTextChangedListener(new MyTextWatcher_name(this,
				again_new_edit));

		old_edit_del = (ImageView) this.findViewById(R.id.old_edit_del);
		new_edit_del = (ImageView) this.findViewById(R.id.new_edit_del);
		again_new_edit_del = (ImageView) this
				.findViewById(R.id.again_new_edit_del);

		old_edit_del.setOnClickListener(this);
		new_edit_del.setOnClickListener(this);
		again_new_edit_del.setOnClickListener(this);

		showPwdCheckBox = (CheckBox) this.findViewById(R.id.showPwdCheckBox);
		// One checkbox controls masking for all three fields together.
		showPwdCheckBox
				.setOnCheckedChangeListener(new MyOnCheckedChangeListener_pwd2(this));

		TextView resetPwdTextView = (TextView) this
				.findViewById(R.id.vs_login_reset_password);
		resetPwdTextView.setOnClickListener(this);

		submit_btn = (Button) this.findViewById(R.id.submit_btn);
		submit_btn.setOnClickListener(this);
	}

	// ///////////////////////////////////////////////////////////////////////////////////////////// Implement
	// onClick
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.submit_btn:
			Submit();
			break;
		case R.id.old_edit_del:
			old_edit.setText("");
			break;
		case R.id.new_edit_del:
			new_edit.setText("");
			break;
		case R.id.again_new_edit_del:
			again_new_edit.setText("");
			break;
		case R.id.vs_login_reset_password:
			// This screen finishes after starting the reset flow, so Back from there does not
			// return to this form.
			CStartActivity(this, new Intent(mContext,
					ResetPwd1Activity.class));
			finish();
			break;
		}
	}

	// //////////////////////////////////////////////////////////////////////////// Override Life Cycle
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		AppConfig.getInstance().addActivity(this);
		setContentView(R.layout.hm_activity_myself_modpwd);
		initView();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	// //////////////////////////////////////////////////////////////////////////////// Override RightNavBar
	@Override
	protected void HandleRightNavBtn()
	{
		// The right navigation button runs the same validation and request path as the submit
		// button.
		Submit();
	}

	// //////////////////////////////////////////////////////////////////////////////// Handler Entryy
	@Override
	protected void handleBaseMessage(Message msg)
	{
		super.handleBaseMessage(msg);
		// Every message, including one with no matching case, closes the progress dialog.
		super.dismissProgressDialog();
		switch (msg.what)
		{
		case MSG_ID_Show_Fail:
		{
			mToast.show(msg.getData().getString("msg"));
			break;
		}
		case MSG_ID_Show_Success:
		{
			// The success toast shows the local success string that handleCBroadcast stored, not
			// the server's text.
			mToast.show(msg.getData().getString("msg"));
			// Login
			String userPhone = String.valueOf(PreferenceUtils.get(mContext, "user_use_mobile_phone", ""));
			AppUtils.removeUseingAccount(mContext);
			Intent it = new Intent(mContext, LoginActivity.class);
			it.putExtra(IntentKey.Phone.getKey(), userPhone);
			CStartActivity(mContext, it);
			finish();
			break;
		}
		default:
			break;
		}
	}

	// //////////////////////////////////////////////////////////////////////////////////// Broadcast Receiver
	@Override
	protected void handleCBroadcast(Context context, Intent intent)
	{
		super.handleCBroadcast(context, intent);
		String msg = intent.getStringExtra(IntentKey.MSG.getKey());
		String action = intent.getAction();
		Message m = this.mBaseHandler.obtainMessage();
		Bundle b = new Bundle();

		// Only this action fills the bundle; a broadcast with any other action still sends a
		// message with an empty bundle.
		if (ActionCode.HM_ACTION_ModMyPwd.getCode().equals(action))
		{
			ResponseParser2 parser = new ResponseParser2(context);
			ResponseVO<CBaseUserBean> vo=parser.parseModPwd(msg);
			if (!(vo == null) && vo.getStatus() == ResultCode.Success.getCode()
					)
			{
				// 成功
				m.what = MSG_ID_Show_Success;
				// On success the server's own message is discarded in favour of the local success
				// string.
				b.putString("msg",
						getString(R.string.hm_setting_modpwd_newpwd_success));
			}
			else
			{
				m.what = MSG_ID_Show_Fail;
				// A reply that fails to parse gives the failure toast an empty text.
				b.putString("msg", vo == null ? "" : vo.getMsg());
			}
		}
		m.setData(b);
		mBaseHandler.sendMessage(m);
	}

	static class MyOnCheckedChangeListener_pwd2
	implements CompoundButton.OnCheckedChangeListener
	{
	final MyModPwdActivity activity;
		MyOnCheckedChangeListener_pwd2(MyModPwdActivity ac){
			this.activity=ac;
		}
	/**
	 * Checked shows the characters with the visible-password variation, and unchecked masks them
	 * with the password variation, for all three fields together.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		// 如果选中，显示密码  
		if (isChecked)
		{
			activity.old_edit
					.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			activity.new_edit
			.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			activity.again_new_edit
			.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		}
		else
		{
	// 否则隐藏密码  
			activity.old_edit
					.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			activity.new_edit
			.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			activity.again_new_edit
			.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
		// After each input type change the cursor is placed at the end of each field's existing
		// text, so typing continues after it.
		Editable eta1 = activity.old_edit.getText();
		Selection.setSelection(eta1, eta1.length());
		Editable eta2 = activity.new_edit.getText();
		Selection.setSelection(eta2, eta2.length());
		Editable eta3 = activity.again_new_edit.getText();
		Selection.setSelection(eta3, eta3.length());
	}
	}

	static class MyTextWatcher_name implements TextWatcher
	{final MyModPwdActivity activity;
		private EditText view;
		public MyTextWatcher_name(MyModPwdActivity ac, EditText view){
			this.activity=ac;
			this.view=view;
		}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after)
			{
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count)
			{
				
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				// The old-password field is trimmed before the length test but the two
				// new-password fields are not, so spaces alone show their icons.
				switch (view.getId())
				{
				case R.id.old_edit:
					if (String.valueOf(activity.old_edit.getText())
							.trim().length() > 0)
					{
						activity.old_edit_del.setVisibility(View.VISIBLE);
					}
					else
					{
						activity.old_edit_del.setVisibility(View.GONE);
					}
					break;
				case R.id.new_edit:
					if (String.valueOf(activity.new_edit.getText()).length() > 0)
					{
						activity.new_edit_del.setVisibility(View.VISIBLE);
					}
					else
					{
						activity.new_edit_del.setVisibility(View.GONE);
					}
					break;
				case R.id.again_new_edit:
					if (String.valueOf(activity.again_new_edit.getText()).length() > 0)
					{
						activity.again_new_edit_del.setVisibility(View.VISIBLE);
					}
					else
					{
						activity.again_new_edit_del.setVisibility(View.GONE);
					}
					break;
				}
			}
		}
}
