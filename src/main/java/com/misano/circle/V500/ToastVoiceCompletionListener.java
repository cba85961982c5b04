/*
 * When playback ends, releases the owner's player and clears the field so stop() skips it, then
 * restores the idle icon.
 */
package com.misano.circle.V500;

import android.media.MediaPlayer;

class ToastVoiceCompletionListener implements MediaPlayer.OnCompletionListener {
	final ToastVoicePlayer owner;

	ToastVoiceCompletionListener(ToastVoicePlayer owner) {
		this.owner = owner;
	}

	public void onCompletion(MediaPlayer mp) {
		owner.mediaPlayer.release();
		owner.mediaPlayer = null;
		owner.stop();
	}
}
