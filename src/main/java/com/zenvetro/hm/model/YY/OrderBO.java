/*
 * Holds one order as a mutable bean: text codes and times as Strings, plus the ServeBO it concerns
 * and the UserBO attached to it. Each accessor reads or writes only its own field, and unset
 * fields stay null.
 */
package com.zenvetro.hm.model.YY;

import com.zenvetro.hm.model.user.UserBO;

public class OrderBO {
	
	private String complainCode;
	private String descript;
	private String mark;
	/**
	 * Kept as a String, so no date parsing or format check happens here.
	 */
	private String modifyTime;
	private String orderNo;
	private String orderType;
	/**
	 * Typed as ServeBO from this package, which carries the service's id, fee, payer and category.
	 */
	private ServeBO serve;
	private String statusCode;
	private UserBO user;

	public String getComplainCode() {
		return complainCode;
	}

	public String getDescript() {
		return descript;
	}

	public String getMark() {
		return mark;
	}

	public String getModifyTime() {
		return modifyTime;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public String getOrderType() {
		return orderType;
	}

	public ServeBO getServe() {
		return serve;
	}

	public String getStatusCode() {
		return statusCode;
	}

	public UserBO getUser() {
		return user;
	}

	public void setComplainCode(String complainCode) {
		this.complainCode = complainCode;
	}

	public void setDescript(String descript) {
		this.descript = descript;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}

	public void setModifyTime(String modifyTime) {
		this.modifyTime = modifyTime;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public void setServe(ServeBO serve) {
		this.serve = serve;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}

	public void setUser(UserBO user) {
		this.user = user;
	}
	
}
