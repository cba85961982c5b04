/*
 * Sends a prepared WeChat webpage message to the chat (session) scene once ImageLoader finishes
 * with the share picture. When the load succeeds, a scaled thumbnail is attached first; when it
 * fails, the message goes out without one. A cancelled load sends nothing.
 */
package com.misano.circle.V500;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;

class WxImageLoadingListener implements ImageLoadingListener {
    final ShareHelper shareHelper;
    final WXMediaMessage msg;

    WxImageLoadingListener(ShareHelper shareHelper, WXMediaMessage msg) {
        this.shareHelper = shareHelper;
        this.msg = msg;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is "webpage" followed by the millisecond clock.
        req.transaction = shareHelper.buildTransactionId("webpage");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        // wxApi was set by shareToWeChat before the image load started.
        shareHelper.wxApi.sendReq(req);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {


        AppConfig.getInstance();
        AppConfig.getInstance();

        // The picture is scaled with filtering to exactly 120 by 100, whatever its shape. For
        // example, 300 by 300 becomes 120 by 100.
        Bitmap thumbBitmap = Bitmap.createScaledBitmap(loadedImage, 120, 100,
                true);
        msg.setThumbImage(thumbBitmap);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = shareHelper.buildTransactionId("webpage");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        shareHelper.wxApi.sendReq(req);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
