/*
 * Page actions whose string value equals each constant name.
 */
package com.misano.circle.V500;

public enum PageAction {
	open("open"),refresh("refresh");
	
	private String value;
	
	PageAction(String value) {
		this.value=value;
	}

	public String getValue() {
		return value;
	}
	
}
