/*
 * Holds one home-page banner: an id, a title, a picture URL, and link data made of linkType,
 * linkPoint, reportContent and a listenClick flag. PushMsgVO also has these link fields, along
 * with a listenRead flag. Each accessor only reads or writes its own field.
 */
package com.zenvetro.hm.model.bean;

public class HomeAdBannerBean {
	private String id;
	/**
	 * Primitive boolean, so it reads false until setListenClick is called.
	 */
	private boolean listenClick;
	private String linkPoint;
	private String linkType;
	private String picUrl;
	private String reportContent;
	private String title;

	public String getId() {
		return id;
	}

	public String getLinkPoint() {
		return linkPoint;
	}

	public String getLinkType() {
		return linkType;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public String getReportContent() {
		return reportContent;
	}

	public String getTitle() {
		return title;
	}

	public boolean isListenClick() {
		return listenClick;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLinkPoint(String linkPoint) {
		this.linkPoint = linkPoint;
	}

	public void setLinkType(String linkType) {
		this.linkType = linkType;
	}

	public void setListenClick(boolean listenClick) {
		this.listenClick = listenClick;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public void setReportContent(String reportContent) {
		this.reportContent = reportContent;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
