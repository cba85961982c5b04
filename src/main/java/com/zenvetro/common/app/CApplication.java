package com.zenvetro.common.app;

import android.app.Application;
import android.content.Context;

import com.easemob.EMCallBack;
import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chatuidemo.domain.User;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.HashMap;
import java.util.Map;

/**
 * The app: at start it sets up the image loader and the chat SDK; it keeps the chat contacts and
 * the chat user of this run.
 */
public class CApplication extends Application {

	private static CApplication instance;

	/** The chat user's nickname. */
	public static String cachedName = "";

	private Map<String, User> contactList = new HashMap<String, User>();
	private String userName;
	private String password;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		HXSDKHelper.getInstance().onInit(this);
	}

	public static CApplication getInstance() {
		return instance;
	}

	public Context getAppContext() {
		return getApplicationContext();
	}

	/** The chat contacts by chat user id. */
	public Map<String, User> getContactList() {
		return contactList;
	}

	public void setContactList(Map<String, User> contactList) {
		this.contactList = contactList;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/** Logs the chat user out; callback may be null. */
	public void logout(EMCallBack callback) {
		HXSDKHelper.getInstance().logout(callback);
	}
}
