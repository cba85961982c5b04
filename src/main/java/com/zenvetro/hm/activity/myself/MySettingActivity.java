/*
 * Settings screen that shows the app version, opens the voice, password, phone-binding, help and
 * about pages, starts an update check, and logs out after a confirmation. onCreate registers two
 * receivers, one for the update-finished action and one for the phone-bound action, and onDestroy
 * unregisters both. handleCBroadcast turns each received action into a message id for
 * mBaseHandler, and handleBaseMessage then updates the view: either the version label from
 * preferences, or the swap from the bind-phone row to the change-password row. initView decides at
 * start which of those two rows is visible from the saved login way and binding flag.
 */
package com.zenvetro.hm.activity.myself;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.easemob.chatuidemo.db.DbOpenHelper;
import com.zenvetro.common.activity.CBaseActivity;
import com.zenvetro.common.app.CApplication;
import com.zenvetro.hm.activity.CBrowserActivity;
import com.misano.circle.V500.AppConfig;
import com.misano.circle.V500.ActionCode;
import com.misano.circle.V500.CommonUtils;
import com.misano.circle.V500.BaseRemoteService;
import com.misano.circle.V500.IntentKey;
import com.misano.circle.V500.LoginPlatform;
import com.misano.circle.V500.SharedPreferencesUtils;
import com.misano.yuanquan.R;

/**
 * 设置
 *
 */
public class MySettingActivity extends CBaseActivity implements View.OnClickListener
{
	/*** 更新*/
	private TextView update_td;
	/*** 修改密码LY*/
	private View modpwd_layout , mobile_layout ;
	/*** 退出用户LY*/
	private Button exituser_button;
	
	/** 检查更新完成*/
	private final char MSG_ID_Show_Success_CheckFinish = 0x12D;
	/** 绑定手机完成 */
	private final char MSG_ID_Show_Success_BindMobileFinish = 0x12E;
	
	
	/**
	 * Each receiver is registered for one action in onCreate and unregistered in onDestroy.
	 */
	private CBroadcastReceiver thisBroadcastReceiver = new CBroadcastReceiver(this);
	private CBroadcastReceiver thisBroadcastReceiver_BindMobileFinish = new CBroadcastReceiver(this);
	 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppConfig.getInstance().addActivity(this);
		setContentView(R.layout.hm_activity_myself_setting);
		
		if (thisBroadcastReceiver != null) {
			initBroadcastReceiver2(thisBroadcastReceiver, ActionCode.HM_ACTION_UpdateApp_Finish.getCode());
		}
		if (thisBroadcastReceiver_BindMobileFinish != null) {
			initBroadcastReceiver2(thisBroadcastReceiver_BindMobileFinish, ActionCode.HM_ACTION_BindMobileFinish.getCode());
		}
		
