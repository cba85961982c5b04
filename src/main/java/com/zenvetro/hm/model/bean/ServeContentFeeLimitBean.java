package com.zenvetro.hm.model.bean;

/**
 * Fee bounds of a service type for one payer; both bounds read 0 until set.
 */
public class ServeContentFeeLimitBean {
	private String payer;
	private int minFee;
	private int maxFee;

	public String getPayer() {
		return payer;
	}

	public int getMinFee() {
		return minFee;
	}

	public int getMaxFee() {
		return maxFee;
	}

	public void setPayer(String payer) {
		this.payer = payer;
	}

	public void setMinFee(int minFee) {
		this.minFee = minFee;
	}

	public void setMaxFee(int maxFee) {
		this.maxFee = maxFee;
	}

}
