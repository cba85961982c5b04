/*
 * Pairs a QuickYYBO reservation state with a count of usable times in one object.
 */
package com.zenvetro.hm.model.YY;

public class QuickYYVO {
	private QuickYYBO reserveStatus ;
	/**
	 * Primitive int, so it reads 0 when never set.
	 */
	private int usableTimes ;
	
	public QuickYYBO getReserveStatus() {
		return reserveStatus;
	}
	/**
	 * 可用次数
	 * 
	 * @return
	 */
	public int getUsableTimes() {
		return usableTimes;
	}

	public void setReserveStatus(QuickYYBO reserveStatus) {
		this.reserveStatus = reserveStatus;
	}

	public void setUsableTimes(int usableTimes) {
		this.usableTimes = usableTimes;
	}
}
