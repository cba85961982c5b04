package com.misano.circle.V500;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one url into a local file. download() returns the number of bytes written, 0 on failure.
 */
public class FileDownloader {
	private final String url;
	private final String localPath;

	public FileDownloader(Context context, String url, String localPath) {
		this.url = url;
		this.localPath = localPath;
	}

	public Long download() {
		File target = new File(localPath);
		File part = new File(localPath + ".part");
		long total = 0;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(part);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
				total += len;
			}
			out.close();
			in.close();
			conn.disconnect();
			if (total == 0 || !part.renameTo(target)) {
				part.delete();
				return 0L;
			}
		} catch (Exception e) {
			AppUtils.logByLevel("FileDownloader", "e", url + ": " + e);
			part.delete();
			return 0L;
		}
		return total;
	}
}
