/*
 * Each channel constant wraps a string beginning with "buy", returned unchanged by getValue.
 */
package com.misano.circle.V500;

/**
 * 服务购买的渠道
 * 
 *
 */
public enum BuyChannel {
	BuyServe("buyServe"),   //买服务的
	Mobile("buyMobile"),
	Wx("buyWx");
	private String value;
	
	BuyChannel(String value) {
		this.value=value;
	}

	public String getValue() {
		return value;
	}
	
}
