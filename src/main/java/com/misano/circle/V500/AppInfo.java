package com.misano.circle.V500;

import android.graphics.drawable.Drawable;

/**
 * Holds one launchable activity's package, class name, label, icon and hidden flag, filled by
 * ProcessKiller.toAppInfo. Fields start as null or false, so a null title marks a record that no
 * launcher activity filled.
 */
public class AppInfo {
	private String packageName = null;//包名
	private String className = null;//类名
	private String title = null;//应用程序名
	private Drawable icon = null;//图标
	private boolean hide = false;//是否隐藏
	public String getPackageName() {
		return packageName;
	}
	public String getTitle() {
		return title;
	}
	public void setClassName(String className) {
		this.className = className;
	}
	public void setHide(boolean hide) {
		this.hide = hide;
	}
	public void setIcon(Drawable icon) {
		this.icon = icon;
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	public void setTitle(String title) {
		this.title = title;
	}
}
