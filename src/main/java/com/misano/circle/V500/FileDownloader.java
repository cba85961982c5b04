/*
 * Streams the url's body into a file named like the target plus .part, and renames it onto the
 * target only once the body has been fully read. A download that breaks off therefore leaves no
 * partial file under the final name.
 */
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
		HttpURLConnection conn = null;
		InputStream in = null;
		OutputStream out = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			in = conn.getInputStream();
			out = new FileOutputStream(part);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
				total += len;
			}
			out.close();
			in.close();
			conn.disconnect();
			// An empty body and a failed rename both delete the part file and return 0, the same
			// value an exception gives.
			if (total == 0 || !part.renameTo(target)) {
				part.delete();
				return 0L;
			}
		} catch (Exception e) {
			AppUtils.logByLevel("FileDownloader", "e", url + ": " + e);
			part.delete();
			return 0L;
		} finally {
			if (out != null) {
				try { out.close(); } catch (Exception ignored) { }
			}
			if (in != null) {
				try { in.close(); } catch (Exception ignored) { }
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		return total;
	}
}
