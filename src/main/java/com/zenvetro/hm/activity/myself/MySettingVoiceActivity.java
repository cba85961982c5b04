package com.zenvetro.hm.activity.myself;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.zenvetro.common.activity.CBaseActivity;
import com.zenvetro.hm.widgets.CSlipButton;
import com.zenvetro.hm.widgets.CSlipChangedListener;
import com.misano.circle.V500.AppConfig;
import com.misano.circle.V500.AppUtils;
import com.misano.circle.V500.NotifyMode;
import com.misano.yuanquan.R;

/**
 * 声音: whether voice messages and voice introductions play through the speaker (on) or the
 * earpiece (off), the chat options' setting the voice players read.
 */
public class MySettingVoiceActivity extends CBaseActivity
{
	private CSlipButton speakSlip;

	private void initView()
	{
		// The screen has no layout of its own: the shared title bar above one switch row.
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		LayoutInflater.from(this).inflate(R.layout.hm_title_bar, root, true);
		LinearLayout row = new LinearLayout(this);
		row.setGravity(Gravity.CENTER_VERTICAL);
		int pad = AppUtils.dipToPx(this, 15.0F);
		row.setPadding(pad, pad, pad, pad);
		TextView label = new TextView(this);
		label.setText("使用扬声器播放语音");
		row.addView(label, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		speakSlip = new CSlipButton(this, null);
		row.addView(speakSlip);
		root.addView(row);
		setContentView(root);

		super.initTitleNavBar();
		mTitleTextView.setText("声音");
		super.showLeftNavBtn(R.drawable.hm_d_title_back_selecter);

		speakSlip.setChecked(EMChatManager.getInstance().getChatOptions().getUseSpeaker());
		speakSlip.SetOnChangedListener(NotifyMode.Speak.getValue(), new CSlipChangedListener()
		{
			@Override
			public void OnChanged(String tag, boolean checkState)
			{
				EMChatManager.getInstance().getChatOptions().setUseSpeaker(checkState);
			}
		});
	}

	// //////////////////////////////////////////////////////////////////////////// Override Life Cycle
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		AppConfig.getInstance().addActivity(this);
		initView();
	}
}
