// Stands in for xUtils 2.x com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack (not served by
// any registry). Written from the app's overrides (onLoadCompleted, onLoading); BitmapUtils calls
// these on the main thread.
package com.lidroid.xutils.bitmap.callback;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

public abstract class BitmapLoadCallBack<T extends View> {

    /** Download progress of a URL; not called for memory, disk or file loads. */
    public void onLoading(T container, String uri, BitmapDisplayConfig config, long total, long current) {
    }

    public abstract void onLoadCompleted(T container, String uri, Bitmap bitmap,
                                         BitmapDisplayConfig config, BitmapLoadFrom from);

    /** drawable is the image to show for a failure; this stand-in has none and passes null. */
    public abstract void onLoadFailed(T container, String uri, Drawable drawable);
}
