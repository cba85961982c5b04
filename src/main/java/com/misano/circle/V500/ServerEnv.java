/*
 * Server environment names carried as lowercase string values.
 */
package com.misano.circle.V500;

public enum ServerEnv {
	Test("test"),Http("http");
	
	private String value;
	
	ServerEnv(String value) {
		this.value=value;
	}

	public String getValue() {
		return value;
	}
	
}
