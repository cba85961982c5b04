package com.zenvetro.hm.model.bean;

/**
 * A code with its display label, as the system codes send them. payer is set only on fee
 * transaction types. Fields are null until set.
 */
public class CSysCodeLabelBean {
	private String code;
	private String label;
	private String payer;

	public String getCode() {
		return code;
	}

	public String getLabel() {
		return label;
	}

	public String getPayer() {
		return payer;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setPayer(String payer) {
		this.payer = payer;
	}

}
