/*
 * Handles the bitmap loader's progress and completion events for one photo row. While loading, it
 * shows the row's progress bar. On completion, it fades the bitmap in through the adapter, hides
 * the bar, and sizes the picture and its status label from PicScaler's result. It keeps the
 * adapter for its activity and fade helper, and the holder whose views it changes.
 */
package com.misano.circle.V500;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.misano.circle.model.bean.ScalePicBean;

class PhotoLoadCallback extends DefaultBitmapLoadCallBack {
	final PhotoAdapter adapter;
	private PhotoViewHolder holder;

	public PhotoLoadCallback(PhotoAdapter adapter, PhotoViewHolder holder) {
		super();
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onLoadCompleted(View container, String uri, Bitmap bitmap,
			BitmapDisplayConfig config, BitmapLoadFrom bitmapLoadFrom) {
		// The container is cast to ImageView, so this callback must only be attached to image
		// views; PhotoAdapter passes holder.picView.
		layoutPic((ImageView) container, uri, bitmap, config, bitmapLoadFrom);
	}

	@Override
	public void onLoading(View container, String uri,
			BitmapDisplayConfig config, long total, long current) {
		// The total and current byte counts are ignored; any loading event just makes the bar
		// visible.
		showProgress((ImageView) container, uri, config, total, current);
	}

	public void layoutPic(ImageView imageView, String uri, Bitmap bitmap,
			BitmapDisplayConfig config, BitmapLoadFrom bitmapLoadFrom) {
		adapter.fadeInBitmap(imageView, bitmap);
		holder.progressBar.setVisibility(View.GONE);
		int oldWidth = bitmap.getWidth();
		int oldHeight = bitmap.getHeight();
		ScalePicBean sp = PicScaler.computeScaledPic(adapter.activity,
				oldWidth, oldHeight);
		// When PicScaler returns null, the picture and label keep whatever layout params they
		// already had.
		if (sp != null) {
			int margTop = 0;
			int realWidth = 0;
			int realHeight = 0;
			// When sp.OsHeight exceeds sp.OsWidth the picture is centred vertically: with OsHeight
			// 800 and a scaled height of 600, the top margin is (800 - 600) / 2 = 100.
			if (sp.OsHeight > sp.OsWidth) {
				realWidth = sp.width;
				realHeight = sp.height;
				margTop = (sp.OsHeight - realHeight) / 2;
			} else {
				realWidth = sp.width;
				realHeight = sp.height;
				margTop = 0;
			}
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					realWidth, realHeight);
			layoutParams.setMargins(0, margTop, 0, 0);
			holder.picView.setLayoutParams(layoutParams);

			// Places the 22dp label so its bottom meets the picture's bottom: with height 600, top
			// margin 100 and 22dp at 44px, topMar is 656 and the label spans 656 to 700.
			int topMar = realHeight + margTop
					- AppUtils.dipToPx(adapter.activity, 22.0F);
			RelativeLayout.LayoutParams text = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					AppUtils.dipToPx(adapter.activity, 22.0F));
			text.setMargins(0, topMar, 0, 0);
			holder.textView.setLayoutParams(text);

		}
	}

	public void showProgress(ImageView imageView, String uri,
			BitmapDisplayConfig config, long total, long current) {
		holder.progressBar.setVisibility(View.VISIBLE);
	}
}
