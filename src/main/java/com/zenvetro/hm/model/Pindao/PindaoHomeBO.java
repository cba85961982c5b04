/*
 * Describes one channel entry as a serializable bean that groups its own text fields and flags
 * with a CategoryBean, PayerBean, ReportBean and UserBO. Each accessor just reads or writes its
 * one field, so nothing is derived, and a fresh instance has null references and false flags.
 */
package com.zenvetro.hm.model.Pindao;

import com.zenvetro.hm.model.bean.CategoryBean;
import com.zenvetro.hm.model.bean.PayerBean;
import com.zenvetro.hm.model.bean.ReportBean;
import com.zenvetro.hm.model.user.UserBO;

import java.io.Serializable;

/**
 * Without an explicit serialVersionUID, Java derives one from the class structure, so adding,
 * removing or renaming a field changes it and older serialized forms no longer read back. Java
 * serialization also needs each referenced object to be serializable.
 */
public class PindaoHomeBO implements Serializable{
	
	private CategoryBean category  ;
	private boolean  care;
	private String  id ;
	private String  intro ;
	private boolean  line;
	private String  name ;
	private PayerBean  payer;
	private ReportBean  report ;
	/**
	 * These two fields are capitalized, which lets setTagMore and setTagName assign them without
	 * this, since each parameter differs from its field only by case.
	 */
	private String  TagMore;
	private String  TagName;
	private UserBO  user;
	public CategoryBean getCategory() {
		return category;
	}
	public String getId() {
		return id;
	}
	public String getIntro() {
		return intro;
	}
	public String getName() {
		return name;
	}
	public PayerBean getPayer() {
		return payer;
	}
	public ReportBean getReport() {
		return report;
	}
	public String getTagMore() {
		return TagMore;
	}
	public String getTagName() {
		return TagName;
	}
	public UserBO getUser() {
		return user;
	}
	public boolean isCare() {
		return care;
	}
	public boolean isLine() {
		return line;
	}
	public void setCare(boolean care) {
		this.care = care;
	}
	public void setCategory(CategoryBean category) {
		this.category = category;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setIntro(String intro) {
		this.intro = intro;
	}
	public void setLine(boolean line) {
		this.line = line;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setPayer(PayerBean payer) {
		this.payer = payer;
	}
	public void setReport(ReportBean report) {
		this.report = report;
	}
	public void setTagMore(String tagMore) {
		TagMore = tagMore;
	}
	public void setTagName(String tagName) {
		TagName = tagName;
	}
	public void setUser(UserBO user) {
		this.user = user;
	}	

}
