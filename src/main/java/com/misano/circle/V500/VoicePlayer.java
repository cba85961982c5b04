/*
 * Plays one voice clip for a chat icon. It looks for a cached copy under the primary file path and
 * otherwise downloads the clip with VoiceDownloadTask, which calls playVoice or stop when done. A
 * click while playing stops playback, and onClick returns there if the stopped clip is this
 * instance's voiceUrl. The icon moves through loading, frame-animation and idle looks, each chosen
 * from optional resource ids where -1 means the default. On the chat page, stop() also hides the
 * greeting layout, shows the small one and stores a false greeting flag for the current user and
 * taUid.
 */
package com.misano.circle.V500;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.easemob.chat.EMChatManager;
import com.misano.yuanquan.R;

import java.io.File;

/**
 * 播放录音类
 */
public class VoicePlayer implements View.OnClickListener {

	/**
	 * Holds the last instance whose playback actually started. It is set only after prepare()
	 * succeeds. onClick stops this instance itself when it is playing.
	 */
	public static VoicePlayer currentPlayer = null;

	private boolean playing = false;
	private boolean destroy = false; // 界面已转移，不允许播放
	private AnimationDrawable animDrawable = null;
	private Animation animation = null;
	Activity activity;
	private ImageView imageView;
	MediaPlayer mediaPlayer = null;
	private Integer defaultImageResid;
	String voiceUrl = "";
	/**
	 * Set to voiceUrl only after start() succeeds. onClick compares it with voiceUrl to tell a
	 * repeat click from a new clip.
	 */
	private String lastVoiceUrl = "";
	/**
	 * Only ChatActivity's code enables the greeting handling in stop().
	 */
	private int pageId = -1;
	private String taUid = "";
	/**
	 * -1 in this field and in playImageDownResid selects the built-in resource.
	 */
	private int playImageResid = -1;
	private int playImageDownResid = -1;
	private RelativeLayout greetingLayout;
	private RelativeLayout greetingLayoutSmall;

	public VoicePlayer(final Activity activity, ImageView imageView, String voiceUrl, Integer defaultImageResid) {
		this.activity = activity;
		this.imageView = imageView;
		this.voiceUrl = voiceUrl;
		this.defaultImageResid = defaultImageResid;
		destroy = false;
	}

	/**
	 * The resource must be an AnimationDrawable, since getDrawable() is cast and started. The
	 * started drawable is kept so stop() and playVoice can halt it.
	 */
	private void startPlayAnim() {
		if (imageView != null) {
			if (playImageResid != -1) {
				imageView.setImageResource(playImageResid);
			} else {
				imageView.setImageResource(R.anim.hm_anim_play_voice);
			}
			animDrawable = (AnimationDrawable) imageView.getDrawable();
			animDrawable.start();
		}
	}

	/**
	 * Sets the loading icon and starts a view animation stored in animation, which stop() and
	 * playVoice cancel.
	 */
	private void startLoadingAnim() {
		if (imageView != null) {
			if (playImageDownResid != -1) {
				imageView.setImageResource(playImageDownResid);
			} else {
				imageView.setImageResource(R.drawable.hm_loading);
			}
			animation = AnimationUtils.loadAnimation(activity, R.anim.hm_anim_update_loading);
			imageView.startAnimation(animation);
		}
	}

