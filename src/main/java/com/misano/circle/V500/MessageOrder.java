/*
 * Two order markers carried as the two-letter strings "yw" and "wy".
 */
package com.misano.circle.V500;

/**
 * 顺序发送最先放在右边，比如文本，后发送的消息放到左边，比如语音和作品分享
 * 
 *
 */
public enum MessageOrder {
	Yw("yw"),  //原文输出
	Wy("wy");   //逆文输出（即相反输出）
	
	private String value;
	
	MessageOrder(String value) {
		this.value=value;
	}

	public String getValue() {
		return value;
	}

}
