/*
 * Int codes: 0 for MMS and 1 for Voice.
 */
package com.misano.circle.V500;

/**
 * 消息的来源或者去向
 * 
 *
 */
public enum MessageMedium {
	MMS(0),
	Voice(1);
	
	private int value;
	
	MessageMedium(int value) {
		this.value=value;
	}

	public int getValue() {
		return value;
	}

}
