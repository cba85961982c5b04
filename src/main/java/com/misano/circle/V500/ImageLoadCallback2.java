/*
 * Adapts xUtils bitmap-loading callbacks so that a finished image is handed to the owning
 * ServerListAdapter2 for a fade-in. The View-based hooks cast their target to ImageView and
 * forward to ImageView-typed methods. Progress updates are accepted but ignored.
 */
package com.misano.circle.V500;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;

class ImageLoadCallback2 extends DefaultBitmapLoadCallBack {
	final ServerListAdapter2 owner;

	public ImageLoadCallback2(ServerListAdapter2 owner) {
		this.owner = owner;
	}

	public void onImageLoaded(ImageView view, String uri,
			Bitmap bitmap, BitmapDisplayConfig config,
			BitmapLoadFrom from) {
		owner.fadeInBitmap(view, bitmap);
	}

	public void onImageLoading(ImageView view, String uri,
			BitmapDisplayConfig config, long total,
			long current) {
	}

	@Override
	public void onLoadCompleted(View view, String uri,
			Bitmap bitmap, BitmapDisplayConfig config,
			BitmapLoadFrom from) {
		// The cast assumes every load using this callback targets an ImageView; any other View
		// raises a ClassCastException.
		onImageLoaded((ImageView)view, uri, bitmap, config, from);
	}

	@Override
	public void onLoading(View view, String uri,
			BitmapDisplayConfig config, long total,
			long current) {
		onImageLoading((ImageView)view, uri, config, total, current);
	}
}
