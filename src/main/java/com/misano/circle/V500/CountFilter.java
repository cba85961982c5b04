/*
 * Count filter options with an int value, a label and an extra string, where every extra is "[]".
 * ALL uses 0 and ALL_inline uses -2 under the same label, while NoNums uses -1.
 */
package com.misano.circle.V500;

public enum CountFilter {
	NoNums(-1,"无","[]"),  //没有服务
	ALL(0,"不限","[]"),
	ALL_inline(-2,"不限","[]"),
	Calling(10,"聊天","[]"),
	Dating(11,"约会","[]");
	
	private int value;
	private String label;
	private String extra;
	
	CountFilter(int value,String label,String extra) {
		this.value=value;
		this.label=label;
		this.extra=extra;
	}

	public String getLabel() {
		return label;
	}

	public int getValue() {
		return value;
	}

	public String getExtra() {
		return extra;
	}
	
}
