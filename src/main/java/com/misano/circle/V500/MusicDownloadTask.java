package com.misano.circle.V500;

import android.os.AsyncTask;

/**
 * localPath is the local path that is passed to playVoice. The download reads owner.voiceUrl and
 * writes to that same chat file path.
 */
class MusicDownloadTask extends AsyncTask<Void, Void, Long> {
	final ImageMusicPlayer owner;
	final String localPath;

	MusicDownloadTask(ImageMusicPlayer owner, String localPath) {
		this.owner = owner;
		this.localPath = localPath;
	}

	@Override
	protected Long doInBackground(Void... params) {
		return downloadVoice(params);
	}

	protected Long downloadVoice(Void... params) {
		FileDownloader downloader = new FileDownloader(owner.activity, owner.voiceUrl, AppUtils.getChatFilePath(owner.activity, owner.voiceUrl));
		return downloader.download();
	}

	@Override
	protected void onPostExecute(Long result) {
		handleResult(result);
	}

	protected void handleResult(Long result) {
		super.onPostExecute(result);
		// Only a positive result starts playback. A null, zero or negative result resets the
		// player.
		if ((result != null) && (result > 0)) {
			owner.playVoice(this.localPath);
		} else {
			owner.stop();
		}
	}
}
