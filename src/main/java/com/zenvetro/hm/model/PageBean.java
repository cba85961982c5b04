package com.zenvetro.hm.model;

/**
 * Paging state of a ModelPageList. ntof is the offset of the next page (ContinueAction.Stop's
 * value when the list has ended); latestTime is passed back unchanged with the next request.
 */
public class PageBean {
	private int ntof;
	private String latestTime;

	public int getNtof() {
		return ntof;
	}

	public String getLatestTime() {
		return latestTime;
	}

	public void setNtof(int ntof) {
		this.ntof = ntof;
	}

	public void setLatestTime(String latestTime) {
		this.latestTime = latestTime;
	}

}
