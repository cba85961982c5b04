/*
 * Bridges xUtils bitmap loading to the photo grid. A finished load is forwarded through showBitmap
 * to the adapter's fadeInBitmap, which displays the bitmap. Loading updates go through
 * showProgress, which does nothing.
 */
package com.misano.circle.V500;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;

class PhotoLoadCallback3 extends DefaultBitmapLoadCallBack<ImageView> {
    final PhotoGridAdapter2 adapter;

    public PhotoLoadCallback3(PhotoGridAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onLoadCompleted(ImageView image, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom loadedFrom) {
        this.showBitmap(image, uri, bitmap, config, loadedFrom);
    }

    @Override
    public void onLoading(ImageView container, String uri, BitmapDisplayConfig config, long total, long current) {
        this.showProgress(container, uri, config, total, current);
    }

    /**
     * The uri, config and load source are ignored; only the target view and bitmap reach the
     * adapter.
     */
    public void showBitmap(ImageView container, String uri, Bitmap bmp, BitmapDisplayConfig displayConfig, BitmapLoadFrom loadedFrom) {
        this.adapter.fadeInBitmap(container, bmp);
    }

    /**
     * Left empty, so no progress is shown while a bitmap downloads; put progress UI here if it is
     * needed.
     */
    public void showProgress(ImageView container, String uri, BitmapDisplayConfig displayConfig, long total, long current) {

    }
}
