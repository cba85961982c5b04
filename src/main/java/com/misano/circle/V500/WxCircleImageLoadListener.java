/*
 * Sends a prepared WeChat webpage message to the Moments timeline once the share image has
 * finished loading. ShareManager builds the message with title, text and link and hands this
 * listener to ImageLoader. On success the image is scaled into a thumbnail and attached; on
 * failure the message goes without one. Both paths take a transaction id from
 * generateTransactionId and send through ShareManager's wxApi, which the share method has already
 * created. A cancelled load sends nothing.
 */
package com.misano.circle.V500;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;

class WxCircleImageLoadListener implements ImageLoadingListener{
	final ShareManager shareManager;
	final WXMediaMessage message;
	
	WxCircleImageLoadListener(ShareManager mngr, WXMediaMessage msg) {
		shareManager = mngr;
		message = msg;
	}
	
	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		
	}
	
	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		int WIDTH_THUMB = AppConfig.getInstance().DEFAULT_SHARE_IMAGE_WIDTH;
		int HEIGHT_THUMB = AppConfig.getInstance().DEFAULT_SHARE_IMAGE_HEIGHT;
		// Scaled to the configured width and height whatever the source's aspect ratio, with
		// filtering on.
		Bitmap thumb = Bitmap.createScaledBitmap(loadedImage, WIDTH_THUMB, HEIGHT_THUMB, true);
		message.setThumbImage(thumb);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = shareManager.generateTransactionId("webpage");
		req.message = message;
		req.scene = SendMessageToWX.Req.WXSceneTimeline;
		shareManager.wxApi.sendReq(req);
	}
	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = shareManager.generateTransactionId("webpage");
		req.message = message;
		req.scene = SendMessageToWX.Req.WXSceneTimeline;
		shareManager.wxApi.sendReq(req);
	}
	@Override
	public void onLoadingStarted(String imageUri, View view) {
		
	}

}
