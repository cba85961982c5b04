/*
 * Downloads imageUrl in the background and, on the UI thread, appends localPath to the caller's
 * StringBuffer when the download reports a positive result. A null, zero or negative result leaves
 * the buffer untouched.
 */
package com.misano.circle.V500;

import android.os.AsyncTask;

class ImagePathDownloadTask extends AsyncTask<Void, Void, Long> {
	final ImageMusicPlayer owner;
	final String imageUrl;
	final StringBuffer buffer;
	final String localPath;

	ImagePathDownloadTask(ImageMusicPlayer owner, String imageUrl, StringBuffer buffer, String localPath) {
		this.owner = owner;
		this.imageUrl = imageUrl;
		this.buffer = buffer;
		this.localPath = localPath;
	}

	@Override
	protected Long doInBackground(Void... params) {
		return downloadImage(params);
	}
	

	protected Long downloadImage(Void... params) {
		// The target comes from getVoiceFilePath on imageUrl, the same call resolveImagePath used
		// to build localPath.
		FileDownloader downloader = new FileDownloader(owner.activity, imageUrl, AppUtils.getVoiceFilePath(owner.activity, imageUrl));
		return downloader.download();
	}

	@Override
	protected void onPostExecute(Long result) {
		handleResult(result);
	}

	protected void handleResult(Long result) {
		super.onPostExecute(result);
		if ((result != null) && (result > 0)) {
			buffer.append(localPath);
		}
	}
}
