/*
 * Maps each built-in system account kind to a fixed numeric string id, from "1" to "4", read back
 * through getValue.
 */
package com.misano.circle.V500;

public enum AdminAccount {
	Admin_Notif("1"),  //系统通知
	Admin_Leave_Message("2"),   //留言，客服
	Admin_Secretary("3"),  //交友秘书
	Admin_Visitor("4"); //访客

	private String value;

	AdminAccount(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

}
