/*
 * Switch states "on" and "off", with "-1" for Other.
 */
package com.misano.circle.V500;

public enum SwitchState {
	ON("on"),OFF("off"),Other("-1");
	private String value;
	
	SwitchState(String value) {
		this.value=value;
	}

	public String getValue() {
		return value;
	}
	
}
