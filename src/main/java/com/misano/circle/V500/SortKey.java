/*
 * Sort field names carried as lowercase strings.
 */
package com.misano.circle.V500;

/**
 * 服务商品的排序key
 * 
 *
 */
public enum SortKey {
	Name("name"),
	Category("category");
	
	private String value;
	
	SortKey(String value) {
		this.value=value;
	}

	public String getValue() {
		return value;
	}

}
