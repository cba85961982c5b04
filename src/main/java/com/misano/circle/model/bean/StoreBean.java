/*
 * Serializable entry for the store module, holding an amount, a coin count and display labels for
 * the amount, the coins and VIP, touched only through getters and setters.
 */
package com.misano.circle.model.bean;

import java.io.Serializable;

/**
 * 商城模块
 */
public class StoreBean implements Serializable{
	
	/**
	 * Plain int values default to 0 when unset, so a zero cannot be told apart from a value that
	 * was never set.
	 */
	private int money;//金额
	private String moneyLabel;//金额标签
	private int jb;//金币
	private String jbLabel;//金币标签
	private String vipLabel;//VIP标签


	public int getJb() {
		return jb;
	}

	public String getJbLabel() {
		return jbLabel;
	}

	public int getMoney() {
		return money;
	}

	public String getMoneyLabel() {
		return moneyLabel;
	}

	public String getVipLabel() {
		return vipLabel;
	}

	public void setJb(int jb) {
		this.jb = jb;
	}

	public void setJbLabel(String jbLabel) {
		this.jbLabel = jbLabel;
	}

	public void setMoney(int money) {
		this.money = money;
	}

	public void setMoneyLabel(String moneyLabel) {
		this.moneyLabel = moneyLabel;
	}

	public void setVipLabel(String vipLabel) {
		this.vipLabel = vipLabel;
	}
	

}
