/*
 * Shows the signed-in user's coin balance and opens the store to recharge. Each onResume calls
 * getBalance, which registers a receiver for the balance action and then sends the request.
 * handleCBroadcast parses the reply and posts it to mBaseHandler as a success or fail message.
 * handleBaseMessage then writes the balance or shows the server's text. initView builds the views
 * in code in onCreate, before any reply can arrive, because the handler writes to the balance
 * view.
 */
package com.zenvetro.hm.activity.myself;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvetro.common.activity.CBaseActivity;
import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.Service.ServerTypeContentBO;
import com.misano.circle.V500.ActionCode;
import com.misano.circle.V500.AppConfig;
import com.misano.circle.V500.AppUtils;
import com.misano.circle.V500.DefaultValues;
import com.misano.circle.V500.IntentKey;
import com.misano.circle.V500.MyServerApi;
import com.misano.circle.V500.PreferenceUtils;
import com.misano.circle.V500.ResponseParser2;
import com.misano.circle.V500.ResultCode;
import com.misano.circle.activity.store.YcStoreActivity;
import com.misano.yuanquan.R;

/**
 * 我的账户: the coin balance, read again whenever the screen shows (so after a recharge too), and
 * the way to recharge, the store.
 */
public class MyAccoutActivity extends CBaseActivity implements View.OnClickListener
{
	/**
	 * Message codes passed from handleCBroadcast to handleBaseMessage; as char constants they hold
	 * 200 and 201.
	 */
	private final char MSG_ID_Show_Success = 201, MSG_ID_Show_Fail = 200;

	private TextView balance;
	private Button rechargeBtn;

	/**
	 * 获取余额
	 */
	private void getBalance()
	{
		// A missing uid falls back to the default value, so both null and that value mean nobody
		// is signed in; then only a toast is shown and no request goes out.
		Long uid = (Long) PreferenceUtils.get(mContext, "user_use_uid", DefaultValues.Default.getValue());
		if (uid == null || uid == DefaultValues.Default.getValue())
		{
			mToast.show(getString(R.string.hm_login_userid_isnodata));
			return;
		}
		String action = ActionCode.HM_ACTION_MyBalance.getCode();
		// The receiver is registered before the request is sent, so the reply broadcast for this
		// action reaches handleCBroadcast.
		this.initBroadcastReceiver(action);
		new MyServerApi(mContext).getBalance(action);
	}

	private void initView()
	{
		// The screen has no layout of its own: the shared title bar above the balance.
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		LayoutInflater.from(this).inflate(R.layout.hm_title_bar, root, true);
		int pad = AppUtils.dipToPx(this, 20.0F);
		balance = new TextView(this);
		balance.setGravity(Gravity.CENTER);
		balance.setTextSize(30);
		balance.setPadding(pad, pad, pad, pad);
		root.addView(balance);
		rechargeBtn = new Button(this);
		rechargeBtn.setText(R.string.hm_accout_paymoney);
		rechargeBtn.setOnClickListener(this);
		root.addView(rechargeBtn);
		setContentView(root);

		// Runs after setContentView, once the inflated title bar is part of the content;
		// mTitleTextView is used only after this call.
		super.initTitleNavBar();
		mTitleTextView.setText("我的账户");
		super.showLeftNavBtn(R.drawable.hm_d_title_back_selecter);
	}

	@Override
	public void onClick(View v)
	{
		// isDoubleClick drops a second tap in quick succession, so the store does not open twice.
		if (v == rechargeBtn && !AppUtils.isDoubleClick())
			CStartActivity(this, YcStoreActivity.class);
	}

	// //////////////////////////////////////////////////////////////////////////// Override Life Cycle
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		AppConfig.getInstance().addActivity(this);
		initView();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Reading the balance here rather than in onCreate refreshes it each time the screen comes
		// back, for example from the store after a recharge.
		getBalance();
	}

	// //////////////////////////////////////////////////////////////////////////////// Handler Entryy
	@SuppressWarnings("unchecked")
	@Override
	protected void handleBaseMessage(Message msg)
	{
		super.handleBaseMessage(msg);
		// Every message closes the progress dialog, whichever code it carries.
		super.dismissProgressDialog();
		switch (msg.what)
		{
		case MSG_ID_Show_Success:
		{
			ResponseVO<ServerTypeContentBO> vo = (ResponseVO<ServerTypeContentBO>) msg.obj;
			// A success without data leaves the previous text in place.
			if (vo.getData() != null)
				balance.setText(vo.getData().getBalance());
			break;
		}
		case MSG_ID_Show_Fail:
			mToast.show(msg.getData().getString("msg"));
			break;
		default:
			break;
		}
	}

	// //////////////////////////////////////////////////////////////////////////////////// Broadcast Receiver
	@Override
	protected void handleCBroadcast(Context context, Intent intent)
	{
		super.handleCBroadcast(context, intent);
		// Broadcasts for other actions are left to the base class and ignored here.
		if (!ActionCode.HM_ACTION_MyBalance.getCode().equals(intent.getAction()))
			return;
		Message m = this.mBaseHandler.obtainMessage();
		Bundle b = new Bundle();
		ResponseVO<ServerTypeContentBO> vo = new ResponseParser2(context)
				.parseBalance(intent.getStringExtra(IntentKey.MSG.getKey()));
		// Only a parsed reply with the Success status counts. An unparseable reply gives a fail
		// message whose text is null.
		if (vo != null && vo.getStatus() == ResultCode.Success.getCode())
		{
			m.what = MSG_ID_Show_Success;
			m.obj = vo;
		}
		else
		{
			m.what = MSG_ID_Show_Fail;
			b.putString("msg", vo == null ? null : vo.getMsg());
		}
		m.setData(b);
		mBaseHandler.sendMessage(m);
	}
}
