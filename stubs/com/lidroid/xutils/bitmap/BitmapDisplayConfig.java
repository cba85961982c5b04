// Stands in for xUtils 2.x com.lidroid.xutils.bitmap.BitmapDisplayConfig (not served by any
// registry). The app uses it only as a parameter type of its load callbacks; BitmapUtils passes
// the size limit and pixel format it decoded with.
package com.lidroid.xutils.bitmap;

import android.graphics.Bitmap;

import com.lidroid.xutils.bitmap.core.BitmapSize;

public class BitmapDisplayConfig {

    private final BitmapSize bitmapMaxSize;
    private final Bitmap.Config bitmapConfig;

    public BitmapDisplayConfig(BitmapSize bitmapMaxSize, Bitmap.Config bitmapConfig) {
        this.bitmapMaxSize = bitmapMaxSize;
        this.bitmapConfig = bitmapConfig;
    }

    public BitmapSize getBitmapMaxSize() {
        return bitmapMaxSize;
    }

    public Bitmap.Config getBitmapConfig() {
        return bitmapConfig;
    }
}
