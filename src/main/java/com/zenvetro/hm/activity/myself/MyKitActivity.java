/*
 * Runs a withdrawal form that collects a payee name, an account number typed twice and a fee, and
 * checks the fee against minFee and maxFee, which the launching intent can set. When the form
 * passes, getMyKit shows a progress dialog, registers for the request's action and sends the
 * request through MyServerApi. The reply comes back as a broadcast to handleCBroadcast, which
 * parses it, tags a Message with one of the MSG_ID codes and posts it to mBaseHandler.
 * handleBaseMessage then closes the progress dialog and stores new limits or shows a result
 * dialog. The text watchers show or hide each field's clear icon, and the fee watcher also
 * reshapes the typed number.
 */
package com.zenvetro.hm.activity.myself;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvetro.common.activity.CBaseActivity;
import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.bean.CBaseUserBean;
import com.zenvetro.hm.model.bean.KitRuleBean;
import com.misano.circle.V500.AppConfig;
import com.misano.circle.V500.AppUtils;
import com.misano.circle.V500.IntentKey;
import com.misano.circle.V500.MyServerApi;
import com.misano.circle.V500.PayChannel;
import com.misano.circle.V500.ActionCode;
import com.misano.circle.V500.ResponseParser2;
import com.misano.circle.V500.ResultCode;
import com.misano.circle.V500.StringUtils;
import com.misano.yuanquan.R;

/**
 * 提现
 * 
 */
public class MyKitActivity extends CBaseActivity implements View.OnClickListener {
	/**
	 * These char constants are the msg.what codes that handleCBroadcast sets and handleBaseMessage
	 * switches on; the first pair tags fee-rule replies and the Kit pair tags withdrawal replies.
	 */
	private final char MSG_ID_Show_Success = '\u00c9', MSG_ID_Show_Fail = '\u00c8',
			MSG_ID_Show_Success_Kit = '\u012d', MSG_ID_Show_Fail_Kit = '\u012c';
	/**
	 * These defaults apply when the launching intent has no MinFee or MaxFee extras. A rule reply
	 * (MSG_ID_Show_Success) can later overwrite both.
	 */
	private int minFee = 100, maxFee = 500;
	/**
	 * The static watcher classes below read these inputs and their clear icons through the
	 * activity reference they hold.
	 */
	EditText name_edit, accout_edit, accout_edit2, fee_edit;
	ImageView name_edit_del, accout_edit_del, accout_edit_del2, fee_edit_del;
	private Button submit_btn;

	/**
	 * Checks run in a fixed order and stop at the first failure, which shows its own toast and
	 * focuses that field; the range check and the request happen only when every field has passed.
	 */
	private void Submit() {
		// 当前是否点击过快
		if (AppUtils.isDoubleClick()) {
			return;
		}
		String name = String.valueOf(name_edit.getText()), accout = String
				.valueOf(accout_edit.getText()), accout2 = String
				.valueOf(accout_edit2.getText()), fee = String
				.valueOf(fee_edit.getText());
		if (!StringUtils.isNotEmpty(name)) {
			mToast.show(getString(R.string.hm_accout_kit_name_isnodata));
			name_edit.requestFocus();
		} else if (!StringUtils.isNotEmpty(accout)) {
			mToast.show(getString(R.string.hm_accout_kit_accout_isnodata));
			accout_edit.requestFocus();
		} else if (!StringUtils.isNotEmpty(accout2)) {
			mToast.show(getString(R.string.hm_accout_kit_accout_isnodata2));
			accout_edit2.requestFocus();
		} else if (!accout.equals(accout2)) {
			mToast.show(getString(R.string.hm_accout_kit_accout_isnodata3));
			accout_edit2.requestFocus();
		} else if (!StringUtils.isNotEmpty(fee)) {
			mToast.show(getString(R.string.hm_accout_kit_fee_isnodata));
			fee_edit.requestFocus();
		} else {
			double feeValue = Double.parseDouble(fee);
			// The range is inclusive and the fee may have decimals. With the defaults, 100 and 500
			// pass, while 99.99 and 501 show the limits toast and send nothing.
			if (feeValue < minFee || feeValue > maxFee) {
				// String.replace swaps every literal "#" for minFee and every "$" for maxFee, so
				// with the defaults a template "#-$" reads "100-500".
				String content = getString(R.string.hm_accout_kit_fee_limits)
						.replace("#", String.valueOf(minFee)).replace("$",
								String.valueOf(maxFee));
				mToast.show(content);
				return;
			}
			// The fee goes out as the typed text, not the parsed double, and the pay channel is
			// always the value of PayChannel.AliPay.
			getMyKit(name,
					accout, fee, PayChannel.AliPay.getValue());
		}
	}

