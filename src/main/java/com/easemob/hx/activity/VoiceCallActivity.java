/*
 * Shows a one-to-one voice call and drives EMVoiceCallManager through it. onCreate reads the
 * extras, registers this screen as the call-state listener and, for an outgoing call, starts the
 * call. onCallStateChanged then updates the state text on the UI thread and closes the screen on
 * DISCONNECTED. The buttons answer, reject or end the call depending on its direction and state.
 * onDestroy removes the listener and ends any call that is not IDLE.
 */
package com.easemob.hx.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chat.EMCallStateChangeListener;
import com.easemob.chat.EMVoiceCallManager;
import com.easemob.chatuidemo.domain.User;
import com.easemob.chatuidemo.utils.UserUtils;
import com.easemob.exceptions.EaseMobException;
import com.zenvetro.common.activity.CBaseActivity;
import com.misano.circle.V500.AppConfig;
import com.misano.circle.V500.AppUtils;
import com.misano.circle.V500.StringUtils;
import com.misano.yuanquan.R;

/**
 * 语音通话: the other party (the "username" extra) and the call's state as the chat client's call
 * manager reports it, with hang-up (and answer, for an incoming call, "isComingCall"). An outgoing
 * call is started when the screen opens; the screen closes when the call is disconnected.
 */
public class VoiceCallActivity extends CBaseActivity implements View.OnClickListener, EMCallStateChangeListener {

	private TextView nickTextView;
	private TextView callStateTextView;
	private Button hangupBtn;
	private Button answerBtn;

	private String username;
	/**
	 * True for a received call. It decides whether Answer is shown, the texts used, and what
	 * hang-up does.
	 */
	private boolean isComingCall;

	/*** 创建页面时执行 **/
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppConfig.getInstance().addActivity(this);
		setContentView(buildContentView());

		// The other party's chat user name, used for the nickname lookup and makeVoiceCall.
		username = getIntent().getStringExtra("username");
		isComingCall = getIntent().getBooleanExtra("isComingCall", false);

		// The other party: the contact's nickname, or the chat user name.
		User user = UserUtils.getUser(this, username);
		nickTextView.setText(user != null && StringUtils.isNotEmpty(user.getNick()) ? user.getNick() : username);

		hangupBtn.setOnClickListener(this);
		answerBtn.setOnClickListener(this);
		// Answer is offered only for an incoming call, and it is hidden again at ACCEPTED.
		answerBtn.setVisibility(isComingCall ? View.VISIBLE : View.GONE);

		// The listener is added before makeVoiceCall, so the state changes of the new call reach
		// this screen.
		EMVoiceCallManager.getInstance().addCallStateChangeListener(this);
		if (!isComingCall) {
			callStateTextView.setText("正在连接对方...");
			try {
				EMVoiceCallManager.getInstance().makeVoiceCall(username);
			} catch (EaseMobException e) {
				// On failure the screen stays open showing the error, until hang-up is pressed.
				callStateTextView.setText("呼叫失败");
				mToast.show("呼叫失败：" + e.getMessage());
			}
		} else {
			callStateTextView.setText("对方邀请您语音通话");
		}
	}

	/** No layout holds this screen, so it is built here: avatar, name, state and the buttons. */
	private View buildContentView() {
		int pad = AppUtils.dipToPx(this, 16.0f);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER_HORIZONTAL);
		root.setPadding(pad, pad * 4, pad, pad);
		root.setBackgroundColor(Color.rgb(0x33, 0x33, 0x33));

		ImageView avatar = new ImageView(this);
		avatar.setImageResource(R.drawable.hm_pic_normal_man);
		int size = AppUtils.dipToPx(this, 80.0f);
		root.addView(avatar, new LinearLayout.LayoutParams(size, size));

		nickTextView = new TextView(this);
		nickTextView.setTextColor(Color.WHITE);
		nickTextView.setTextSize(20);
		nickTextView.setPadding(0, pad, 0, 0);
		root.addView(nickTextView);

		callStateTextView = new TextView(this);
		callStateTextView.setTextColor(Color.LTGRAY);
		callStateTextView.setPadding(0, pad, 0, pad * 4);
		root.addView(callStateTextView);

		answerBtn = new Button(this);
		answerBtn.setText("接听");
		root.addView(answerBtn, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		hangupBtn = new Button(this);
		hangupBtn.setText("挂断");
		root.addView(hangupBtn, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return root;
	}

	@Override
	public void onClick(View view) {
		if (view == hangupBtn) {
			EMVoiceCallManager manager = EMVoiceCallManager.getInstance();
			if (manager.getCallState() == CallState.IDLE) {
				// No call (it failed to start): just leave.
				finish();
			} else if (isComingCall && manager.getCallState() != CallState.ACCEPTED) {
				manager.rejectCall();
			} else {
				manager.endCall();
			}
		} else if (view == answerBtn) {
			try {
				// answerCall can throw EaseMobException, whose message is shown as a toast.
				EMVoiceCallManager.getInstance().answerCall();
			} catch (EaseMobException e) {
				mToast.show(e.getMessage());
			}
		}
	}

	/** 通话状态 */
	@Override
	public void onCallStateChanged(final CallState state, final CallError error) {
		// The new state is applied on the UI thread through runOnUiThread, since it changes views.
		runOnUiThread(new Runnable() {
			public void run() {
				switch (state) {
				case CONNECTING:
					callStateTextView.setText("正在连接对方...");
					break;
				case CONNECTED:
					// CONNECTED reads differently by direction: the callee still sees the
					// invitation, and the caller waits for an answer.
					callStateTextView.setText(isComingCall ? "对方邀请您语音通话" : "等待对方接听...");
					break;
				case ACCEPTED:
					callStateTextView.setText("通话中");
					answerBtn.setVisibility(View.GONE);
					break;
				case DISCONNECTED:
					// The final text is set right before finish, so the screen closes on any
					// disconnect, rejected or not.
					callStateTextView.setText(error == CallError.REJECTED ? "已拒绝" : "通话已结束");
					finish();
					break;
				default:
					break;
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		// The listener is removed first, so the endCall below does not report back into a screen
		// being destroyed.
		EMVoiceCallManager.getInstance().removeCallStateChangeListener(this);
		// Leaving the screen ends a call still going on.
		if (EMVoiceCallManager.getInstance().getCallState() != CallState.IDLE) {
			EMVoiceCallManager.getInstance().endCall();
		}
		super.onDestroy();
	}
}
