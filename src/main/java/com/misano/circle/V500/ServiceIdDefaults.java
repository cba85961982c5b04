/*
 * Two long constants: 0 for Default and 1 for Other.
 */
package com.misano.circle.V500;

public enum ServiceIdDefaults {
	Default(0),
	Other(1);
	
	private long value;
	
	ServiceIdDefaults(long value) {
		this.value=value;
	}

	public long getValue() {
		return value;
	}

}
