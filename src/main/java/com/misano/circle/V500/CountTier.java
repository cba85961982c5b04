/*
 * Ascending int thresholds from 3 up to 1000, each read through getValue.
 */
package com.misano.circle.V500;

public enum CountTier {
	Lower(3),
	Middle(5),
	High(10),
	XHigh(500),
	XXHigh(1000);
	
	private int value;
	
	CountTier(int value) {
		this.value=value;
	}

	public int getValue() {
		return value;
	}
}
