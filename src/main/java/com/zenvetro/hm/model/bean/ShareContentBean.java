package com.zenvetro.hm.model.bean;

/**
 * What a share shows. The share helpers read the public fields directly; all are null until the
 * reply fills them.
 */
public class ShareContentBean {
	public String title;
	public String pic;
	public String content;
	public String jumpUrl;
	public String token;
}
