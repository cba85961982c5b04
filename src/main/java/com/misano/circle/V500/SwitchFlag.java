/*
 * On-off flag written as the strings "1" and "0".
 */
package com.misano.circle.V500;

public enum SwitchFlag {
	Yes("1"),//开
	No("0");//关
	
	private String value;
	
	SwitchFlag(String value) {
		this.value=value;
	}

	public String getValue() {
		return value;
	}
}
