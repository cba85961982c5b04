/*
 * Two filter states, each with a key and a label; only the label has a getter.
 */
package com.misano.circle.V500;

public enum FilterState {
	Have_ALL("0", "全部"), Have_SX("1", "已筛选");

	private String key, label;

	FilterState(String key, String value) {
		this.key = key;
		this.label = value;
	}

	public String getLabel() {
		return label;
	}
}
