/*
 * Flag with the string values "0" for Default and "1" for Other.
 */
package com.misano.circle.V500;

public enum StringFlag {
	Default("0"),
	Other("1");
	
	private String value;
	
	StringFlag(String value) {
		this.value=value;
	}

	public String getValue() {
		return value;
	}

}
