/*
 * Plays a looping music file for an icon with pause and resume, and can animate a companion
 * picture alongside it. When idle, onClick plays the cached chat file or starts MusicDownloadTask,
 * and it shows the picture or starts ImageDownloadTask. Those tasks call back into playVoice,
 * showPicture and stop through package-visible fields. While playing, clicks flip playState
 * between Goon and Pause. On the chat page each change also writes the music on/off switch to
 * preferences.
 */
package com.misano.circle.V500;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.easemob.chat.EMChatManager;
import com.misano.yuanquan.R;

import java.io.File;

/**
 * 音乐播放类
 */
public class ImageMusicPlayer implements View.OnClickListener {

	/**
	 * Set to the instance whose playback last started; stop does not clear it.
	 */
	public static ImageMusicPlayer currentPlayer = null;
	private ImageView picImageView;
	/**
	 * Meaningful only while playing is true: Goon means audio runs and Pause means it is paused.
	 * stop resets it to Goon.
	 */
	private String playState = PlaybackState.Goon.getValue();
	private boolean destroy = false; // 界面已转移，不允许播放
	/**
	 * Stays true through a pause so the next click resumes instead of restarting. Only stop or a
	 * failed start sets it false.
	 */
	private boolean playing = false;
	private AnimationDrawable animDrawable = null;
	/**
	 * Shared by showPicture, startPlayAnim and startLoadingAnim, so it holds only the most
	 * recently loaded animation. clearAnimation on both views halts the others.
	 */
	private Animation animation = null;
	Activity activity;
	private ImageView imageView;
	MediaPlayer mediaPlayer = null;
	private Integer defaultImageResid;
	String voiceUrl;
	/**
	 * When empty, onClick skips the picture, and pause and stop only clear its animation.
	 */
	String needRotateImgUrl;
	private int pageId = -1;

	public ImageMusicPlayer(final Activity activity, ImageView imageView, String voiceUrl, Integer defaultImageResid) {
		this.activity = activity;
		this.imageView = imageView;
		this.voiceUrl = voiceUrl;
		this.defaultImageResid = defaultImageResid;
		destroy = false;
		playing = false;
	}

	/**
	 * Used for the cached case in onClick and by ImageDownloadTask after a successful download. It
	 * does nothing when no picture view is set.
	 */
	final void showPicture(String localPath) {
		if (picImageView != null) {
			picImageView.setImageBitmap(BitmapLoader.decodeFile(localPath));
			animation = AnimationUtils.loadAnimation(activity, R.anim.hm_anim_music_playing);
			picImageView.startAnimation(animation);
		}
	}

	/**
	 * Returns localPath at once when a readable cached file exists. Otherwise it starts
	 * ImagePathDownloadTask, which appends localPath to the same buffer after a successful
	 * download, and it returns the buffer's current contents.
	 */
	private String resolveImagePath(String imageUrl) {
		// 异步载入
		StringBuffer buffer = new StringBuffer();
		String localPath = "";
		if (StringUtils.isNotEmpty(imageUrl)) {
			localPath = AppUtils.getVoiceFilePath(activity, imageUrl);
			File file = new File(localPath);
			if (file.exists() && file.isFile() && file.canRead()) {
				buffer.append(localPath);
			} else {
				ImagePathDownloadTask downloader = new ImagePathDownloadTask(this, imageUrl, buffer, localPath);
				downloader.execute();
			}
		}
		return buffer.toString();
	}

	/**
	 * Keeps the MediaPlayer and the playing flag so resumePlayback continues from the same
	 * position. The icon and picture return to their idle look.
	 */
	private void pausePlayback() {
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
		if (picImageView != null) {
			if (StringUtils.isNotEmpty(needRotateImgUrl)) {
				String localPath = resolveImagePath(needRotateImgUrl);
				picImageView.setImageBitmap(BitmapLoader.decodeFile(localPath));
			}

			picImageView.clearAnimation();
		}
		if (mediaPlayer != null) {
			mediaPlayer.pause();
		}
		// onClick has just written ON for the chat page, so this overwrites it with OFF.
		if (pageId == PageCode.ChatActivity.getCode()) {
			PreferenceUtils.put(activity, "Chat_BgMusic_IsON", SwitchState.OFF.getValue());
		}
	}

