// Stands in for xUtils 2.x com.lidroid.xutils.bitmap.callback.BitmapLoadFrom (not served by any
// registry). Where BitmapUtils found a bitmap; the app uses it only as a parameter type.
package com.lidroid.xutils.bitmap.callback;

public enum BitmapLoadFrom {
    MEMORY_CACHE, DISK_CACHE, URI
}
