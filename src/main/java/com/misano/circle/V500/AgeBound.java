/*
 * Holds the lower (18) and upper (60) age limits as ints.
 */
package com.misano.circle.V500;

public enum AgeBound {
	Start(18),
	End(60);
	private  int value;
	AgeBound(int value) {
		this.value=value;
	}
	public int getValue() {
		return value;
	}
}
