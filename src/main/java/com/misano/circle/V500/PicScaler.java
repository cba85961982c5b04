package com.misano.circle.V500;

import android.content.Context;

import com.misano.circle.model.bean.ScalePicBean;

/**
 * Scales a picture to the screen width, keeping its proportions.
 */
public class PicScaler {
	/**
	 * width/height: the size to show it at; OsWidth/OsHeight: the picture's own size. Null for an
	 * empty picture.
	 */
	public static ScalePicBean computeScaledPic(Context context, int picWidth, int picHeight) {
		if (picWidth <= 0 || picHeight <= 0) {
			return null;
		}
		ScalePicBean bean = new ScalePicBean();
		bean.OsWidth = picWidth;
		bean.OsHeight = picHeight;
		bean.width = AppUtils.getScreenWidth(context);
		bean.height = (int) ((long) picHeight * bean.width / picWidth);
		return bean;
	}
}
