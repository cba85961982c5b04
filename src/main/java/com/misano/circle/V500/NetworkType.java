/*
 * Network kinds mapped to lowercase string values, each read through getValue.
 */
package com.misano.circle.V500;

public enum NetworkType {
	_WIFI("wifi"),_4G("4g"),_3G("3g"),_2G("cmnet"),_CONN("cmwap"),_UNKOWN("unkown");
	
	private String value;
	
	NetworkType(String value) {
		this.value=value;
	}

	public String getValue() {
		return value;
	}
	
}
