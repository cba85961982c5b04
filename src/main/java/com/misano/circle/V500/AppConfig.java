package com.misano.circle.V500;

import android.app.Activity;
import android.content.Context;

import com.zenvetro.hm.activity.main.MainFragmentActivity;
import com.zenvetro.hm.model.bean.PhotoBean;
import com.zenvetro.hm.model.syscode.SystemCodeBO;
import com.zenvetro.hm.model.user.UserBO;

import java.util.ArrayList;
import java.util.List;

/**
 * App-wide settings and the state the screens share, one instance per process.
 * baseUrl comes from the system property "yuanquan.baseUrl" (it must end with '/'); by default it
 * points at the replacement server on this machine.
 */
public class AppConfig {
	private static AppConfig instance;

	public String baseUrl = System.getProperty("yuanquan.baseUrl", "http://127.0.0.1:8088/");
	// ServerEnv.Http sends the requests to the server; ServerEnv.Test reads the asset files instead.
	public String httpType = ServerEnv.Http.getValue();
	// Key of the password cipher (AesCipher) and key of the signed query (QueryCipher): 16 chars each.
	public String aesKey = "PLACEHOLDER_KEY_";
	public String queryKey = "YuanquanQueryKey";

	public String protocolUrl = baseUrl + "h5/protocol.html";
	public String yyHelpUrl = baseUrl + "h5/yyHelp.html";
	public String billSearchUrl = baseUrl + "h5/billSearch.html";
	public String vipIntroUrl = baseUrl + "h5/vipIntro.html";
	public String activeIntroUrl = baseUrl + "h5/activeIntro.html";
	public String helpUrl = baseUrl + "h5/help.html";
	public String aboutUrl = baseUrl + "h5/about.html";

	public int DEFAULT_SHARE_IMAGE_WIDTH = 150;
	public int DEFAULT_SHARE_IMAGE_HEIGHT = 150;

	public MainFragmentActivity mainActivity;
	public boolean playVoiceAfterDownload = true;
	public UserBO user;
	public UserBO tempUser;
	public SystemCodeBO systemCode;
	public Long shopUserId = DefaultValues.Default.getValue();
	public Long targetUserId = DefaultValues.Default.getValue();
	public List<PhotoBean> photos;
	public List<PhotoBean> shopPhotos;
	public List<PhotoBean> selectedPhotos;
	public int photoIndex;
	public int selectedPhotoIndex;
	public int currentPhotoIndex;
	public int pageIndex;

	private final List<Activity> activities = new ArrayList<Activity>();

	public static synchronized AppConfig getInstance() {
		if (instance == null) {
			instance = new AppConfig();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	/**
	 * Finishes the open screens of the given class (its full name).
	 */
	public void exitPointActivity(String className) {
		for (Activity activity : new ArrayList<Activity>(activities)) {
			if (activity.getClass().getName().equals(className)) {
				activity.finish();
				activities.remove(activity);
			}
		}
	}

	/**
	 * Finishes every open screen.
	 */
	public void exit(Context context) {
		for (Activity activity : activities) {
			activity.finish();
		}
		activities.clear();
	}
}
