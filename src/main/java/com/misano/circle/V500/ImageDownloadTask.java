/*
 * Downloads the owner's needRotateImgUrl in the background and, back on the UI thread, shows
 * localPath through showPicture when the download reports a positive result.
 */
package com.misano.circle.V500;

import android.os.AsyncTask;

/**
 * localPath is the local path given to showPicture. The download reads owner.needRotateImgUrl and
 * writes to that same path.
 */
class ImageDownloadTask extends AsyncTask<Void, Void, Long> {
	final ImageMusicPlayer owner;
	final String localPath;

	ImageDownloadTask(ImageMusicPlayer owner, String localPath) {
		this.owner = owner;
		this.localPath = localPath;
	}

	@Override
	protected Long doInBackground(Void... params) {
		return downloadImage(params);
	}

	protected Long downloadImage(Void... params) {
		// The target comes from getVoiceFilePath on the same URL, which matches the localPath that
		// onClick computes.
		FileDownloader downloader = new FileDownloader(owner.activity, owner.needRotateImgUrl, AppUtils.getVoiceFilePath(owner.activity, owner.needRotateImgUrl));
		return downloader.download();
	}

	@Override
	protected void onPostExecute(Long result) {
		handleResult(result);
	}

	protected void handleResult(Long result) {
		super.onPostExecute(result);
		// A null, zero or negative result does nothing.
		if ((result != null) && (result > 0)) {
			owner.showPicture(this.localPath);
		}
	}
}
