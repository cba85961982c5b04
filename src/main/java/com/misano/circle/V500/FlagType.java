/*
 * Int flag: Default is 0 and Other is 1.
 */
package com.misano.circle.V500;

public enum FlagType {
	Default(0),
	Other(1);
	
	private int value;
	
	FlagType(int value) {
		this.value=value;
	}

	public int getValue() {
		return value;
	}

}
