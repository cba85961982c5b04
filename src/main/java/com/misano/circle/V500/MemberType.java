/*
 * Membership kinds carried as lowercase string values.
 */
package com.misano.circle.V500;

public enum MemberType {
	JB("jb"),//交保会员
	VIP("vip");
	private String value;

	MemberType(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
	
}
