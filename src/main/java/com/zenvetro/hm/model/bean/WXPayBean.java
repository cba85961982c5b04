/*
 * Holds the seven string fields of a WeChat pay order exactly as the reply gives them; nothing
 * here builds, signs or checks them.
 */
package com.zenvetro.hm.model.bean;

/**
 * WeChat pay order data, copied into the fields of a PayReq of the same names.
 */
public class WXPayBean {
	private String appId;
	private String partnerId;
	private String prepayId;
	/**
	 * The field is named packageValue because package is a reserved word in Java and cannot be a
	 * field name.
	 */
	private String packageValue;
	private String nonceStr;
	private String timeStamp;
	/**
	 * sign is kept as received and never recomputed here, so the other fields are passed on
	 * unchanged.
	 */
	private String sign;

	public String getAppId() {
		return appId;
	}

	public String getPartnerId() {
		return partnerId;
	}

	public String getPrepayId() {
		return prepayId;
	}

	public String getPackageValue() {
		return packageValue;
	}

	public String getNonceStr() {
		return nonceStr;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public String getSign() {
		return sign;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setPartnerId(String partnerId) {
		this.partnerId = partnerId;
	}

	public void setPrepayId(String prepayId) {
		this.prepayId = prepayId;
	}

	public void setPackageValue(String packageValue) {
		this.packageValue = packageValue;
	}

	public void setNonceStr(String nonceStr) {
		this.nonceStr = nonceStr;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

}
