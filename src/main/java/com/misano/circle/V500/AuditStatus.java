/*
 * Review and listing states, each with a lowercase-style wire key, a display label and an extra
 * text. Only Pause and Open carry a non-empty extra; every other state keeps an empty string
 * there.
 */
package com.misano.circle.V500;

public enum AuditStatus {
	Vering("verifying", "审核中", ""), VerNotPass("notPass", "审核未通过", ""), Pause("pause",
			"已暂停", "暂停"), Open("open", "已开启", "开启"),Close("closed", "已下架", ""),Pass("pass", "通过", ""), Del("Del","删除","");

	private String key,label;
	private String extra;

	AuditStatus(String key, String value, String extra) {
		this.key = key;
		this.label = value;
		this.extra = extra;
	}

	public String getLabel() {
		return label;
	}

	public String getKey() {
		return key;
	}

	public String getExtra() {
		return extra;
	}

}
