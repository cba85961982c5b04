/*
 * Jump targets, each with a string key and a descriptive label; only the key has a getter. Default
 * is the entry whose label says no jump happens. Keys are lowercase, and most use underscores.
 */
package com.misano.circle.V500;

public enum JumpPage {
	Default("default", "默认值，不跳转"), H5("h5", "跳转到h5页面"), Serve_detail("serve_detail",
			"服务详情"), Server_User("user", "用户店铺"), Topic("topic", "频道"), Pay("pay",
			"充值页"), Serve_Order("serve_order", "预约订单页面"), Serve_Order_Pay("serve_order_pay",
			"服务结束跳转充值页"), Bind_Mobile("bind_mobile", "绑定手机号页"), Bind_Wx(
			"bind_wx", "绑定微信号页"), Balance("balance", "钱包页"), Serve_message(
			"serve_message", "服务留言");

	private String key;
	private String label;

	JumpPage(String key, String value) {
		this.key = key;
		this.label = value;
	}

	public String getKey() {
		return key;
	}
}
