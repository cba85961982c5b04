/*
 * Login platforms whose string value matches each constant name.
 */
package com.misano.circle.V500;

public enum LoginPlatform {
	Mobile("Mobile"),QQ("QQ"),WX("WX");
	
	private String value;
	
	LoginPlatform(String value) {
		this.value=value;
	}

	public String getValue() {
		return value;
	}
}
