/*
 * On a playback error, releases the owner's player and clears the field before stop(). Returning
 * false marks the error as unhandled.
 */
package com.misano.circle.V500;

import android.media.MediaPlayer;

class VoiceErrorListener implements MediaPlayer.OnErrorListener {
	final VoicePlayer owner;

	VoiceErrorListener(VoicePlayer owner) {
		this.owner = owner;
	}

	public boolean onError(MediaPlayer mp, int what, int extra) {
		owner.mediaPlayer.release();
		owner.mediaPlayer = null;
		owner.stop();
		return false;
	}
}
