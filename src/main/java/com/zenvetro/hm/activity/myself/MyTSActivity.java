/*
 * Sends a complaint about another user and closes the screen on success. initView reads the target
 * uid, complaint type, nickname and order number from the intent and builds the form in code. It
 * fills the reason radio group from the cached system codes and keeps reasonCodes in step with the
 * button ids. The title's right button calls Submit, which checks the input and calls getMyTS;
 * that registers a receiver for the complaint action and sends the request. handleCBroadcast turns
 * the reply into a message for handleBaseMessage, which shows the server's text.
 */
package com.zenvetro.hm.activity.myself;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenvetro.common.activity.CBaseActivity;
import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.bean.CSysCodeLabelBean;
import com.zenvetro.hm.model.bean.NoDataBean;
import com.zenvetro.hm.model.syscode.SystemCodeBO;
import com.misano.circle.V500.ActionCode;
import com.misano.circle.V500.AppConfig;
import com.misano.circle.V500.AppUtils;
import com.misano.circle.V500.IntentKey;
import com.misano.circle.V500.RemoteYYService;
import com.misano.circle.V500.ResponseParser;
import com.misano.circle.V500.ResultCode;
import com.misano.circle.V500.StringUtils;
import com.misano.circle.V500.UserInfoFormatter;
import com.misano.yuanquan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 投诉: a complaint about the other party of an order. The opener passes the user's uid
 * (ServerUid, as text), the order number, the user's nickname and the complaint type (TsType).
 * The user picks one of the system's complaint reasons and may describe it; the title's right
 * button sends it (user/accuse.json) and a success closes the screen.
 */
public class MyTSActivity extends CBaseActivity
{
	/**
	 * Message codes passed from handleCBroadcast to handleBaseMessage.
	 */
	private final char MSG_ID_Show_Success = 201, MSG_ID_Show_Fail = 200;

	/**
	 * Read once in initView from the intent and sent unchanged with the complaint; a missing extra
	 * stays null.
	 */
	private String targetUid, tsType;
	private RadioGroup reasonGroup;
	private EditText descriptEdit;
	/** The reason codes, in the order of the radio buttons (button id = index + 1). */
	private final List<String> reasonCodes = new ArrayList<String>();

	private void Submit()
	{
		// 当前是否点击过快
		if (AppUtils.isDoubleClick())
			return;

		// RadioGroup gives -1 when no button is checked. Otherwise it gives the id set in
		// initView, which is the reason's index plus 1.
		int checked = reasonGroup.getCheckedRadioButtonId();
		String descript = String.valueOf(descriptEdit.getText()).trim();
		// When reasons are offered, one must be chosen, and the description stays optional.
		if (!reasonCodes.isEmpty() && checked < 0)
		{
			mToast.show(getString(R.string.hms_select));
			return;
		}
		// With no reasons to choose from, the description is the only content and must not be
		// empty; its hint text serves as the prompt.
		if (reasonCodes.isEmpty() && !StringUtils.isNotEmpty(descript))
		{
			descriptEdit.requestFocus();
			mToast.show(descriptEdit.getHint().toString());
			return;
		}
		// Example: the second button has id 2, so reasonCodes.get(1) gives its code. With no
		// button checked, only possible when there are no reasons, an empty code is sent.
		String reasonCode = checked < 0 ? "" : reasonCodes.get(checked - 1);
		getMyTS(reasonCode, descript);
	}

	/**
	 * 投诉
	 */
	private void getMyTS(String reasonCode, String descript)
	{
		// The dialog stays up until handleBaseMessage dismisses it when the reply arrives.
		loadProgressDialog(getString(R.string.hm_request_title));
		String action = ActionCode.HM_ACTION_MyTS.getCode();
		// Registered before sending, so the reply broadcast for this action reaches
		// handleCBroadcast.
		this.initBroadcastReceiver(action);
		new RemoteYYService(mContext).requestMyTS(action, targetUid, reasonCode, descript, tsType, "");
	}

