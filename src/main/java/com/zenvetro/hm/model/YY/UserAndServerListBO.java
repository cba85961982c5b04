package com.zenvetro.hm.model.YY;

import com.zenvetro.hm.model.bean.CBaseUserAndServerBean;

import java.util.List;

/**
 * Home service list with flat paging: ntof is the next offset (ContinueAction.Stop's value at the
 * end) and latest_time goes back with the next request.
 */
public class UserAndServerListBO {
	private List<CBaseUserAndServerBean> services;
	private int ntof;
	private String latest_time;

	public List<CBaseUserAndServerBean> getServices() {
		return services;
	}

	public int getNtof() {
		return ntof;
	}

	public String getLatest_time() {
		return latest_time;
	}

	public void setServices(List<CBaseUserAndServerBean> services) {
		this.services = services;
	}

	public void setNtof(int ntof) {
		this.ntof = ntof;
	}

	public void setLatest_time(String latest_time) {
		this.latest_time = latest_time;
	}

}
