package com.misano.circle.V500;

import android.os.AsyncTask;

/**
 * localPath is the local target path given to playVoice. The download itself reads the remote
 * owner.voiceUrl.
 */
class VoiceDownloadTask extends AsyncTask<Void, Void, Long> {
	final VoicePlayer owner;
	final String localPath;

	VoiceDownloadTask(VoicePlayer owner, String localPath) {
		this.owner = owner;
		this.localPath = localPath;
	}

	@Override
	protected Long doInBackground(Void... params) {
		return downloadVoice(params);
	}

	protected Long downloadVoice(Void... params) {
		FileDownloader downloader = new FileDownloader(owner.activity, owner.voiceUrl, AppUtils.getPrimaryFilePath(owner.activity, owner.voiceUrl));
		return downloader.download();
	}

	@Override
	protected void onPostExecute(Long result) {
		handleResult(result);
	}

	protected void handleResult(Long result) {
		super.onPostExecute(result);
		// Plays only on a positive result while playVoiceAfterDownload is still true. Any other
		// outcome resets the player.
		if ((result != null) && (result > 0) && AppConfig.getInstance().playVoiceAfterDownload) {
			owner.playVoice(this.localPath);
		} else {
			owner.stop();
		}
	}
}
