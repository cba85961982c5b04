package com.misano.circle.V500;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;

/**
 * xUtils bitmap callback for the date picture of a home row: the loaded bitmap is faded in by the
 * adapter in place of the default display.
 */
class ServePicLoadListener extends DefaultBitmapLoadCallBack<ImageView> {
	final HomeServiceAdapter adapter;
	final ItemViewHolder holder;

	public ServePicLoadListener(HomeServiceAdapter adapter, ItemViewHolder holder) {
		super();
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap,
			BitmapDisplayConfig config, BitmapLoadFrom from) {
		adapter.fadeInImage(container, bitmap);
	}

	/**
	 * Progress updates are ignored; only completion matters.
	 */
	@Override
	public void onLoading(ImageView container, String uri,
			BitmapDisplayConfig config, long total, long current) {
	}

}
