/*
 * Carries the newest-version reply as plain fields; every accessor only reads or writes its field,
 * and no field is parsed or checked here.
 */
package com.zenvetro.hm.model.bean;

/**
 * The newest app version. upgradeType is compared with ForceUpdateType values; showtype is the
 * number of days between reminders, 0 until set.
 */
public class VersionInfoBean {
	/**
	 * apkDownloadUrl is kept unchecked, so a null or empty value passes on unchanged to whoever
	 * reads it.
	 */
	private String apkDownloadUrl;
	private String upgradeType;
	private String versionName;
	/**
	 * apkSize is a string, so it is kept as received and never parsed into a number here.
	 */
	private String apkSize;
	private String descript;
	private int showtype;

	public String getApkDownloadUrl() {
		return apkDownloadUrl;
	}

	public String getUpgradeType() {
		return upgradeType;
	}

	public String getVersionName() {
		return versionName;
	}

	public String getApkSize() {
		return apkSize;
	}

	public String getDescript() {
		return descript;
	}

	public int getShowtype() {
		return showtype;
	}

	public void setApkDownloadUrl(String apkDownloadUrl) {
		this.apkDownloadUrl = apkDownloadUrl;
	}

	public void setUpgradeType(String upgradeType) {
		this.upgradeType = upgradeType;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public void setApkSize(String apkSize) {
		this.apkSize = apkSize;
	}

	public void setDescript(String descript) {
		this.descript = descript;
	}

	public void setShowtype(int showtype) {
		this.showtype = showtype;
	}

}
