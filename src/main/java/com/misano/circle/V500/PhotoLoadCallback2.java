/*
 * Image load callback for the photo grid. It sends every completed load to
 * PhotoGridAdapter.fadeInBitmap so the image cross-fades in. Progress reports are accepted but
 * draw nothing.
 */
package com.misano.circle.V500;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;

class PhotoLoadCallback2 extends DefaultBitmapLoadCallBack {
	final PhotoGridAdapter adapter;
	public PhotoLoadCallback2(PhotoGridAdapter adapter) {
		super();
		this.adapter = adapter;
	}

    public void showLoadedBitmap(ImageView imageView, String url, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
        adapter.fadeInBitmap(imageView, bitmap);
    }

    /**
     * Left empty, so no progress is drawn while an image downloads.
     */
    public void showLoading(ImageView imageView, String url, BitmapDisplayConfig config, long total, long current) {
    }

    @Override
    public void onLoadCompleted(View container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
        // The container is cast to ImageView; the grid passes only its pic1, pic2 and pic3 views
        // to display with this callback.
        this.showLoadedBitmap((ImageView) container, uri, bitmap, config, from);
    }

    @Override
    public void onLoading(View container, String uri, BitmapDisplayConfig config, long total, long current) {
        this.showLoading((ImageView) container, uri, config, total, current);
    }

}
