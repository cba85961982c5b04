/*
 * Visibility levels, each with a string value and a label; getValue exposes only the value.
 */
package com.misano.circle.V500;

public enum PrivacyLevel {
	Public("public", "公开"), Private("private", "私密");

	private String value;
	private String label;

	PrivacyLevel(String value, String label) {
		this.value = value;
		this.label = label;
	}

	public String getValue() {
		return value;
	}

}
