/*
 * Bitmap-load callback for the cover pictures of CommonServiceAdapter rows: when xUtils finishes
 * loading a bitmap it hands it to the adapter's fadeInImage, and progress updates are ignored.
 */
package com.misano.circle.V500;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;

class CommonServiceImageLoadCallBack extends DefaultBitmapLoadCallBack<ImageView> {
	final CommonServiceAdapter adapter;

	public CommonServiceImageLoadCallBack(CommonServiceAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap,
			BitmapDisplayConfig config, BitmapLoadFrom from) {
		// With no call to the superclass, the bitmap reaches the view only through the adapter's
		// fade.
		adapter.fadeInImage(container, bitmap);
	}

	@Override
	public void onLoading(ImageView container, String uri,
			BitmapDisplayConfig config, long total, long current) {
	}

}
