/*
 * Previews a personal setting built from intent extras: a background picture, optional background
 * music and a voice clip, and starts playback of the audio at once. A slip toggle switches the
 * music on or off. The voice and music players are reached through static currentPlayer fields,
 * and onDestroy stops each one and marks it destroyed. Image memory caches are emptied in onCreate
 * and in onStop. Every broadcast is passed to the base handler as a message.
 */
package com.zenvetro.hm.activity.imsg;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenvetro.common.activity.CBaseActivity;
import com.zenvetro.hm.widgets.CSlipButton;
import com.zenvetro.hm.widgets.CSlipChangedListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.misano.circle.V500.ActionCode;
import com.misano.circle.V500.AppConfig;
import com.misano.circle.V500.AppUtils;
import com.misano.circle.V500.BitmapUtilsFactory;
import com.misano.circle.V500.ImageMusicPlayer;
import com.misano.circle.V500.IntentKey;
import com.misano.circle.V500.NotifyMode;
import com.misano.circle.V500.StringUtils;
import com.misano.circle.V500.ToastVoicePlayer;
import com.misano.circle.V500.VoicePlayer;
import com.misano.yuanquan.R;

public class PersonSettingPreviewActivity extends CBaseActivity implements
		View.OnClickListener {

	private View RecordVoice_layout;
	private LinearLayout RecordVoice_Listen_Layout;

	private ImageView RecordVoice_Listen_IV;

	private View commit_layout;
	private Button commit_button;
	private LinearLayout haoduo_loading_view;
	private LinearLayout haoduo_no_data_view;
	private LinearLayout haoduo_no_net_view;

	private View Music_Layout;
	CSlipButton Music_Slip;

	private ImageView bg_img;

	// -----------------------------------

	private VoicePlayer flyVoicePlayClickListener;

	private ToastVoicePlayer flyVoicePlayLocalClickListener;

	private ImageMusicPlayer musicPlayClickListener;

	/**
	 * Message id set only for the app-update-finished broadcast; handleBaseMessage has no case for
	 * it, so it ends in the default branch.
	 */
	private final char MSG_ID_Show_Success_CheckFinish = 'Ĭ';

	private String savePicUrl = null;
	private String saveMusicUrl = null;
	private String previewRemoteUrl = null;
	private String previewLocalUrl = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppConfig.getInstance().addActivity(this);
		setContentView(R.layout.hm_activity_imsg_person_setting_preview);

		// --------清理可能存在的图片
		ImageLoader.getInstance().clearMemoryCache();
		BitmapUtilsFactory.getDefault(mContext).clearMemoryCache();

		initView();
	}

	private void initView() {
		initTitleNavBar();
		mTitleTextView.setText(R.string.hms_preview);
		showLeftNavBtn(R.drawable.hm_d_title_back_selecter);

		haoduo_loading_view = (LinearLayout) findViewById(R.id.haoduo_loading_view);
		haoduo_no_data_view = (LinearLayout) findViewById(R.id.haoduo_no_data_view);
		haoduo_no_net_view = (LinearLayout) findViewById(R.id.haoduo_no_net_view);

		commit_layout = findViewById(R.id.commit_layout);
		commit_layout.setOnClickListener(this);
		commit_button = (Button) findViewById(R.id.commit_button);
		commit_button.setOnClickListener(this);

		// ----------语音预览------------------------------------
		RecordVoice_layout = findViewById(R.id.RecordVoice_layout);

		RecordVoice_Listen_Layout = (LinearLayout) findViewById(R.id.RecordVoice_Listen_Layout);
		// The play control starts hidden and is shown only when a local or remote voice URL
		// arrives. With neither extra it stays gone.
		RecordVoice_Listen_Layout.setVisibility(View.GONE);

		RecordVoice_Listen_IV = (ImageView) findViewById(R.id.RecordVoice_Listen_IV);

		// ----------背景音乐------------------------------------
		Music_Slip = (CSlipButton) findViewById(R.id.Music_Slip);

		// The listener is registered under the NotifyMode.Voice tag, and the callback acts only
		// when that tag comes back. On check it calls performClick, which runs whatever click
		// listener the button holds (the music player once saveMusicUrl is set). On uncheck it
		// stops the static current music player if there is one.
		Music_Slip.SetOnChangedListener(NotifyMode.Voice.getValue(),
				new CSlipChangedListener() {
					@Override
					public void OnChanged(String tag, boolean checkState) {
						if (!AppUtils.isDoubleClick()) {
							if (tag.equals(NotifyMode.Voice.getValue())) {
								if (checkState) {
									Music_Slip.setChecked(true);
									Music_Slip.performClick();
								} else {
									Music_Slip.setChecked(false);
									if (ImageMusicPlayer.currentPlayer != null) {
										ImageMusicPlayer.currentPlayer.stop();
									}
								}
							}
						}

					}
				});
		// The toggle starts checked, so music is on by default when the screen opens.
		Music_Slip.setChecked(true);

		bg_img = (ImageView) findViewById(R.id.bg_img);

		// --------------------------------
		Intent intent = getIntent();

		// Any extra can be null; each use below is guarded by StringUtils.isNotEmpty.
		savePicUrl = intent.getStringExtra(IntentKey.savePicUrl.getKey());
		saveMusicUrl = intent.getStringExtra(IntentKey.saveMusicUrl.getKey());
		previewRemoteUrl = intent.getStringExtra(IntentKey.previewRemoteUrl
				.getKey());
		previewLocalUrl = intent.getStringExtra(IntentKey.previewLocalUrl
				.getKey());

		// A local file is preferred. When both URLs are present the remote one is ignored. In
		// either branch performClick calls the player listener at once, so the clip plays without
		// a tap.
		if (StringUtils.isNotEmpty(previewLocalUrl)) {
			// 播放本地文件
			flyVoicePlayLocalClickListener = new ToastVoicePlayer(mContext,
					RecordVoice_Listen_IV, previewLocalUrl,
					R.drawable.hm_record_voice_play_big);
			RecordVoice_Listen_Layout
					.setOnClickListener(flyVoicePlayLocalClickListener);
			// 设置播放控件可见
			RecordVoice_Listen_Layout.setVisibility(View.VISIBLE);
			// 点击播放
			RecordVoice_Listen_Layout.performClick();
		} else if (StringUtils.isNotEmpty(previewRemoteUrl)) {
			// 播放远端文件
			flyVoicePlayClickListener = new VoicePlayer(mContext,
					RecordVoice_Listen_IV, previewRemoteUrl,
					R.drawable.hm_record_voice_play_big);
			RecordVoice_Listen_Layout
					.setOnClickListener(flyVoicePlayClickListener);

			// 设置播放控件可见
			RecordVoice_Listen_Layout.setVisibility(View.VISIBLE);
			// 点击播放
			RecordVoice_Listen_Layout.performClick();
		}

		if (StringUtils.isNotEmpty(savePicUrl)) {
			// The background picture is loaded only when a picture URL was passed; otherwise
			// bg_img keeps its layout default.
			BitmapUtilsFactory.getDefault(mContext).display(bg_img, savePicUrl);
		}

		if (StringUtils.isNotEmpty(saveMusicUrl)) {
			// The music player gets only the URL, with null for the view and drawable arguments.
			// As the toggle's click listener it runs on every performClick. Playback is triggered
			// here only when the button's flag is set.
			musicPlayClickListener = new ImageMusicPlayer(mContext, null,
					saveMusicUrl, null);
			Music_Slip.setOnClickListener(musicPlayClickListener);
			if (Music_Slip.flag) {
				Music_Slip.performClick();
			}
		}

	}

	@Override
	protected void HandleLeftNavBtn() {
		finish();
	}

	@Override
	protected void HandleRightNavBtn() {
	}

	@Override
	protected void handleCBroadcast(Context context, Intent intent) {
		super.handleCBroadcast(context, intent);
		intent.getStringExtra(IntentKey.MSG.getKey());
		String action = intent.getAction();

		// Every broadcast posts a message; only the app-update-finished action sets what to
		// MSG_ID_Show_Success_CheckFinish, otherwise what stays at the obtainMessage default.
		Message msg = mBaseHandler.obtainMessage();
		Bundle data = new Bundle();

		// Any other action still posts a message, carrying an empty Bundle.
		if (ActionCode.HM_ACTION_UpdateApp_Finish.getCode().equals(action)) {
			msg.what = MSG_ID_Show_Success_CheckFinish;
		}

		msg.setData(data);
		mBaseHandler.sendMessage(msg);
	}

	@Override
	protected void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);
		dismissProgressDialog();

		switch (msg.what) {

		default:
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
		// Each voice player is stopped, marked destroyed and its static reference set to null, so
		// a later screen does not reach this activity's player. The music player is stopped and
		// marked destroyed.
		if (ToastVoicePlayer.currentPlayer != null) {
			ToastVoicePlayer.currentPlayer.stop();
			ToastVoicePlayer.currentPlayer.setDestroy(true);
			ToastVoicePlayer.currentPlayer = null;
		}

		if (VoicePlayer.currentPlayer != null) {
			VoicePlayer.currentPlayer.stop();
			VoicePlayer.currentPlayer.setDestroy(true);
			VoicePlayer.currentPlayer = null;
		}

		if (ImageMusicPlayer.currentPlayer != null) {
			ImageMusicPlayer.currentPlayer.stop();
			ImageMusicPlayer.currentPlayer.setDestroy(true);
		}
	}

	@Override
	public void onStop() {
		super.onStop();

		// --------清理可能存在的图片
		ImageLoader.getInstance().clearMemoryCache();
		BitmapUtilsFactory.getDefault(mContext).clearMemoryCache();
	}

	@Override
	public void onClick(View v) {
		if (!AppUtils.isDoubleClick()) { // 防止多次点击
			switch (v.getId()) {
			// The layout and the button share one handler, so tapping either shows the same yes/no
			// prompt.
			case R.id.commit_layout:
			case R.id.commit_button:
				showYesNoDialog(getString(R.string.hms_prompt),
						getString(R.string.hm_setting_exituser_confim), null,
						null, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
							}
						}, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
							}
						}, null);
				break;

			default:
				break;
			}
		}
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK:
			// Back closes the activity here, and the key event is still passed to the superclass
			// afterward.
			finish();
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

}
