/*
 * Gender filter options, each with a wire key and a display label; ALL uses key "0" for no
 * restriction.
 */
package com.misano.circle.V500;

public enum GenderFilter {
	Boy("male", "男"), Girl("famale", "女"), ALL("0", "不限");

	private String key, label;

	GenderFilter(String key, String value) {
		this.key = key;
		this.label = value;
	}

	public String getLabel() {
		return label;
	}

	public String getKey() {
		return key;
	}

}
