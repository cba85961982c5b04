/*
 * Bitmap-load callback for ServiceHomeAdapter cover pictures: a finished bitmap goes to the
 * adapter's fadeInImage, and progress updates are ignored.
 */
package com.misano.circle.V500;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;

class ServiceHomeImageLoadCallBack extends DefaultBitmapLoadCallBack<ImageView> {
	final ServiceHomeAdapter adapter;

	public ServiceHomeImageLoadCallBack(ServiceHomeAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap,
			BitmapDisplayConfig config, BitmapLoadFrom from) {
		// No superclass call, so the bitmap is shown only through the adapter's fade.
		adapter.fadeInImage(container, bitmap);
	}

	@Override
	public void onLoading(ImageView container, String uri,
			BitmapDisplayConfig config, long total, long current) {
	}

}
