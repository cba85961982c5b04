/*
 * Online filter values: ALL uses "0" and No uses "-1", while the other two are words.
 */
package com.misano.circle.V500;

public enum OnlineStatus {
	ALL("0"),No("-1"),Online("online"),Offline("offline");
	private String value;
	
	OnlineStatus(String value) {
		this.value=value;
	}

	public String getValue() {
		return value;
	}
	
}
