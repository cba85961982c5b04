/*
 * Lowercase charset names, kept as string values, for UTF-8, GBK and GB2312.
 */
package com.misano.circle.V500;

public enum Charset {
	UTF8("utf-8"),GBK("gbk"),GB2312("gb2312");
	
	private String value;
	
	Charset(String value) {
		this.value=value;
	}

	public String getValue() {
		return value;
	}
	
}
