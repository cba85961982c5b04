/*
 * Connects xUtils bitmap loading to ServiceListAdapter. Each load callback casts its container to
 * ImageView and forwards the call to a display method. A finished load is handed to
 * adapter.setImage, while the loading hook has an empty body, so progress updates change nothing
 * on screen.
 */
package com.misano.circle.V500;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;

     class ImageLoadCallback extends DefaultBitmapLoadCallBack {
        final ServiceListAdapter adapter;
        public ImageLoadCallback(ServiceListAdapter apapter){
            this.adapter=apapter;
        }
        @Override
        public void onLoadCompleted(View container, String uri, Bitmap bitmap,
                                    BitmapDisplayConfig config, BitmapLoadFrom from) {
            // The cast requires the bitmap to have been bound to an ImageView; any other view type
            // throws ClassCastException here.
            ImageView imageView = (ImageView)container;
            displayLoaded(imageView, uri, bitmap, config, from);

        }

        @Override
        public void onLoading(View container, String uri, BitmapDisplayConfig config,
                              long total, long current) {
            ImageView imageView = (ImageView)container;
            displayLoading(imageView, uri, config, total, current);
        }

        /**
         * Has no body, so the total and current values reported while loading are dropped.
         */
        public void displayLoading(ImageView imageView, String uri, BitmapDisplayConfig config,
                                   long total, long current) {

        }

        /**
         * Image placement is left to the adapter, which receives the view and the decoded bitmap.
         */
        public void displayLoaded(ImageView imageView, String uri, Bitmap bitmap,
                                  BitmapDisplayConfig config, BitmapLoadFrom from) {
            adapter.setImage(imageView,bitmap);

        }
    }
