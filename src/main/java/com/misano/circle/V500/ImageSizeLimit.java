/*
 * Two ascending int size limits, each a multiple of 1024, read through getValue.
 */
package com.misano.circle.V500;

/**
 * The limits are 100*1024 = 102400 and 600*1024 = 614400.
 */
public enum ImageSizeLimit {
	Lower(100*1024),
	/**
	 * The product stays far below the int maximum, so no overflow.
	 */
	Middle(600*1024);
	
	private int value;
	
	ImageSizeLimit(int value) {
		this.value=value;
	}

	public int getValue() {
		return value;
	}
}
