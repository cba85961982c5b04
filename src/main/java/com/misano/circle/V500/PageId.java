/*
 * Page identifiers whose key repeats the constant name, each paired with a display label; only the
 * key has a getter.
 */
package com.misano.circle.V500;

public enum PageId {
	HomePage("HomePage", "主页页面"), LookHomePage("LookHomePage","逛一逛主页页面"), ImsgPage(
			"ImsgPage", "消息页面"), YyPage("YyPage", "预约页面"), StorePage(
			"StorePage", "商城页面"), StorePrivilegePage("StorePrivilegePage",
			"VIP特权页面"), MyselfPage("MyselfPage", "我的页面");

	private String key;
	private String label;

	PageId(String key, String value) {
		this.key = key;
		this.label = value;
	}

	public String getKey() {
		return key;
	}
}
