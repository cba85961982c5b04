/*
 * Keeps the summary numbers of a report, an average score and four counts, behind plain accessors.
 */
package com.zenvetro.hm.model.bean;

import java.io.Serializable;

/**
 * Serializable because it sits in UserBO and PindaoHomeBO, which travels in Intent extras.
 * All counts read 0 until set.
 */
public class ReportBean implements Serializable {
	/**
	 * avgScore is the only float; the counts are ints, so each holds up to Integer.MAX_VALUE, and
	 * no setter rejects a negative value.
	 */
	private float avgScore;
	private int picNum;
	private int precentNum;
	private int scoreNum;
	private int openServenum;

	public float getAvgScore() {
		return avgScore;
	}

	public int getPicNum() {
		return picNum;
	}

	public int getPrecentNum() {
		return precentNum;
	}

	public int getScoreNum() {
		return scoreNum;
	}

	public int getOpenServenum() {
		return openServenum;
	}

	public void setAvgScore(float avgScore) {
		this.avgScore = avgScore;
	}

	public void setPicNum(int picNum) {
		this.picNum = picNum;
	}

	public void setPrecentNum(int precentNum) {
		this.precentNum = precentNum;
	}

	public void setScoreNum(int scoreNum) {
		this.scoreNum = scoreNum;
	}

	public void setOpenServenum(int openServenum) {
		this.openServenum = openServenum;
	}

}
