package com.zenvetro.hm.model.Service;

/**
 * Service detail reply; serve is null until set.
 */
public class ServiceDetail {
	private ServiceHomeBO serve;

	public ServiceHomeBO getServe() {
		return serve;
	}

	public void setServe(ServiceHomeBO serve) {
		this.serve = serve;
	}

}
