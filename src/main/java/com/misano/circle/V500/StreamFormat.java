/*
 * Single stream format whose string value is "TS".
 */
package com.misano.circle.V500;

public enum StreamFormat {
	TS("TS");
	
	private String value;
	
	StreamFormat(String value) {
		this.value=value;
	}

	public String getValue() {
		return value;
	}
	
}