	private void getMyKit(String name, String accNo, String fee,
			String payChannel) {
		// The dialog stays up until handleBaseMessage dismisses it when the reply message arrives.
		loadProgressDialog(getString(R.string.hm_request_title));
		String action = ActionCode.HM_ACTION_MyKit.getCode();
		// Registering for this action before the request is sent means the reply broadcast
		// carrying the same action is routed to handleCBroadcast.
		this.initBroadcastReceiver(action);
		MyServerApi api = new MyServerApi(this.mContext);
		api.requestMyKit(action, name, accNo, fee, payChannel);
	}
	/**
	 * Fetches the fee limits. The reply arrives as MSG_ID_Show_Success and replaces minFee and
	 * maxFee, which affects later range checks but not the limit label.
	 */
	private void getMyKitRule() {
		// No progress dialog is shown here, although the reply still passes through
		// handleBaseMessage, which calls dismissProgressDialog.
		String action = ActionCode.HM_ACTION_MyKitRule.getCode();
		this.initBroadcastReceiver(action);
		MyServerApi api = new MyServerApi(this.mContext);
		api.getMyKitRule(action);
	}
	private void initView() {
		super.initTitleNavBar();
		mTitleTextView.setText(R.string.hm_accout_kit_title);
		super.showLeftNavBtn(R.drawable.hm_d_title_back_selecter);

		name_edit = (EditText) this.findViewById(R.id.name_edit);
		accout_edit = (EditText) this.findViewById(R.id.accout_edit);
		accout_edit2 = (EditText) this.findViewById(R.id.accout_edit2);
		fee_edit = (EditText) this.findViewById(R.id.fee_edit);

		name_edit_del = (ImageView) this.findViewById(R.id.name_edit_del);
		accout_edit_del = (ImageView) this.findViewById(R.id.accout_edit_del);
		accout_edit_del2 = (ImageView) this.findViewById(R.id.accout_edit_del2);
		fee_edit_del = (ImageView) this.findViewById(R.id.fee_edit_del);

		submit_btn = (Button) this.findViewById(R.id.submit_btn);
		name_edit_del.setOnClickListener(this);
		// The name and account fields get MyTextWatcher_name, which only toggles their clear
		// icons; the fee field gets MyTextWatcher, which also limits the number's format.
		name_edit.addTextChangedListener(new MyTextWatcher_name(this, 
				name_edit));
		accout_edit_del.setOnClickListener(this);
		accout_edit.addTextChangedListener(new MyTextWatcher_name(this, 
				accout_edit));
		accout_edit_del2.setOnClickListener(this);
		accout_edit2.addTextChangedListener(new MyTextWatcher_name(this, 
				accout_edit2));
		fee_edit_del.setOnClickListener(this);
		fee_edit.addTextChangedListener(new MyTextWatcher(this, 
				fee_edit));
		submit_btn.setOnClickListener(this);

		Intent it = this.mContext.getIntent();
		// getIntExtra returns its second argument when the key is absent, so a missing extra keeps
		// the current value, 100 or 500.
		minFee = it.getIntExtra(IntentKey.MinFee.getKey(), minFee);
		maxFee = it.getIntExtra(IntentKey.MaxFee.getKey(), maxFee);
		TextView limitTextView = (TextView) this.findViewById(R.id.limit);
		String val = String.valueOf(limitTextView.getText());
		// Only "#" in the layout's label is replaced, with minFee, so "min #" becomes "min 100";
		// maxFee is not written into the label.
		val = val.replace("#", minFee + "");
		limitTextView.setText(val);
	}

	// ///////////////////////////////////////////////////////////////////////////////////////////// Implement
	// onClick
	@Override
	public void onClick(View v) {
		// Each clear icon empties only its own field, and that setText fires the field's watcher,
		// which hides the icon again because the text is now empty.
		switch (v.getId()) {
		case R.id.submit_btn:
			Submit();
			break;
		case R.id.name_edit_del:
			name_edit.setText("");
			break;
		case R.id.accout_edit_del:
			accout_edit.setText("");
			break;
		case R.id.accout_edit_del2:
			accout_edit2.setText("");
			break;
		case R.id.fee_edit_del:
			fee_edit.setText("");
			break;
		}
	}

