/*
 * Each card kind wraps a string identical to its constant name, returned by getValue.
 */
package com.misano.circle.V500;

/**记录名片的流行类型
 * 
 *
 */
public enum CardKind {
	freeCard("freeCard"),   //免费名片
	xb("xb");
	
	private String value;
	
	CardKind(String value) {
		this.value=value;
	}

	public String getValue() {
		return value;
	}
	
}
