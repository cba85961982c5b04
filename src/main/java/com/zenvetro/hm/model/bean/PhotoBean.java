/*
 * Describes one photo by its id, URL, privacy type and audit status, and can be written with Java
 * serialization.
 */
package com.zenvetro.hm.model.bean;

import com.misano.circle.V500.AuditStatus;
import com.misano.circle.V500.PrivacyLevel;

import java.io.Serializable;

public class PhotoBean implements Serializable{
	private long picId;
	private String picType;
	private String picUrl;
	private String status;
	{
		// This instance initializer runs on every construction before any setter. So each new
		// photo starts with picType from PrivacyLevel.Public and status from AuditStatus.Pass
		// until the setters replace them.
		picType = PrivacyLevel.Public.getValue();
		status = AuditStatus.Pass.getKey();
	}
	public long getPicId() {
		return picId;
	}
	public String getPicType() {
		return picType;
	}
	public String getPicUrl() {
		return picUrl;
	}
	public String getStatus() {
		return status;
	}
	public void setPicId(long picId) {
		this.picId = picId;
	}
	public void setPicType(String picType) {
		this.picType = picType;
	}
	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
	public void setStatus(String status) {
		this.status = status;
	}
}
