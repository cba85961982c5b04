package com.zenvetro.hm.model.shop;

import com.zenvetro.hm.model.ModelPageList;
import com.zenvetro.hm.model.bean.PhotoBean;

import java.util.List;

/**
 * Shop photo reply; pics is the paged photo list, null until set.
 */
public class ShopPhoto {
	private ModelPageList<PhotoBean> pics;

	public ModelPageList<PhotoBean> getPics() {
		return pics;
	}

	public void setPics(ModelPageList<PhotoBean> pics) {
		this.pics = pics;
	}

}