	private void resumePlayback() {
		if (!this.destroy) {
			if (mediaPlayer != null) {
				this.playing = true;
				mediaPlayer.start();
				this.startPlayAnim();
			}
			if (pageId == PageCode.ChatActivity.getCode()) {
				PreferenceUtils.put(activity, "Chat_BgMusic_IsON", SwitchState.ON.getValue());
			}
		}
	}

	private void startPlayAnim() {
		if (imageView != null) {
			imageView.setImageResource(R.drawable.hm_imsg_music_red_playing);
			animation = AnimationUtils.loadAnimation(activity, R.anim.hm_anim_music_playing);
			imageView.startAnimation(animation);
		}
	}

	private void startLoadingAnim() {
		if (imageView != null) {
			imageView.setImageResource(R.drawable.hm_loading);
			animation = AnimationUtils.loadAnimation(activity, R.anim.hm_anim_update_loading);
			imageView.startAnimation(animation);
		}
	}

	/**
	 * Full reset: it releases the audio, restores the idle icon and the still picture, sets the
	 * audio mode back to normal and resets playState to Goon.
	 */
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
		if (picImageView != null) {
			if (StringUtils.isNotEmpty(needRotateImgUrl)) {

				String localPath = resolveImagePath(needRotateImgUrl);
				picImageView.setImageBitmap(BitmapLoader.decodeFile(localPath));

			}
			picImageView.clearAnimation();
		}
		if (mediaPlayer != null) {
			// Calls stop() before release(). The error listener nulls the field first, so this
			// block is skipped for a player that is already released.
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE))
				.setMode(AudioManager.MODE_NORMAL);
		this.playing = false;
		playState = PlaybackState.Goon.getValue();
	}

	/**
	 * Example: a first click with nothing cached starts the loading icon and MusicDownloadTask. A
	 * click while playing then pauses (Goon to Pause), and the next click resumes (Pause to Goon).
	 */
	public void onClick(View view) {
		if (this.pageId == PageCode.ChatActivity.getCode()) {
			PreferenceUtils.put(activity, "Chat_BgMusic_IsON", SwitchState.ON.getValue());
		}
		if (this.playing) {
			if (PlaybackState.Goon.getValue().equals(playState)) {
				playState = PlaybackState.Pause.getValue();
				this.pausePlayback();
			}
			else if (PlaybackState.Pause.getValue().equals(playState)) {
				playState = PlaybackState.Goon.getValue();
				this.resumePlayback();
			}
		} else {
			// Music is cached under the chat file path for voiceUrl, and MusicDownloadTask writes
			// to that same path.
			String newPath = AppUtils.getChatFilePath(activity, voiceUrl);
			File oldFile = new File(newPath);
			if (oldFile.exists() && oldFile.isFile() && oldFile.canRead()) {
				this.playVoice(newPath);
			} else {
				this.startLoadingAnim();
				MusicDownloadTask downloader = new MusicDownloadTask(this, newPath);
				downloader.execute();
			}
			if (StringUtils.isNotEmpty(needRotateImgUrl)) {
				String localPath = AppUtils.getVoiceFilePath(activity, needRotateImgUrl);
				oldFile = new File(localPath);
				if (oldFile.exists() && oldFile.isFile() && oldFile.canRead()) {
					this.showPicture(localPath);
				} else {
					this.startLoadingAnim();
					new ImageDownloadTask(this, localPath).execute();
				}
			}
		}
	}

	/**
	 * Called directly for a cached file and by MusicDownloadTask after a download. A missing file
	 * returns silently.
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
			if (this.picImageView != null) {
				picImageView.clearAnimation();
			}
			AudioManager am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
			mediaPlayer = new MediaPlayer();
			// The chat SDK's speaker option picks the route: speakerphone on the music stream, or
			// earpiece in call mode on the voice-call stream. stop() restores MODE_NORMAL.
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
				// Looping means playback does not complete on its own, so no completion listener
				// is set. Only a click, an error or stop() ends it.
				mediaPlayer.setLooping(true);
				mediaPlayer.setOnErrorListener(new ImageMusicErrorListener(this));
				this.playing = true;
				currentPlayer = this;
				mediaPlayer.start();
				this.startPlayAnim();
			} catch (Exception e) {
				mediaPlayer.release();
				mediaPlayer = null;
				this.playing = false;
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

	public void setNeedRotateImgUrl(String needRotateImgUrl) {
		this.needRotateImgUrl = needRotateImgUrl;
	}

	public void setPageid(int pageid) {
		this.pageId = pageid;
	}

	public void setPicImageView(ImageView picImageView) {
		this.picImageView = picImageView;
	}
}
