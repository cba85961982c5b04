/*
 * Error callback that tears down a VoicePlayer2 whose playback has failed.
 */
package com.misano.circle.V500;

import android.media.MediaPlayer;

class VoicePlayerErrorListener implements MediaPlayer.OnErrorListener {
	final VoicePlayer2 voicePlayer;

	VoicePlayerErrorListener(VoicePlayer2 v) {
		this.voicePlayer = v;
	}

	@Override
	public boolean onError(MediaPlayer paramMediaPlayer, int paramInt1,
			int paramInt2) {
		// Released and nulled first, so stop skips its own stop and release and only resets the
		// views, audio mode and flags.
		this.voicePlayer.mediaPlayer.release();
		this.voicePlayer.mediaPlayer = null;
		this.voicePlayer.stop();
		return false;
	}
}
