/*
 * Broadcast receiver that passes each received shop photo result intent, together with its
 * context, to ShopPhotoManager.handleBroadcast.
 */
package com.misano.circle.V500;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 接收并处理放大商家相册的广播
 */
class ShopPhotoReceiver extends BroadcastReceiver {
    final ShopPhotoManager manager;

    ShopPhotoReceiver(ShopPhotoManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        manager.handleBroadcast(context, intent);
    }
}
