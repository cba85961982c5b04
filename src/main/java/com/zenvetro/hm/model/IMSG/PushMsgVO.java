/*
 * Holds one push message as a mutable bean, with a getter and setter per field and is-prefixed
 * accessors for the two boolean flags. No method touches any field but its own, so fields can be
 * filled in any order, and each reference field stays null until it is set. Only isRead and nums
 * start with a value.
 */
package com.zenvetro.hm.model.IMSG;

import com.zenvetro.hm.model.bean.PushMsgContentBean;
import com.misano.circle.V500.SwitchFlag;

public class PushMsgVO {
	private PushMsgContentBean content;
	private String fromUsername;
	private String id;
	private String linkPoint;
	private String linkType;
	/**
	 * Both listen flags are primitive booleans, so they read false on a new instance until their
	 * setters are called.
	 */
	private boolean listenClick;
	private boolean listenRead;
	private String msgTime;
	private String msgid;
	private String reportContent;
	private String template;
	private String uid;
	
	/**
	 * Starts as the value of SwitchFlag.No, so a message reads as unread until setIsRead stores
	 * something else. It is a String rather than a boolean, and setIsRead accepts any string.
	 */
	private String isRead = SwitchFlag.No.getValue();
	/**
	 * Defaults to the text "1"; setNums stores any string without parsing or checking it.
	 */
	private String nums = "1";


	public PushMsgContentBean getContent() {
		return content;
	}

	public String getFromUsername() {
		return fromUsername;
	}

	public String getId() {
		return id;
	}

	public String getIsRead() {
		return isRead;
	}
	
	public String getLinkPoint() {
		return linkPoint;
	}
	
	public String getLinkType() {
		return linkType;
	}

	public String getMsgTime() {
		return msgTime;
	}
	
	public String getMsgid() {
		return msgid;
	}
	
	public String getNums() {
		return nums;
	}

	public String getReportContent() {
		return reportContent;
	}

	public String getTemplate() {
		return template;
	}

	public String getUid() {
		return uid;
	}

	public boolean isListenClick() {
		return listenClick;
	}

	public boolean isListenRead() {
		return listenRead;
	}

	public void setContent(PushMsgContentBean content) {
		this.content = content;
	}

	public void setFromUsername(String fromUsername) {
		this.fromUsername = fromUsername;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIsRead(String isRead) {
		this.isRead = isRead;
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

	public void setListenRead(boolean listenRead) {
		this.listenRead = listenRead;
	}

	public void setMsgTime(String msgTime) {
		this.msgTime = msgTime;
	}
	
	public void setMsgid(String msgid) {
		this.msgid = msgid;
	}
	
	public void setNums(String nums) {
		this.nums = nums;
	}
	
	public void setReportContent(String reportContent) {
		this.reportContent = reportContent;
	}

	public void setTemplate(String template) {
		this.template = template;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
	
}
