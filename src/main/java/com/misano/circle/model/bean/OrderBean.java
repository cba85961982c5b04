/*
 * Serializable holder for one membership order record, holding an order number, a description and
 * a paid flag that are read and written only through plain getters and setters.
 */
package com.misano.circle.model.bean;

import java.io.Serializable;

/**
 * 会员订单流水的模型
 */
public class OrderBean implements Serializable{
	
	private String orderNo;//订单编号

	private String descript;//描述

	/**
	 * Defaults to false, so a bean whose setPay is never called reads as unpaid.
	 */
	private boolean pay;//是否支付


	public String getDescript() {
		return descript;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public boolean isPay() {
		return pay;
	}

	public void setDescript(String descript) {
		this.descript = descript;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public void setPay(boolean pay) {
		this.pay = pay;
	}
	
}
