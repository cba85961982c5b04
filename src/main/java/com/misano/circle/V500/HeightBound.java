/*
 * Lower (150) and upper (250) height limits as ints.
 */
package com.misano.circle.V500;

public enum HeightBound {
	Start(150),
	End(250);
	private  int value;
	HeightBound(int value) {
		this.value=value;
	}
	public int getValue() {
		return value;
	}
}
