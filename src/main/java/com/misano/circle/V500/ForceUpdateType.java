/*
 * Update policies coded as the strings "1", "2" and "-1", read through getValue.
 */
package com.misano.circle.V500;

public enum ForceUpdateType {
	Compel("1"),//强制更新
	Select("2"),  //有选择的更新
	NO("-1");//不更新
	
	private String value;
	
	ForceUpdateType(String value) {
		this.value=value;
	}

	public String getValue() {
		return value;
	}
	
}