	private void initView()
	{
		Intent intent = getIntent();
		targetUid = intent.getStringExtra(IntentKey.ServerUid.getKey());
		tsType = intent.getStringExtra(IntentKey.TsType.getKey());
		String nickname = intent.getStringExtra(IntentKey.Nickname.getKey());
		String orderId = intent.getStringExtra(IntentKey.OrderId.getKey());

		// The screen has no layout of its own: the shared title bar above the form.
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		LayoutInflater.from(this).inflate(R.layout.hm_title_bar, root, true);
		ScrollView scroll = new ScrollView(this);
		root.addView(scroll, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		LinearLayout form = new LinearLayout(this);
		form.setOrientation(LinearLayout.VERTICAL);
		int pad = AppUtils.dipToPx(this, 15.0F);
		form.setPadding(pad, pad, pad, pad);
		scroll.addView(form);

		TextView who = new TextView(this);
		StringBuilder text = new StringBuilder();
		if (StringUtils.isNotEmpty(nickname))
			text.append(getString(R.string.hm_user_nickname)).append("：").append(nickname);
		if (StringUtils.isNotEmpty(orderId))
			text.append(text.length() > 0 ? "\n" : "").append("订单号：").append(orderId);
		who.setText(text);
		form.addView(who);

		reasonGroup = new RadioGroup(this);
		// With no cached system code, or no reasons in it, the group stays empty and Submit
		// requires a description instead.
		SystemCodeBO sysCode = UserInfoFormatter.getSystemCode(mContext);
		List<CSysCodeLabelBean> reasons = sysCode == null ? null : sysCode.getAccuseReasons();
		if (reasons != null)
		{
			for (CSysCodeLabelBean reason : reasons)
			{
				RadioButton button = new RadioButton(this);
				// The id is taken from reasonCodes' size before the code is added, so ids run 1,
				// 2, 3 in the order of reasonCodes. Submit relies on this to map a checked id back
				// to its code.
				button.setId(reasonCodes.size() + 1);
				button.setText(reason.getLabel());
				reasonGroup.addView(button);
				reasonCodes.add(reason.getCode());
			}
		}
		form.addView(reasonGroup);

		descriptEdit = new EditText(this);
		descriptEdit.setHint("请描述投诉的原因");
		descriptEdit.setMinLines(4);
		form.addView(descriptEdit);
		setContentView(root);

		super.initTitleNavBar();
		mTitleTextView.setText(R.string.hm_ts_title);
		super.showLeftNavBtn(R.drawable.hm_d_title_back_selecter);
		super.showRightTxtBtn(getString(R.string.hms_commit));
	}

	// //////////////////////////////////////////////////////////////////////////// Override Life Cycle
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		AppConfig.getInstance().addActivity(this);
		initView();
	}

	// //////////////////////////////////////////////////////////////////////////////// Override RightNavBar
	@Override
	protected void HandleRightNavBtn()
	{
		// The title's right button submits the form.
		Submit();
	}

	// //////////////////////////////////////////////////////////////////////////////// Handler Entryy
	@Override
	protected void handleBaseMessage(Message msg)
	{
		super.handleBaseMessage(msg);
		super.dismissProgressDialog();
		switch (msg.what)
		{
		case MSG_ID_Show_Fail:
			mToast.show(msg.getData().getString("msg"));
			break;
		case MSG_ID_Show_Success:
			mToast.show(msg.getData().getString("msg"));
			// Success shows the server's message and closes the screen; a failure keeps the form
			// open for another try.
			finish();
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
		String msg = intent.getStringExtra(IntentKey.MSG.getKey());
		String action = intent.getAction();
		Message m = this.mBaseHandler.obtainMessage();
		Bundle b = new Bundle();

		// For any other action the message keeps what 0 and an empty bundle, which
		// handleBaseMessage sends to its default case after closing the dialog.
		if (ActionCode.HM_ACTION_MyTS.getCode().equals(action))
		{
			ResponseVO<NoDataBean> vo = new ResponseParser(context).parseNoDataResponse(msg);
			// Only a parsed reply with the Success status counts; with nothing parsed, the text
			// shown is null.
			m.what = vo != null && vo.getStatus() == ResultCode.Success.getCode()
					? MSG_ID_Show_Success : MSG_ID_Show_Fail;
			b.putString("msg", vo == null ? null : vo.getMsg());
		}
		m.setData(b);
		mBaseHandler.sendMessage(m);
	}
}