	public void stop() {
		if (null != animDrawable) {
			animDrawable.stop();
		}
		if (null != animation) {
			animation.cancel();
		}
		if (imageView != null) {
			imageView.clearAnimation();
			if (defaultImageResid == null) {
				imageView.setImageResource(R.drawable.hm_record_voice_play);
			} else {
				imageView.setImageResource(defaultImageResid);
			}
		}
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE))
				.setMode(AudioManager.MODE_NORMAL);
		playing = false;

		// Example: uid 42 and taUid "7" write false under voiceGreeting_42_7. The small layout is
		// shown only when the large one is set.
		if (PageCode.ChatActivity.getCode() == pageId) {
			if (greetingLayout != null) {
				greetingLayout.setVisibility(View.GONE);
				long uid = (Long) PreferenceUtils.get(activity, "user_use_uid", DefaultValues.Default.getValue());
				FlyDataCache.put(activity, "voiceGreeting_" + uid + "_" + taUid, false);
				if (greetingLayoutSmall != null) {
					greetingLayoutSmall.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	public void onClick(View view) {
		// 先查找本地文件，找不到再从网上下载
		if (this.playing) {
			// Example: a second click on a playing clip stops it and returns, because lastVoiceUrl
			// equals voiceUrl. Otherwise playback of voiceUrl starts anew below.
			stop();
			if (lastVoiceUrl.equals(voiceUrl)) {
				return;
			}
		}
		String newPath = AppUtils.getPrimaryFilePath(activity, voiceUrl);
		File oldFile = new File(newPath);
		if (oldFile.exists() && oldFile.isFile() && oldFile.canRead()) {
			this.playVoice(newPath);
			return;
		}
		this.startLoadingAnim();
		// Set before each download. VoiceDownloadTask plays only if the flag is still true when it
		// finishes, so clearing the flag turns that result into stop().
		AppConfig.getInstance().playVoiceAfterDownload = true;
		new VoiceDownloadTask(this, newPath).execute();
	}

	/**
	 * Does nothing after setDestroy(true) or when the file is missing. Exceptions from setup are
	 * logged, the player is released and the default icon is restored.
	 */
	public void playVoice(String voicePath) {

		if (this.destroy) {
			return; // 界面已切换至其他页面
		}
		File oldFile = new File(voicePath);
		if (oldFile.exists()) {
			// 文件存在
			if (null != animDrawable) {
				animDrawable.stop();
			}
			if (null != animation) {
				animation.cancel();
			}
			if (this.imageView != null) {
				imageView.clearAnimation();
			}
			AudioManager am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
			mediaPlayer = new MediaPlayer();
			// With the speaker on, audio goes through normal mode on the music stream. With it
			// off, audio goes through the earpiece in call mode on the voice-call stream. stop()
			// restores MODE_NORMAL.
			if (EMChatManager.getInstance().getChatOptions().getUseSpeaker()) {
				am.setMode(AudioManager.MODE_NORMAL);
				am.setSpeakerphoneOn(true);
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			} else {
				am.setSpeakerphoneOn(false);// 关闭扬声器
				am.setMode(AudioManager.MODE_IN_CALL);
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
			}
			try {
				mediaPlayer.setDataSource(voicePath);
				mediaPlayer.prepare();
				// Listeners are attached only after prepare() succeeds. Both null the field before
				// stop(), so the player is not released twice.
				mediaPlayer.setOnCompletionListener(new VoiceCompletionListener(this));
				mediaPlayer.setOnErrorListener(new VoiceErrorListener(this));
				this.playing = true;
				currentPlayer = this;
				mediaPlayer.start();
				this.startPlayAnim();
				this.lastVoiceUrl = voiceUrl;
			} catch (Exception e) {
				Log.e("VoicePlayer", "playVoice failed: " + voicePath, e);
				mediaPlayer.release();
				mediaPlayer = null;
				this.playing = false;
				// Restores the idle icon here because the animations were already cleared above.
				if (imageView != null) {
					if (defaultImageResid == null) {
						imageView.setImageResource(R.drawable.hm_record_voice_play);
					} else {
						imageView.setImageResource(defaultImageResid);
					}
				}
			}
		}
	}

	/**
	 * 销毁界面标志
	 * 
	 * @param destroy
	 */
	public void setDestroy(boolean destroy) {
		this.destroy = destroy;
	}

	public void setPageid(int pageid) {
		this.pageId = pageid;
	}

	public void setTaUid(String taUid) {
		this.taUid = taUid;
	}

	public void setGreeting_layout(RelativeLayout greetingLayout) {
		this.greetingLayout = greetingLayout;
	}
	public void setGreeting_layout_small(RelativeLayout greetingLayoutSmall) {
		this.greetingLayoutSmall = greetingLayoutSmall;
	}
	
	public void setPlayImageAnimResid(int playImageResid) {
		this.playImageResid  = playImageResid;
	}
	public void setPlayImageDownAnimResid(int playImageResid) {
		this.playImageDownResid  = playImageResid;
	}
}
