package com.zenvetro.hm.model.bean;

/**
 * Allowed range of a gift amount; both bounds read 0 until set.
 */
public class KitRuleBean {
	private int minFee;
	private int maxFee;

	public int getMinFee() {
		return minFee;
	}

	public int getMaxFee() {
		return maxFee;
	}

	public void setMinFee(int minFee) {
		this.minFee = minFee;
	}

	public void setMaxFee(int maxFee) {
		this.maxFee = maxFee;
	}

}