	// //////////////////////////////////////////////////////////////////////////// Override Life Cycle
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppConfig.getInstance().addActivity(this);
		setContentView(R.layout.hm_activity_myself_kit);
		initView();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	// //////////////////////////////////////////////////////////////////////////////// Override RightNavBar
	@Override
	protected void HandleRightNavBtn() {
		// The right navigation button runs the same validation and request path as the submit
		// button.
		Submit();
	}

	// //////////////////////////////////////////////////////////////////////////////// Handler Entryy
	@Override
	protected void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);
		// Every message, including one with no matching case, closes the progress dialog.
		super.dismissProgressDialog();
		switch (msg.what) {
		case MSG_ID_Show_Success: {
			KitRuleBean bean = (KitRuleBean) msg.obj;
			minFee = bean.getMinFee();
			maxFee = bean.getMaxFee();
			break;
		}
		case MSG_ID_Show_Fail_Kit: {
			// A failed withdrawal (MSG_ID_Show_Fail_Kit) and a successful one
			// (MSG_ID_Show_Success_Kit) show the same dialog with the server message. OK sends the
			// finish broadcast, and the other button closes this screen.
			super.showYesNoDialog(getString(R.string.hms_prompt),
					msg.getData().getString("msg"), getString(R.string.hms_gooning)
							+ getString(R.string.hm_accout_kit_title),
							getString(R.string.hms_ok), new okBtmListener(this),
							new cancelBtnListener(this), null);
			break;
		}
		case MSG_ID_Show_Success_Kit: {
			super.showYesNoDialog(getString(R.string.hms_prompt),
					msg.getData().getString("msg"), getString(R.string.hms_gooning)
							+ getString(R.string.hm_accout_kit_title),
							getString(R.string.hms_ok), new okBtmListener(this),
							new cancelBtnListener(this), null);
			break;
		}
		default:
			break;
		}
	}

	// //////////////////////////////////////////////////////////////////////////////////// Broadcast Receiver
	@Override
	protected void handleCBroadcast(Context context, Intent intent) {
		super.handleCBroadcast(context, intent);
		// The raw reply text travels in the MSG extra and is parsed according to which action
		// delivered it.
		String msg = intent.getStringExtra(IntentKey.MSG.getKey());
		String action = intent.getAction();
		Message m = this.mBaseHandler.obtainMessage();
		Bundle b = new Bundle();

		if (ActionCode.HM_ACTION_MyKitRule.getCode().equals(action)) {
			ResponseParser2 parser = new ResponseParser2(context);
			ResponseVO<KitRuleBean> vo = parser.parseKitRule(msg);
			if (vo != null
					&& vo.getStatus() == ResultCode.Success
					.getCode()) {
				// On success the KitRuleBean travels in obj, which case MSG_ID_Show_Success reads.
				m.what = MSG_ID_Show_Success;
				b.putString("msg", vo.getMsg());
				m.obj = vo.getData();
			} else {
				// MSG_ID_Show_Fail has no case in handleBaseMessage, so it only dismisses the
				// dialog.
				m.what = MSG_ID_Show_Fail;
				b.putString("msg", vo != null ? vo.getMsg() : "");
			}
		} else if (ActionCode.HM_ACTION_MyKit.getCode().equals(action)) {
			ResponseParser2 parser = new ResponseParser2(context);
			// The CBaseUserBean payload is parsed, but only its status and message are used.
			ResponseVO<CBaseUserBean> vo = parser.parseKit(msg);
			if (vo != null
					&& vo.getStatus() == ResultCode.Success.getCode()) {
				m.what = MSG_ID_Show_Success_Kit;
				b.putString("msg", vo.getMsg());
			} else {
				m.what = MSG_ID_Show_Fail_Kit;
				// A reply that fails to parse still produces the result dialog, with an empty
				// message.
				b.putString("msg", vo != null ? vo.getMsg() : "");
			}
		}
		// The bundle is always attached and the message always sent, so every broadcast that
		// reaches here ends in a handleBaseMessage call.
		m.setData(b);
		mBaseHandler.sendMessage(m);
	}

	/**
	 * Formats the fee field as the user types and toggles its clear icon.
	 */
	static class MyTextWatcher implements TextWatcher {
		final MyKitActivity activity;
		private EditText view;

		public MyTextWatcher(MyKitActivity activity, EditText view) {
			this.activity = activity;
			this.view = view;
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		/**
		 * The three checks run in order on s, which an earlier check may have rewritten, and each
		 * setText fires this watcher again on the new text.
		 */
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// 删除“.”后面超过2位后的数据
			if (s.toString().contains(".")) {
				// This counts the characters after the first dot; for "12.345" that is 6-1-2 = 3,
				// more than 2, so the text is cut to indexOf+3 = 5 characters, "12.34", and the
				// cursor goes to the end.
				if (s.length() - 1 - s.toString().indexOf(".") > 2) {
					s = s.toString().subSequence(0,
							s.toString().indexOf(".") + 3);
					view.setText(s);
					view.setSelection(s.length());
				}
			}
			// 只输入“.”时前面补0
			if (s.toString().trim().substring(0).equals(".")) {
				s = "0" + s;
				view.setText(s);
				view.setSelection(2);
			}

			// 如果第一个数字为0，第二个不为点，就不允许输入
			if (s.toString().startsWith("0")
					&& s.toString().trim().length() > 1) {
				if (!s.toString().substring(1, 2).equals(".")) {
					view.setText(s.subSequence(0, 1));
					view.setSelection(1);
					return;
				}
			}
		}

		public void afterTextChanged(Editable s) {
			switch (view.getId()) {
			case R.id.fee_edit:
				// The text is trimmed first, so a fee made only of spaces keeps the icon hidden.
				if (String.valueOf(activity.fee_edit.getText()).trim()
						.length() > 0) {
					activity.fee_edit_del.setVisibility(View.VISIBLE);
				} else {
					activity.fee_edit_del.setVisibility(View.GONE);
				}
				break;
			}
		}
	}

	/**
	 * Toggles the clear icons of the name field and both account fields; it does not change their
	 * text.
	 */
	static class MyTextWatcher_name implements TextWatcher {
		final MyKitActivity activity;
		private EditText view;

		public MyTextWatcher_name(MyKitActivity activity, EditText view) {
			this.activity = activity;
			this.view = view;
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		public void afterTextChanged(Editable s) {
			switch (view.getId()) {
			case R.id.name_edit:
				// The name is trimmed before the length test but the account fields are not, so an
				// account made only of spaces shows its icon while a name made only of spaces does
				// not.
				if (String.valueOf(activity.name_edit.getText()).trim()
						.length() > 0) {
					activity.name_edit_del
							.setVisibility(View.VISIBLE);
				} else {
					activity.name_edit_del.setVisibility(View.GONE);
				}
				break;
			case R.id.accout_edit:
				if (String.valueOf(activity.accout_edit.getText())
						.length() > 0) {
					activity.accout_edit_del
							.setVisibility(View.VISIBLE);
				} else {
					activity.accout_edit_del
							.setVisibility(View
									.GONE);
				}
				break;
			case R.id.accout_edit2:
				if (String.valueOf(activity.accout_edit2
						.getText()).length() > 0) {
					activity.accout_edit_del2
							.setVisibility(View.VISIBLE);
				} else {
					activity.accout_edit_del2
							.setVisibility(View
									.GONE);
				}
				break;
			}
		}
	}

	//取消
	static class cancelBtnListener implements DialogInterface.OnClickListener
	{
		final MyKitActivity activity;
		/**
		 * The dialog's other button closes this screen without sending any broadcast.
		 */
		cancelBtnListener(MyKitActivity ac){
			this.activity=ac;
		}
			@Override
			public void onClick(DialogInterface dialog, int which) {
			
					activity.finish();
			}

		}

	static class okBtmListener implements DialogInterface.OnClickListener {
		final MyKitActivity activity;

		okBtmListener(MyKitActivity ac) {
			this.activity = ac;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// OK does not finish this activity; it sends a local broadcast of
			// HM_ACTION_MyKit_Finish with an empty extra to whatever receivers are registered for
			// that action.
			AppUtils.sendLocalBroadcast(activity.mContext,
					ActionCode.HM_ACTION_MyKit_Finish.getCode(), "");
		}

	}
}
