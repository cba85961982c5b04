// Stands in for xUtils 2.x com.lidroid.xutils.bitmap.BitmapCommonUtils (not served by any
// registry). Written from the app's call: getScreenSize(Context).
package com.lidroid.xutils.bitmap;

import android.content.Context;
import android.util.DisplayMetrics;

import com.lidroid.xutils.bitmap.core.BitmapSize;

public class BitmapCommonUtils {

    private BitmapCommonUtils() {
    }

    public static BitmapSize getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new BitmapSize(dm.widthPixels, dm.heightPixels);
    }
}
