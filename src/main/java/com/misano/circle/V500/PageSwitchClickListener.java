/*
 * Moves a ViewPager to a fixed page index on click, jumping without animation unless
 * setEffect(true) has been called.
 */
package com.misano.circle.V500;

import android.support.v4.view.ViewPager;
import android.view.View;

public class PageSwitchClickListener implements View.OnClickListener {
	private ViewPager viewPager;
	private int item = 0;
	private boolean smoothScroll = false;
	
	public PageSwitchClickListener(final ViewPager viewPager, final int item) {
		super();
		this.viewPager = viewPager;
		this.item = item;
	}

	@Override
	public void onClick(final View v) {
		viewPager.setCurrentItem(item, smoothScroll);
	}
	
	/**
	 * The flag is read on each click, so it can be changed after the listener is attached.
	 */
	public void setEffect(boolean smoothScroll) {
		this.smoothScroll = smoothScroll; 
	}
}
