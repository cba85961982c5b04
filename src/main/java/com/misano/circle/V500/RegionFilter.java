/*
 * Province and city no-filter entries; both carry the value "0" and the same label, read through
 * getValue and getLabel.
 */
package com.misano.circle.V500;

public enum RegionFilter {
	All_prov("-1","0","不限"), All_city("-2","0","不限");// 无筛选

	private String value;
	private String label;

	RegionFilter(String code, String value,String label) {
		this.value = value;
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

	public String getValue() {
		return value;
	}

}
