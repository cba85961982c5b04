/*
 * Share channels carried as lowercase string values, one per constant.
 */
package com.misano.circle.V500;

public enum ShareChannel {
	QQ("qq"),WX("wx"),WXCircle("wxcircle"),TAOXIN("taoxin");
	
	private String value;
	
	ShareChannel(String value) {
		this.value=value;
	}

	public String getValue() {
		return value;
	}
	
}
