/*
 * Home tab identifiers whose string value equals each constant's name.
 */
package com.misano.circle.V500;

public enum HomeTab {
	HomeServer1SX("HomeServer1SX"),HomeServer2SX("HomeServer2SX"),HomeMy("HomeMy");
	private String value;
	
	HomeTab(String value) {
		this.value=value;
	}

	public String getValue() {
		return value;
	}
	
}
