package com.misano.circle.V500;

import android.app.Activity;

/**
 * Builds the filter of an effect index and hands it to the listener. The indexes follow the
 * effect lists of the clip screens after their fixed first items: 自由, 回忆, 日落大道, 黑白故事,
 * 罗曼蒂克, 不羁, 暗里着迷. An index outside the list calls nothing.
 */
public class FilterPicker {

	public static void pickFilter(Activity activity, FilterChosenListener listener, int index) {
		ImageFilter filter;
		switch (index) {
		case 0:
			filter = new ImageFilter.SaturationFilter();
			break;
		case 1:
			filter = new ImageFilter.SepiaFilter();
			break;
		case 2:
			filter = new ImageFilter.WarmFilter();
			break;
		case 3:
			filter = new ImageFilter.GrayscaleFilter();
			break;
		case 4:
			filter = new ImageFilter.PinkFilter();
			break;
		case 5:
			filter = new ImageFilter.ContrastFilter();
			break;
		case 6:
			filter = new ImageFilter.DimFilter();
			break;
		default:
			return;
		}
		listener.onGpuImageFilterChosenListener(filter);
	}
}
