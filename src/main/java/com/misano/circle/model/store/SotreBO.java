/*
 * Groups what the store page shows: header title labels, stored-value amount entries and VIP card
 * entries, the last two both as StoreBean lists.
 */
package com.misano.circle.model.store;

import com.zenvetro.hm.model.bean.CSysCodeLabelBean;
import com.misano.circle.model.bean.StoreBean;

import java.util.List;

public class SotreBO{
	
	private List<CSysCodeLabelBean> intros;//锁的列表的头部Title信息
	/**
	 * Uses the same StoreBean type as vips, so which list an entry sits in is what tells amounts
	 * apart from cards.
	 */
	private List<StoreBean> moneys;//金额储值列表信息
	private List<StoreBean> vips;//VIP卡列表信息
	
	public List<CSysCodeLabelBean> getIntros() {
		return intros;
	}
	public List<StoreBean> getMoneys() {
		return moneys;
	}
	public List<StoreBean> getVips() {
		return vips;
	}
	public void setIntros(List<CSysCodeLabelBean> intros) {
		this.intros = intros;
	}
	public void setMoneys(List<StoreBean> moneys) {
		this.moneys = moneys;
	}
	public void setVips(List<StoreBean> vips) {
		this.vips = vips;
	}
	
	

}
