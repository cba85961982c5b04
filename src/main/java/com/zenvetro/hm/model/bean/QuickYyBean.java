package com.zenvetro.hm.model.bean;

/**
 * Reply to a quick reservation; reserveId is null until set.
 */
public class QuickYyBean {
	private String reserveId;

	public String getReserveId() {
		return reserveId;
	}

	public void setReserveId(String reserveId) {
		this.reserveId = reserveId;
	}

}
