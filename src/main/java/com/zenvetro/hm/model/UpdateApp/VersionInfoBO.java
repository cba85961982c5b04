/*
 * Carries one VersionInfoBean in newVersion; it is null until setNewVersion is called, and the
 * getter returns the same reference.
 */
package com.zenvetro.hm.model.UpdateApp;

import com.zenvetro.hm.model.bean.VersionInfoBean;

public class VersionInfoBO {
	private VersionInfoBean newVersion;

	public VersionInfoBean getNewVersion() {
		return newVersion;
	}

	public void setNewVersion(VersionInfoBean newVersion) {
		this.newVersion = newVersion;
	}
	
}
