/*
 * When playback ends, releases the owner's player and clears the field so stop() skips it, then
 * resets the view.
 */
package com.misano.circle.V500;

import android.media.MediaPlayer;

class VoiceCompletionListener implements MediaPlayer.OnCompletionListener {
	final VoicePlayer owner;

	VoiceCompletionListener(VoicePlayer owner) {
		this.owner = owner;
	}

	public void onCompletion(MediaPlayer mp) {
		owner.mediaPlayer.release();
		owner.mediaPlayer = null;
		owner.stop();
	}
}
