/*
 * Holds one service type as plain fields with matching getters and setters; nothing is computed or
 * checked. Lists are stored and returned as the same objects, so edits through a getter change
 * this instance.
 */
package com.zenvetro.hm.model.Service;

import com.zenvetro.hm.model.bean.CSysCodeLabelBean;
import com.zenvetro.hm.model.bean.ServeContentFeeLimitBean;

import java.util.List;

/**
 * A service type. The system codes send a two-level tree of them (subContents); the balance reply
 * reuses the class for its single balance value. code reads 0 until set.
 */
public class ServerTypeContentBO {
	/**
	 * An int, so a reply without it reads 0, which cannot be told apart from a real code 0.
	 */
	private int code;
	private String label;
	private String icon;
	private String iconActive;
	private String descript;
	/**
	 * Children are of this same class, so a node's sub-list can hold further nodes; getSubContents
	 * returns null rather than an empty list when nothing was set.
	 */
	private List<ServerTypeContentBO> subContents;
	private List<ServeContentFeeLimitBean> feeLimits;
	private String feeRule;
	private List<CSysCodeLabelBean> timeUnits;
	private List<CSysCodeLabelBean> transType;
	/**
	 * The balance reply fills only this field, so the other fields of that object keep their
	 * defaults: null, or 0 for code.
	 */
	private String balance;

	public int getCode() {
		return code;
	}

	public String getLabel() {
		return label;
	}

	public String getIcon() {
		return icon;
	}

	public String getIconActive() {
		return iconActive;
	}

	public String getDescript() {
		return descript;
	}

	public List<ServerTypeContentBO> getSubContents() {
		return subContents;
	}

	public List<ServeContentFeeLimitBean> getFeeLimits() {
		return feeLimits;
	}

	public String getFeeRule() {
		return feeRule;
	}

	public List<CSysCodeLabelBean> getTimeUnits() {
		return timeUnits;
	}

	public List<CSysCodeLabelBean> getTransType() {
		return transType;
	}

	public String getBalance() {
		return balance;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setIconActive(String iconActive) {
		this.iconActive = iconActive;
	}

	public void setDescript(String descript) {
		this.descript = descript;
	}

	public void setSubContents(List<ServerTypeContentBO> subContents) {
		this.subContents = subContents;
	}

	public void setFeeLimits(List<ServeContentFeeLimitBean> feeLimits) {
		this.feeLimits = feeLimits;
	}

	public void setFeeRule(String feeRule) {
		this.feeRule = feeRule;
	}

	public void setTimeUnits(List<CSysCodeLabelBean> timeUnits) {
		this.timeUnits = timeUnits;
	}

	public void setTransType(List<CSysCodeLabelBean> transType) {
		this.transType = transType;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

}
