package com.zenvetro.hm.model.Pindao;

import com.zenvetro.hm.model.ModelPageList;
import com.zenvetro.hm.model.bean.HomeAdBannerBean;

import java.util.List;

/**
 * Home banner reply; only the list of adBanners is read. Null until set.
 */
public class HomeAdBannerVO {
	private ModelPageList<HomeAdBannerBean> adBanners;

	public ModelPageList<HomeAdBannerBean> getAdBanners() {
		return adBanners;
	}

	public void setAdBanners(ModelPageList<HomeAdBannerBean> adBanners) {
		this.adBanners = adBanners;
	}

}
