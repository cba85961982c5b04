/*
 * User kinds carried as the strings "normal" and "admin".
 */
package com.misano.circle.V500;

public enum UserType {
	Normal("normal"), Admin("admin");

	private String value;

	UserType(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
