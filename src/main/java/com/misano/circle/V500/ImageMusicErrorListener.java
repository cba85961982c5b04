/*
 * Releases the owner's failed MediaPlayer and clears the field so the following stop() skips it,
 * then resets the view.
 */
package com.misano.circle.V500;

import android.media.MediaPlayer;

class ImageMusicErrorListener implements MediaPlayer.OnErrorListener {
	final ImageMusicPlayer owner;

	ImageMusicErrorListener(ImageMusicPlayer owner) {
		this.owner = owner;
	}

	public boolean onError(MediaPlayer mp, int what, int extra) {
		owner.mediaPlayer.release();
		owner.mediaPlayer = null;
		owner.stop();
		return false;
	}
}
