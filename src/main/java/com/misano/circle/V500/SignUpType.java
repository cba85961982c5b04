package com.misano.circle.V500;

/**
 * 约TA / 报名
 */
public enum SignUpType {
	/**
	 * The value is sent as contentType to serve/order/init.json; the two kinds are paid through
	 * serve/order/invite/pay.json and serve/order/join/pay.json.
	 */
	YueTa("invite"), BaoMing("join");

	private String value;

	SignUpType(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
