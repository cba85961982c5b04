/*
 * Turns off paging gestures while scanScroll is false by refusing all touch events before
 * ViewPager can see them.
 */
package com.zenvetro.hm.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be turned off (setScanScroll(false)); setCurrentItem still works.
 */
public class YyViewPager extends ViewPager {

	private boolean scanScroll = true;

	public YyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScanScroll(boolean scanScroll) {
		this.scanScroll = scanScroll;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// When scanScroll is false, super never gets the event, so no drag can start and child
		// views keep receiving touches.
		return scanScroll && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Returning false here also leaves the event unconsumed, so it passes on to the parent.
		return scanScroll && super.onTouchEvent(ev);
	}
}
