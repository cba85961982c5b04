/*
 * Plays one raw audio resource on a loop and lets a click on an ImageView pause and resume it,
 * while the view shows a playing animation. start builds a fresh MediaPlayer, picks speaker or
 * earpiece output from the chat options, and on success records itself in the static instance
 * field. onClick uses playing and playState to toggle between pause and resume, and stop releases
 * the player and resets both. On the page whose id matches PageCode.ChatActivity, pause and resume
 * also store an off or on value under "Chat_BgMusic_IsON". setDestroy(true) stops later start and
 * resume calls from playing.
 */
package com.misano.circle.V500;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.easemob.chat.EMChatManager;
import com.misano.yuanquan.R;

public class VoicePlayer2 implements View.OnClickListener {

	/**
	 * Points at the last player whose start succeeded; no code here clears it.
	 */
	public static VoicePlayer2 instance = null;
	/**
	 * Holds PlaybackState values as strings: Goon means the next click pauses, and Pause means it
	 * resumes.
	 */
	private String playState = PlaybackState.Goon.getValue();
	private Activity activity;
	private ImageView imageView;
	private ImageView picImageView;
	private int resId;
	private String filePath;
	private boolean destroyed = false;
	private boolean playing = false;
	private Integer idleImageRes;
	private AnimationDrawable animationDrawable = null;
	private Animation animation = null;
	MediaPlayer mediaPlayer = null;

	public VoicePlayer2(Activity activity, final ImageView imageView,
			int resId, Integer idleImageRes) {
		this.activity = activity;
		this.imageView = imageView;
		this.resId = resId;
		this.idleImageRes = idleImageRes;
		this.destroyed = false;
		this.playing = false;
	}

	/**
	 * Leaves the MediaPlayer prepared and playing true, so the next click can resume it without
	 * rebuilding it.
	 */
	private void pause() {
		if (animationDrawable != null) {
			animationDrawable.stop();
		}
		if (animation != null) {
			animation.cancel();
		}
		if (this.imageView != null) {
			this.imageView.clearAnimation();
			if (idleImageRes == null) {
				this.imageView.setImageResource(R.drawable.hm_record_voice_play);
			} else {
				this.imageView.setImageResource(idleImageRes);
			}
		}
		if (this.picImageView != null) {
			this.picImageView.clearAnimation();
		}
		if (mediaPlayer != null) {
			this.mediaPlayer.pause();
		}
		// Runs after onClick has stored ON, so on the chat page a pause ends with OFF saved.
		if (pageId == PageCode.ChatActivity.getCode()) {
			PreferenceUtils.put(activity, "Chat_BgMusic_IsON",
					SwitchState.OFF.getValue());
		}

	}

	private void resume() {
		if (!this.destroyed) {
			if (mediaPlayer != null) {
				this.playing = true;
				mediaPlayer.start();
				this.startPlayAnimation();
			}
			if (pageId == PageCode.ChatActivity.getCode()) {
				PreferenceUtils.put(activity, "Chat_BgMusic_IsON",
						SwitchState.ON.getValue());
			}
		}

	}

	/**
	 * Stays -1 until setPageid is called; every preference write first compares it with
	 * PageCode.ChatActivity's code.
	 */
	private int pageId = -1;

	private void startPlayAnimation() {
		if (imageView != null) {
			System.out.println("=========2222222222222222");
			// Swaps to the playing drawable before the animation starts; pause and stop restore
			// idleImageRes or the default drawable.
			this.imageView.setImageResource(R.drawable.hm_imsg_music_red_playing);
			animation = AnimationUtils.loadAnimation(activity,
					R.anim.hm_anim_music_playing);
			this.imageView.startAnimation(animation);
		}

	}

