package com.zenvetro.hm.model.bean;

/**
 * Content of a push message: a title, a picture and up to three text items. Null until set.
 */
public class PushMsgContentBean {
	private String title;
	private String picUrl;
	private String item1;
	private String item2;
	private String item3;

	public String getTitle() {
		return title;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public String getItem1() {
		return item1;
	}

	public String getItem2() {
		return item2;
	}

	public String getItem3() {
		return item3;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public void setItem1(String item1) {
		this.item1 = item1;
	}

	public void setItem2(String item2) {
		this.item2 = item2;
	}

	public void setItem3(String item3) {
		this.item3 = item3;
	}

}
