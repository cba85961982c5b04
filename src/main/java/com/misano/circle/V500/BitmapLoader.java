package com.misano.circle.V500;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Reads a picture file into a bitmap (null when it cannot be read).
 */
public class BitmapLoader {
	public static Bitmap decodeFile(String path) {
		return BitmapFactory.decodeFile(path);
	}
}
