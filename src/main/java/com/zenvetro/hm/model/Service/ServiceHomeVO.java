package com.zenvetro.hm.model.Service;

import com.zenvetro.hm.model.ModelPageList;

import java.util.List;

/**
 * Paged service list reply, the same shape as HomeServiceVO. Null until set.
 */
public class ServiceHomeVO {
	private ModelPageList<ServiceHomeBO> serves;

	public ModelPageList<ServiceHomeBO> getServes() {
		return serves;
	}

	public void setServes(ModelPageList<ServiceHomeBO> serves) {
		this.serves = serves;
	}

}
