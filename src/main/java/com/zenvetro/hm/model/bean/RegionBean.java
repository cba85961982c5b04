package com.zenvetro.hm.model.bean;

import java.util.List;

/**
 * A region of the system codes; provinces hold their cities in subRegions (null for a leaf).
 */
public class RegionBean {
	private String code;
	private String label;
	private List<RegionBean> subRegions;

	public String getCode() {
		return code;
	}

	public String getLabel() {
		return label;
	}

	public List<RegionBean> getSubRegions() {
		return subRegions;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setSubRegions(List<RegionBean> subRegions) {
		this.subRegions = subRegions;
	}

}
