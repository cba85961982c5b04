package com.zenvetro.hm.model.Service;

import com.zenvetro.hm.model.bean.CategoryBean;
import com.zenvetro.hm.model.bean.CityBean;
import com.zenvetro.hm.model.user.UserBO;

/**
 * One published service, as listed and as shown on the detail screen. id reads 0 and praise false
 * until set; the nested objects are null until set.
 */
public class ServiceHomeBO {
	private long id;
	private String title;
	private String picUrl;
	private String fee;
	private String time;
	private String modifyTime;
	private String intro;
	private String soundIntroUrl;
	/**
	 * Audit state, compared with AuditStatus keys.
	 */
	private String status;
	/**
	 * Whether the current user has praised this service.
	 */
	private boolean praise;
	private UserBO user;
	private CityBean city;
	private CategoryBean category;
	private ServiceReportBean report;
	/**
	 * The channel the service was published in; null when none.
	 */
	private ServiceTopicBean topic;

	public long getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public String getFee() {
		return fee;
	}

	public String getTime() {
		return time;
	}

	public String getModifyTime() {
		return modifyTime;
	}

	public String getIntro() {
		return intro;
	}

	public String getSoundIntroUrl() {
		return soundIntroUrl;
	}

	public String getStatus() {
		return status;
	}

	public boolean isPraise() {
		return praise;
	}

	public UserBO getUser() {
		return user;
	}

	public CityBean getCity() {
		return city;
	}

	public CategoryBean getCategory() {
		return category;
	}

	public ServiceReportBean getReport() {
		return report;
	}

	public ServiceTopicBean getTopic() {
		return topic;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setModifyTime(String modifyTime) {
		this.modifyTime = modifyTime;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public void setSoundIntroUrl(String soundIntroUrl) {
		this.soundIntroUrl = soundIntroUrl;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setPraise(boolean praise) {
		this.praise = praise;
	}

	public void setUser(UserBO user) {
		this.user = user;
	}

	public void setCity(CityBean city) {
		this.city = city;
	}

	public void setCategory(CategoryBean category) {
		this.category = category;
	}

	public void setReport(ServiceReportBean report) {
		this.report = report;
	}

	public void setTopic(ServiceTopicBean topic) {
		this.topic = topic;
	}

}
