/*
 * Result codes kept as strings; "0" marks share success and "111" marks that login is required.
 */
package com.misano.circle.V500;

/**
 * 服务端返回的错误码
 * 
 *
 */
public enum ResultCode2 {
	
	CodeLoginRequest("111"),//需要登陆
	CodeShareSuccess("0"),
	CodeOther222("222");
	
	private String value;
	
	ResultCode2(String value) {
		this.value=value;
	}

	public String getValue() {
		return value;
	}
}
