/*
 * Carries a paged list of home service entries as the single serves property, storing the page
 * wrapper and handing it back unchanged.
 */
package com.misano.circle.model.home;

import com.zenvetro.hm.model.ModelPageList;

/**
 * 主页服务信息的模板
 * 
 * @ClassName: HomeServiceVO
 */
public class HomeServiceVO{

	private ModelPageList<HomeServiceBO> serves;// 主页服务列表模型

	public ModelPageList<HomeServiceBO> getServes() {
		return serves;
	}

	public void setServes(ModelPageList<HomeServiceBO> serves) {
		this.serves = serves;
	}
}
