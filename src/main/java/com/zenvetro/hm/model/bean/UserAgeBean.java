package com.zenvetro.hm.model.bean;

/**
 * A row of a picker (age, diploma, service type ...), built by the screens and read through the
 * public fields: code is the value kept, label the text shown.
 */
public class UserAgeBean {
	public String code;
	public String label;
}
