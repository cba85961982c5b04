/*
 * Supplies xUtils BitmapUtils loaders set up the same way: RGB_565 bitmaps, memory and disk
 * caching, three loader threads, and a maximum decode size derived from the screen size.
 */
package com.misano.circle.V500;

import android.content.Context;
import android.graphics.Bitmap;

import com.lidroid.xutils.BitmapUtils;

public class BitmapUtilsFactory {

    private static BitmapUtils defaultUtils;
    private static BitmapUtils scaledUtils;

	/**
	 * Builds the default loader once and hands back that same instance on later calls, so its
	 * configuration is fixed by the first Context passed in.
	 */
	public static BitmapUtils getDefault(Context context) {

        if (defaultUtils == null) {
            defaultUtils = new BitmapUtils(context);
            // RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4 and drops alpha, which
            // halves bitmap memory.
            defaultUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
            defaultUtils.configMemoryCacheEnabled(true);
            defaultUtils.configDiskCacheEnabled(true);
            defaultUtils.configThreadPoolSize(3);
            // Caps decoded bitmaps at the screen size scaled down by a factor of 3.
            defaultUtils.configDefaultBitmapMaxSize(com.lidroid.xutils.bitmap.BitmapCommonUtils.getScreenSize(context).scaleDown(3));
        }

		return defaultUtils;
	}

    /**
     * Builds a new loader on every call and overwrites the static field, so scale only affects the
     * returned instance's size cap.
     */
    public static BitmapUtils getScaled(Context context, int scale) {
        scaledUtils = new BitmapUtils(context);
        scaledUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
        scaledUtils.configMemoryCacheEnabled(true);
        scaledUtils.configDiskCacheEnabled(true);
        scaledUtils.configThreadPoolSize(3);
        scaledUtils.configDefaultBitmapMaxSize(com.lidroid.xutils.bitmap.BitmapCommonUtils.getScreenSize(context).scaleDown(scale));

        return scaledUtils;
    }
}