		initView();
	}

	private void initView()
	{
		initTitleNavBar();
		mTitleTextView.setText(R.string.hm_myself_setting);
		showLeftNavBtn(R.drawable.hm_d_title_back_selecter);
		
		findViewById(R.id.exituser_layout).setOnClickListener(this);
		findViewById(R.id.about_layout).setOnClickListener(this);
		findViewById(R.id.update_layout).setOnClickListener(this);
		//更新
		update_td = (TextView)findViewById(R.id.update_td);
		update_td.setText("V" + CommonUtils.getVersionName(mContext));
		
		
		//退出用户
		exituser_button = (Button)findViewById(R.id.exituser_button);
		exituser_button.setOnClickListener(this);
		
		//帮助
		findViewById(R.id.help_layout).setOnClickListener(this);
		
		//修改密码
		modpwd_layout = findViewById(R.id.modpwd_layout);
		modpwd_layout.setOnClickListener(this);
		
		mobile_layout = findViewById(R.id.mobile_layout);
		mobile_layout.setOnClickListener(this);
		
		// The stored login way is turned into text with String.valueOf before the comparison, and
		// an unset value counts as a mobile login. Mobile logins always get the change-password
		// row; other logins get it only if a phone is already bound, otherwise the bind-phone row,
		// so exactly one of the two rows is visible.
		String strCurrenUserLoginType = String.valueOf(SharedPreferencesUtils.getParam(mContext,"user_LoginWay",LoginPlatform.Mobile.getValue()));
		
		if (LoginPlatform.Mobile.getValue().equals(strCurrenUserLoginType)) {
			modpwd_layout.setVisibility(View.VISIBLE);
			mobile_layout.setVisibility(View.GONE);
		}else {
			boolean is_BindMobileFlag = (Boolean) SharedPreferencesUtils.getParam(mContext,"user_isBindMobile",false);
			if (is_BindMobileFlag) {
				modpwd_layout.setVisibility(View.VISIBLE);
				mobile_layout.setVisibility(View.GONE);
			}else {
				modpwd_layout.setVisibility(View.GONE);
				mobile_layout.setVisibility(View.VISIBLE);
			}
		}
		
		//反馈layout
		findViewById(R.id.fb_layout).setOnClickListener(this);
		//声音layout
		findViewById(R.id.voice_layout).setOnClickListener(this);
		//退出系统layout
		findViewById(R.id.exit_layout).setOnClickListener(this);

	}
	
	
 
    
    @Override
	protected void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);
		dismissProgressDialog();
		switch (msg.what)
		{
			//升级完成，显示版本名
			case MSG_ID_Show_Success_CheckFinish:
				@SuppressWarnings("static-access")
				String temp_UpdateVersionName = (String)SharedPreferencesUtils.getParam(mContext, "Update_Version_Name", "");
				update_td.setText(temp_UpdateVersionName);
				break;
			case MSG_ID_Show_Success_BindMobileFinish:
				// Same row swap initView makes for a bound phone, applied without reopening the
				// screen.
				modpwd_layout.setVisibility(View.VISIBLE);
				mobile_layout.setVisibility(View.GONE);
				break;
			default:
				break;
		}
	}
   
   
   @Override
	protected void handleCBroadcast(Context context, Intent intent) {
		super.handleCBroadcast(context, intent);
		
		Bundle data = null;
		// An action matching neither code leaves the id at 0, which no case in handleBaseMessage
		// handles, so only the progress dialog is dismissed. The attached bundle is always empty.
		int tempmsgid = 0;
		String tempmsg = intent.getStringExtra(IntentKey.MSG.getKey());
		String action = intent.getAction();
		Message msg = mBaseHandler.obtainMessage();
		data = new Bundle();
		//升级完成
		if ((ActionCode.HM_ACTION_UpdateApp_Finish.getCode()).equals(action))
		{
			tempmsgid = MSG_ID_Show_Success_CheckFinish;
		}else if ((ActionCode.HM_ACTION_BindMobileFinish.getCode()).equals(action)) {
			tempmsgid = MSG_ID_Show_Success_BindMobileFinish;
		}
		
		msg.setData(data);
		msg.what = tempmsgid;
		mBaseHandler.sendMessage(msg);
	}
   
	@Override
	public void onClick(View v)
	{
		if (CommonUtils.isFastDoubleClick())
		{
			return;
		}
		
		int tempid = v.getId();
		switch (tempid)
		{
			//退出用户
			case R.id.exituser_layout:
			// The three exit controls share one confirmation dialog; its negative button does
			// nothing.
			case R.id.exit_layout:
			case R.id.exituser_button:
				showYesNoDialog(getString(R.string.hms_prompt), getString(R.string.hm_setting_exituser_confim),
						null, null, new DialogInterface.OnClickListener()
						{
							
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								// On confirmation the session is torn down in order: logout,
								// clearing the user name and contact list, dropping the static
								// DbOpenHelper reference, removing the in-use account, then
								// returning to the start screen.
								CApplication.getInstance().logout(null);
								CApplication.getInstance().setUserName("");
								CApplication.getInstance().getContactList().clear();
								DbOpenHelper.instance = null;
								CommonUtils.removeUseingAccount(mContext);
								CommonUtils.gotoStartActivity(mContext);
							}
						}, new DialogInterface.OnClickListener()
						{
							
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
							}
						}, null);
				break;
			//声音
			case R.id.voice_layout:
				Intent myvoice_intent = new Intent(mContext,MySettingVoiceActivity.class);
				CStartActivity(mContext, myvoice_intent);
				break;
			//修改密码
			case R.id.modpwd_layout:
				Intent modpwd_intent = new Intent(mContext,MyModPwdActivity.class);
				CStartActivity(mContext, modpwd_intent);
				break;
			case R.id.mobile_layout:
				Intent bindMobile_intent = new Intent(mContext,BindMobileActivity.class);
				CStartActivity(mContext, bindMobile_intent);
				break;
			//帮助界面
			case R.id.help_layout:
			    // Help and about open the same in-app browser with a URL and title passed as
			    // extras; unlike the other entries they use startActivity directly instead of
			    // CStartActivity.
			    Intent helpIntent=new Intent();
			    helpIntent.setClass(mContext, CBrowserActivity.class);
			    String bwsUrl= AppConfig.getInstance().helpUrl;
				helpIntent.putExtra(IntentKey.BrowsweUrl.getKey(), bwsUrl);
				String bwsTitle=getString(R.string.hm_setting_help_tv);
				helpIntent.putExtra(IntentKey.BrowsweTitle.getKey(), bwsTitle );
				startActivity(helpIntent);
				break;
			//更新
			case R.id.update_layout:
				// No result is handled here; the label refreshes only when the update-finished
				// broadcast arrives and handleBaseMessage reads the saved version name.
				new CheckUpdateAcition(mContext,true).checkVersion(); 
				break;
			//关于
			case R.id.about_layout:
				Intent aboutIntent=new Intent();
				aboutIntent.setClass(mContext, CBrowserActivity.class);
				String url= AppConfig.getInstance().aboutUrl;
				BaseRemoteService httpTool=new BaseRemoteService(this.mContext);
				// BaseRemoteService turns the common request parameters into a URL string, which
				// is appended to the about URL as-is, with no separator added here.
				String urlParam=httpTool.buildRequestUrl(httpTool.buildCommonParams());
				url=url+urlParam;
				aboutIntent.putExtra(IntentKey.BrowsweUrl.getKey(), url);
				String title=getString(R.string.hm_setting_about_tv);
				aboutIntent.putExtra(IntentKey.BrowsweTitle.getKey(), title);
				startActivity(aboutIntent);
				break;
		}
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
		
		if (thisBroadcastReceiver != null) {
			unregisterCBroadcast2(thisBroadcastReceiver);
		}
		if (thisBroadcastReceiver_BindMobileFinish != null) {
			unregisterCBroadcast2(thisBroadcastReceiver_BindMobileFinish);
		}

	}

}
