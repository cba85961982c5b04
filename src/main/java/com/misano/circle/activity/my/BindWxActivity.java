/*
 * Screen where the user types an id twice and binds it. Submit checks both fields; getBindWx
 * registers a receiver for the bind action and asks MyInfoService to send the request.
 * handleCBroadcast parses the reply into a handler message, and handleBaseMessage shows the
 * result. On success it stores user_isBindWx as true, sends the bind-finish action as a local
 * broadcast and closes the screen. The two text watchers and the clear buttons keep each field's
 * delete icon in step with its content.
 */
package com.misano.circle.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.zenvetro.common.activity.CBaseActivity;
import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.user.BaseUserBO;
import com.misano.circle.V500.ActionCode;
import com.misano.circle.V500.AppConfig;
import com.misano.circle.V500.AppUtils;
import com.misano.circle.V500.MyInfoService;
import com.misano.circle.V500.IntentKey;
import com.misano.circle.V500.PreferenceUtils;
import com.misano.circle.V500.ResponseParser2;
import com.misano.circle.V500.ResultCode;
import com.misano.circle.V500.StringUtils;
import com.misano.yuanquan.R;

public class BindWxActivity extends CBaseActivity implements View.OnClickListener {

	/**
	 * Handler message ids. handleCBroadcast puts them in msg.what and handleBaseMessage switches
	 * on them, so the two values must stay distinct.
	 */
	private final char MSG_ID_Show_Success = (char)0xc9;
	private final char MSG_ID_Show_Fail = (char)0xc8;
	private String wxNo = null;
	private String wxNo2 = null;

	EditText register_edit;
	ImageView register_edit_del;
	EditText register_edit2;
	ImageView register_edit_del2;
	private Button register_next_btn;

	public BindWxActivity() {

	}

	/**
	 * 绑定微信
	 * 
	 */
	private void Submit() {
		if (AppUtils.isDoubleClick())
			return;

		wxNo = String.valueOf(register_edit.getText()).trim();
		if (!StringUtils.isNotEmpty(wxNo)) {
			mToast.show(getString(R.string.my_wx_no_nodata));
			register_edit.requestFocus();
			return;
		}
		
		wxNo2 = String.valueOf(register_edit2.getText()).trim();
		if (!StringUtils.isNotEmpty(wxNo2)) {
			mToast.show(getString(R.string.my_wx_no_nodata));
			register_edit2.requestFocus();
			return;
		}
		
		// Both entries must match exactly after trimming, and equals is case-sensitive, so "Abc"
		// and "abc" count as a mismatch.
		if(!wxNo.equals(wxNo2)){
			mToast.show(getString(R.string.my_wx_no_nodata2));
			register_edit2.requestFocus();
			return;
		}
		
		// This check runs only after the two entries match. For a matching pair that contains
		// Chinese characters, focus moves to the second field.
		if (StringUtils.containsChinese(wxNo)) {
			mToast.show(getString(R.string.my_wx_no_hasChinese));
			register_edit2.requestFocus();
			return;
		}

		getBindWx(wxNo);
	}

	private void getBindWx(String uName) {
		String action = ActionCode.HM_ACTION_BindWx.getCode();
		// The receiver for this action is registered before the request goes out, so the reply
		// broadcast reaches handleCBroadcast.
		initBroadcastReceiver(action);
		MyInfoService myService = new MyInfoService(mContext);
		myService.requestBindWx(action, uName);
	}

	private void initView() {
		initTitleNavBar();
		mTitleTextView.setText(R.string.my_bangwx_title);
		showLeftNavBtn(R.drawable.hm_d_title_back_selecter);
		
		register_edit = (EditText) findViewById(R.id.register_edit);
		register_edit_del = (ImageView) findViewById(R.id.register_edit_del);
		register_edit2 = (EditText) findViewById(R.id.register_edit2);
		register_edit_del2 = (ImageView) findViewById(R.id.register_edit_del2);
		register_next_btn = (Button) findViewById(R.id.register_next_btn);
		
		register_edit.addTextChangedListener(new BindWxActivity$SetPhoneTextWatcher(this));
		register_edit_del.setOnClickListener(this);
		
		register_edit2.addTextChangedListener(new BindWxActivity$SetPhoneTextWatcher2(this));
		register_edit_del2.setOnClickListener(this);
		
		register_next_btn.setOnClickListener(this);
		
	}

	/**
	 * Sends the base class's right-nav button through the same Submit path as the next button,
	 * double-click guard included.
	 */
	@Override
	protected void HandleRightNavBtn() {
		
		Submit();
		return;
	}

	@Override
	protected void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);
		
		// dismissProgressDialog runs for every message, whatever its id.
		dismissProgressDialog();
		
		String temp = msg.getData().getString("msg");
		switch (msg.what) {
		case MSG_ID_Show_Fail: // 绑定微信失败
			mToast.show(temp);
			break;

		case MSG_ID_Show_Success:

			mToast.show(temp);
			
			// Saves the bound state under user_isBindWx so that it outlasts this screen, which
			// finishes below.
			PreferenceUtils.put( mContext, "user_isBindWx", true);

			String action = ActionCode.HM_ACTION_BindWxFinish.getCode();
			AppUtils.sendLocalBroadcast(mContext, action, "");
			
			finish();
			
			break;
		default:
			break;
		}

	}

	@Override
	protected void handleCBroadcast(Context context, Intent intent) {
		super.handleCBroadcast(context, intent);
		
		String message = intent.getStringExtra(IntentKey.MSG.getKey());
		String action = intent.getAction();
		
		// Every broadcast yields a message. For an action other than bind, the bundle stays empty
		// and what stays 0, which matches no case, so handleBaseMessage only dismisses the dialog.
		Message msg = mBaseHandler.obtainMessage();
		Bundle bundle = new Bundle();

		ResponseVO<BaseUserBO> result = new ResponseVO<BaseUserBO>();

		if (ActionCode.HM_ACTION_BindWx.getCode().equals(action)) {
			result = new ResponseParser2(context).parseUserResponse(
					message);

			// A null parse result or any status other than Success counts as a failure. With a
			// null result the toast text is empty.
			if (result == null
					|| result.getStatus() != ResultCode.Success.getCode()) {
				msg.what = MSG_ID_Show_Fail;
				bundle.putString(IntentKey.MSG.getKey(),
						result == null ? "" : result
								.getMsg());
			} else {
				msg.what = MSG_ID_Show_Success;
				bundle.putString(IntentKey.MSG.getKey(), result.getMsg());
			}

		}

		msg.setData(bundle);
		mBaseHandler.sendMessage(msg);
	}

	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		switch(viewId){
		case R.id.register_edit_del:// 清除编辑内容
			register_edit.setText("");
			break;
		case R.id.register_edit_del2:// 清除编辑内容
			register_edit2.setText("");
			break;	
		case R.id.register_next_btn:// 提交
			Submit();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The activity is registered with AppConfig first. initView must come after
		// setContentView, because findViewById needs the inflated layout.
		AppConfig.getInstance().addActivity(this);

		setContentView(R.layout.yc_activity_bindwx);
		initView();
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
}
