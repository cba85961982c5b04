/*
 * Yes-or-no flag carried as the strings "y" and "n".
 */
package com.misano.circle.V500;

public enum NeedFlag {
	Need("y"),No("n");
	private String value;
	
	NeedFlag(String value) {
		this.value=value;
	}

	public String getValue() {
		return value;
	}
}
