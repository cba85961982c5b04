/*
 * Plays a recording that is already on the device, toggled by clicks on an icon that shows a frame
 * animation while playing. voiceUrl is used directly as a local file path. When that file is
 * missing or unreadable, a toast with the no-file message appears instead. playVoice routes audio
 * by the chat SDK's speaker option, and ToastVoiceCompletionListener calls stop() when the clip
 * ends.
 */
package com.misano.circle.V500;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;

import com.easemob.chat.EMChatManager;
import com.zenvetro.common.widgets.CCustomToast;
import com.misano.yuanquan.R;

import java.io.File;

/**
 * 播放录音类
 */
public class ToastVoicePlayer implements View.OnClickListener {

	public static ToastVoicePlayer currentPlayer = null;

	private boolean playing = false;
	private boolean destroy = false; // 界面已转移，不允许播放
	private AnimationDrawable animDrawable = null;
	private Activity activity;
	private ImageView imageView;
	MediaPlayer mediaPlayer = null;
	private Integer defaultImageResid;
	private String voiceUrl;
	/**
	 * -1 means the default frame animation resource is used.
	 */
	private int playImageResid = -1;
	private CCustomToast toast;

	public ToastVoicePlayer(Activity activity, ImageView imageView, String voiceUrl, Integer defaultImageResid) {
		this.activity = activity;
		this.toast = new CCustomToast(activity);
		this.imageView = imageView;
		this.voiceUrl = voiceUrl;
		this.defaultImageResid = defaultImageResid;
		destroy = false;
	}

	/**
	 * The chosen resource must inflate to an AnimationDrawable, since getDrawable() is cast and
	 * started.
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
	 * Undoes what playVoice set up: the frame animation, the icon, the MediaPlayer and the audio
	 * mode. A null defaultImageResid falls back to the stock play icon.
	 */
	public void stop() {
		if (null != animDrawable) {
			animDrawable.stop();
		}
		if (imageView != null) {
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
	}

	public void onClick(View view) {
		// 本地文件不存在时提示
		String strText = activity.getResources().getString(R.string.hm_record_voice_nofile);
		// A click while playing always stops rather than restarting.
		if (this.playing) {
			stop();
		} else {
			// No download happens here, so voiceUrl must already be a readable local file.
			File oldFile = new File(voiceUrl);
			if (oldFile.exists() && oldFile.isFile() && oldFile.canRead()) {
				this.playVoice(voiceUrl);
				return;
			} else {
				toast.show(strText);
			}
		}
	}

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
			if (this.imageView != null) {
				imageView.clearAnimation();
			}
			AudioManager am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
			mediaPlayer = new MediaPlayer();
			// With the speaker on, audio goes through normal mode on the music stream. With it
			// off, audio goes through the earpiece in call mode on the voice-call stream.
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
				// Only a completion listener is attached. playing and currentPlayer are set just
				// before start().
				mediaPlayer.setOnCompletionListener(new ToastVoiceCompletionListener(this));
				this.playing = true;
				currentPlayer = this;
				mediaPlayer.start();
				this.startPlayAnim();
			} catch (Exception e) {
				if (mediaPlayer != null) {
					mediaPlayer.release();
					mediaPlayer = null;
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


	public void setPlayImageAnimResid(int playImageResid) {
		this.playImageResid  = playImageResid;
	}
}
