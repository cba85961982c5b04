/*
 * Int bounds 40 and 120 for a duration range, with 0 for ALL.
 */
package com.misano.circle.V500;

public enum DurationRange {
	ALL(0),
	Start(40),
	End(120);
	private  int value;
	DurationRange(int value) {
		this.value=value;
	}
	public int getValue() {
		return value;
	}
}
