package com.zenvetro.hm.model.bean;

/**
 * A coin range offered for a quick reservation; both bounds read 0 until set.
 */
public class QuickReserveXbBean {
	private int min;
	private int max;

	public int getMin() {
		return min;
	}

	public int getMax() {
		return max;
	}

	public void setMin(int min) {
		this.min = min;
	}

	public void setMax(int max) {
		this.max = max;
	}

}
