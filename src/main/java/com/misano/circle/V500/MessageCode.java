/*
 * Three consecutive negative int codes, in declaration order, read through getValue for matching.
 */
package com.misano.circle.V500;

/**
 * 服务端推过来的消息编码
 * 
 *
 */
public enum MessageCode {
	CheckUpdate(-1717986927),
	IMms(-1717986926),  //推送消息
	IMms_Foreground(-1717986925);  //推送消息，前台显示
	
	private int value;
	
	MessageCode(int value) {
		this.value=value;
	}

	public int getValue() {
		return value;
	}
	
}
