package com.zenvetro.hm.activity.myself.picdeal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.DisplayMetrics;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The original pictures of the clip screens, by path (a file path or a content: URI), decoded at
 * most about the screen's size. A screen gets the same picture again until cleanCache, which it
 * calls when it goes.
 */
public class BitmapCache {

	private static BitmapCache instance;

	private final Map<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();

	public static synchronized BitmapCache getInstance() {
		if (instance == null) {
			instance = new BitmapCache();
		}
		return instance;
	}

	/** The picture at path, or null when it cannot be read. */
	public synchronized Bitmap getBitmap(String path, Context context) {
		Bitmap bitmap = bitmaps.get(path);
		if (bitmap != null && !bitmap.isRecycled()) {
			return bitmap;
		}
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			decode(path, context, opts);
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			int sample = 1;
			while (opts.outWidth / (sample * 2) >= dm.widthPixels
					&& opts.outHeight / (sample * 2) >= dm.heightPixels) {
				sample *= 2;
			}
			opts = new BitmapFactory.Options();
			opts.inSampleSize = sample;
			bitmap = decode(path, context, opts);
		} catch (Exception e) {
			e.printStackTrace();
			bitmap = null;
		}
		if (bitmap != null) {
			bitmaps.put(path, bitmap);
		}
		return bitmap;
	}

	private static Bitmap decode(String path, Context context, BitmapFactory.Options opts)
			throws Exception {
		if (path.indexOf("content:") != -1) {
			InputStream in = context.getContentResolver().openInputStream(Uri.parse(path));
			try {
				return BitmapFactory.decodeStream(in, null, opts);
			} finally {
				in.close();
			}
		}
		return BitmapFactory.decodeFile(path, opts);
	}

	/** Forgets every picture; the screens recycle the ones they still hold. */
	public synchronized void cleanCache() {
		bitmaps.clear();
	}
}
