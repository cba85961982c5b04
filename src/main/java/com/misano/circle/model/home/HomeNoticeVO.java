/*
 * Wraps the home-page banner list as a single notices property for transfer, storing and returning
 * the list as given.
 */
package com.misano.circle.model.home;

import com.zenvetro.hm.model.bean.HomeAdBannerBean;

import java.util.List;

/**
 * 广告信息的模板
 */
public class HomeNoticeVO{
	
	

	private List<HomeAdBannerBean> notices;//广告
	
	
	public List<HomeAdBannerBean> getNotices() {
		return notices;
	}

	public void setNotices(List<HomeAdBannerBean> notices) {
		this.notices = notices;
	}
}
