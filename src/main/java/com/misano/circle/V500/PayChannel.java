/*
 * Payment channels carried as lowercase string values.
 */
package com.misano.circle.V500;

public enum PayChannel {
	AliPay("alipay"),WexinPay("wxpay");
	
	private String value;
	
	PayChannel(String value) {
		this.value=value;
	}

	public String getValue() {
		return value;
	}
}
