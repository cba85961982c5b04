/*
 * Forwards every message of the shop photo Handler to ShopPhotoManager.dispatchMessage.
 */
package com.misano.circle.V500;

import android.os.Handler;
import android.os.Message;

/**
 * 处理商家相册放大的handler
 */
class ShopPhotoHandlerCallback implements Handler.Callback {
    final ShopPhotoManager manager;

    ShopPhotoHandlerCallback(ShopPhotoManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean handleMessage(Message msg) {
        manager.dispatchMessage(msg);
        // Returning false lets the Handler run its own handleMessage afterwards as well.
        return false;
    }
}
