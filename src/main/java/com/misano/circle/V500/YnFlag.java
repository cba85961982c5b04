/*
 * Yes-or-no flag carried as the strings "y" and "n".
 */
package com.misano.circle.V500;

public enum YnFlag {
	Yes("y"),//开
	No("n");//关
	
	private String value;
	
	YnFlag(String value) {
		this.value=value;
	}

	public String getValue() {
		return value;
	}
}
