// Stands in for xUtils 2.x com.lidroid.xutils.bitmap.core.BitmapSize (not served by any registry).
// Written from the app's calls: BitmapCommonUtils.getScreenSize(ctx).scaleDown(n).
package com.lidroid.xutils.bitmap.core;

public class BitmapSize {

    private final int width;
    private final int height;

    public BitmapSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** A size divided by the given factor, e.g. 1080x1920 scaled down by 3 is 360x640. */
    public BitmapSize scaleDown(int sampleSize) {
        return new BitmapSize(width / sampleSize, height / sampleSize);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
