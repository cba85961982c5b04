/*
 * Describes one service as a mutable bean: its id, title, fee, time, picture URL, category and
 * payer, plus two flags. Each accessor reads or writes only its own field.
 */
package com.zenvetro.hm.model.YY;

import com.zenvetro.hm.model.bean.CategoryBean;
import com.zenvetro.hm.model.bean.PayerBean;

public class ServeBO {
	
	/**
	 * Both flags are primitive booleans exposed through is-prefixed getters, and they read false
	 * until set.
	 */
	private boolean autoCreate;
	private CategoryBean category;
	/**
	 * The fee is text, not a number, so this class does no arithmetic or format check on it.
	 */
	private String fee;
	/**
	 * Primitive long, so an unset id reads 0.
	 */
	private long id;
	private PayerBean payer;
	private String picUrl;
	private boolean reserve;
	private String time;
	private String title;
	
	public CategoryBean getCategory() {
		return category;
	}

	public String getFee() {
		return fee;
	}

	public long getId() {
		return id;
	}

	public PayerBean getPayer() {
		return payer;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public String getTime() {
		return time;
	}

	public String getTitle() {
		return title;
	}

	public boolean isAutoCreate() {
		return autoCreate;
	}
	
	public boolean isReserve() {
		return reserve;
	}

	public void setAutoCreate(boolean autoCreate) {
		this.autoCreate = autoCreate;
	}

	public void setCategory(CategoryBean category) {
		this.category = category;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setPayer(PayerBean payer) {
		this.payer = payer;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public void setReserve(boolean reserve) {
		this.reserve = reserve;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	
}