	public void stop() {
		if (animationDrawable != null) {
			animationDrawable.stop();
		}
		if (animation != null) {
			animation.cancel();
		}
		if (this.imageView != null) {
			this.imageView.clearAnimation();
			if (idleImageRes == null) {
				this.imageView.setImageResource(R.drawable.hm_record_voice_play);
			} else {
				this.imageView.setImageResource(idleImageRes);
			}
		}
		if (this.picImageView != null) {
			this.picImageView.clearAnimation();
		}
		// Releases and nulls the player, so a later start builds a new one.
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE))
				.setMode(AudioManager.MODE_NORMAL);
		// Together with the audio mode reset above, this undoes start's routing; resetting
		// playState to Goon makes the next session's first click pause.
		this.playing = false;
		playState = PlaybackState.Goon.getValue();
	}

	public void start() {
		// 目标在销毁之后则不在播放
		if (!this.destroyed) {
			// 停止正在播放的信息
			if (animationDrawable != null) {
				animationDrawable.stop();
			}
			if (animation != null) {
				animation.cancel();
			}
			if (this.imageView != null) {
				this.imageView.clearAnimation();
			}
			if (this.picImageView != null) {
				this.picImageView.clearAnimation();
			}
			// 播放
			AudioManager audioManager = (AudioManager) activity
					.getSystemService(Context.AUDIO_SERVICE);
			// Releases any earlier player so that repeated starts do not keep several players
			// alive.
			if (mediaPlayer != null) {
				mediaPlayer.release();
			}
			mediaPlayer = new MediaPlayer();
			// With the speaker option the sound goes out as music through the speakerphone;
			// otherwise in-call mode sends the voice-call stream to the earpiece.
			if (EMChatManager.getInstance().getChatOptions().getUseSpeaker()) {
				audioManager.setMode(AudioManager.MODE_NORMAL);
				audioManager.setSpeakerphoneOn(true);
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			} else {
				audioManager.setSpeakerphoneOn(false);// 关闭扬声器
				audioManager.setMode(AudioManager.MODE_IN_CALL);
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
			}

			try {
				AssetFileDescriptor localAssetFileDescriptor = activity
						.getResources().openRawResourceFd(resId);
				if (localAssetFileDescriptor != null) {
					try {
						// Offset and length limit the player to this resource's bytes within the
						// file that the descriptor opens.
						mediaPlayer.setDataSource(
								localAssetFileDescriptor.getFileDescriptor(),
								localAssetFileDescriptor.getStartOffset(),
								localAssetFileDescriptor.getLength());
						mediaPlayer.prepare();
						mediaPlayer.setLooping(true);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
						// Rethrown so the outer catch releases the player and clears playing.
						throw e;
					} finally {
						// Runs after prepare and on failure alike, so the descriptor is closed on
						// every path out of this block.
						localAssetFileDescriptor.close();
					}
					// If playback fails later, the listener releases the player and calls stop.
					this.mediaPlayer.setOnErrorListener(new VoicePlayerErrorListener(this));
					this.playing = true;
					VoicePlayer2.instance = this;
					mediaPlayer.start();
					System.out.println("=========111111111111111");
					this.startPlayAnimation();
				}
			} catch (Exception localException) {
				localException.printStackTrace();
				// Any failure while opening, preparing or starting leaves no player and playing
				// false, so a later click goes down the not-playing path again.
				if (mediaPlayer != null) {
					mediaPlayer.release();
					mediaPlayer = null;
				}
				this.playing = false;
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (pageId == PageCode.ChatActivity.getCode()) {
			PreferenceUtils.put(activity, "Chat_BgMusic_IsON",
					SwitchState.ON.getValue());
		}
		// After start, the first click finds Goon, switches to Pause and pauses; the next click
		// finds Pause, switches back to Goon and resumes.
		if (playing) {
			if (PlaybackState.Goon.getValue().equals(playState)) {
				playState = PlaybackState.Pause.getValue();
				this.pause();

			} else if (PlaybackState.Pause.getValue().equals(playState)) {
				playState = PlaybackState.Goon.getValue();
				this.resume();
			}

		} else {
			if (StringHelper.isNotEmpty(filePath)) {
			} else {
				this.start();
			}
		}

	}

	/**
	 * Once true, start and resume return without playing, while stop still tears down.
	 */
	public void setDestroy(boolean isDestroy) {
		this.destroyed = isDestroy;
	}

	public void setPageid(int pageId) {
		this.pageId = pageId;
	}

	public void setPicImageView(ImageView picImageView) {
		this.picImageView = picImageView;
	}
}
