package com.zenvetro.hm.model.Service;

/**
 * Counters of one service. The adapters add to praiseNum locally after a praise, so it can run
 * ahead of the server.
 */
public class ServiceReportBean {
	private int praiseNum;
	private int allMsgNum;
	private String visitNum;

	public int getPraiseNum() {
		return praiseNum;
	}

	public int getAllMsgNum() {
		return allMsgNum;
	}

	public String getVisitNum() {
		return visitNum;
	}

	public void setPraiseNum(int praiseNum) {
		this.praiseNum = praiseNum;
	}

	public void setAllMsgNum(int allMsgNum) {
		this.allMsgNum = allMsgNum;
	}

	public void setVisitNum(String visitNum) {
		this.visitNum = visitNum;
	}

}
