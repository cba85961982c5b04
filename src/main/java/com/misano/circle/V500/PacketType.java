/*
 * Packet kinds whose string value equals each constant name.
 */
package com.misano.circle.V500;

public enum PacketType {
	redPacket("redPacket"),   //发布红包
	xinbiPacket("xinbiPacket");   //发布聊币
	
	private String value;
	
	PacketType(String value) {
		this.value=value;
	}

	public String getValue() {
		return value;
	}
	
}
