package com.misano.circle.V500;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

/**
 * Moves the tab cursor with the pager: the cursor under the selected page is shown, the others
 * are hidden.
 */
public class CursorPageChangeListener implements ViewPager.OnPageChangeListener {
	private ImageView[] cursors;

	public CursorPageChangeListener(Context context, ImageView[] cursors) {
		this.cursors = cursors;
	}

	/**
	 * Shows the first page's cursor, matching the pager's start page.
	 */
	public void init() {
		onPageSelected(0);
	}

	public void onPageScrollStateChanged(int state) {
	}

	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	public void onPageSelected(int index) {
		for (int i = 0; i < cursors.length; i++) {
			if (cursors[i] != null) {
				cursors[i].setVisibility(i == index ? View.VISIBLE : View.INVISIBLE);
			}
		}
	}
}
