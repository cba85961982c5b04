/*
 * Static helpers that the screens, the chat code and the network code call directly, holding no
 * state except the last accepted click time. The login state is read from and removed in
 * PreferenceUtils under fixed keys, which must match the keys the login code writes. parsePushMsg
 * routes each pushed chat message either into PushMsgDao, for the leave-message admin's notices,
 * or into the contact store through saveUserContactFields. Files live under the app's private
 * files directory: the recorder writes one fixed file, and exportVoiceFile copies it to the path
 * that getVoiceFilePath gives for its uploaded url. Many public methods are aliases that delegate
 * to one implementation.
 */
package com.misano.circle.V500;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.easemob.chat.EMMessage;
import com.easemob.chatuidemo.db.UserDao;
import com.easemob.chatuidemo.domain.User;
import com.easemob.chatuidemo.utils.UserUtils;
import com.easemob.hx.db.IM_Notice_LeaveMsg.PushMsgDao;
import com.alibaba.fastjson.JSON;
import com.zenvetro.hm.model.IMSG.PushMsgVO;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.zenvetro.common.app.CApplication;
import com.zenvetro.hm.model.bean.CBaseUserBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Hashtable;

/**
 * App-wide helpers: clicks, logging, broadcasts, screen and device facts, the login state kept in
 * PreferenceUtils, local file paths (recordings, cached voice/music/pictures) and image options.
 */
public class AppUtils {
	private static final String LOG_TAG = "AppUtils";
	private static final long CLICK_INTERVAL_MS = 500;
	/**
	 * Shared by every screen and every click alias; 0 means no click has been accepted yet, so the
	 * very first click always passes.
	 */
	private static long lastClickTime;

	// ---------------------------------------------------------------- clicks

	/**
	 * True when the previous click was less than half a second ago; the screens then ignore the click.
	 */
	public static synchronized boolean isDoubleClick() {
		long now = System.currentTimeMillis();
		// Clicks at 1000, 1300 and 1600 ms: the first is accepted and stored, 1300 is rejected
		// (300 < 500), and 1600 is accepted (600 ms after 1000), because rejected clicks do not
		// move the stored time.
		if (lastClickTime != 0 && now - lastClickTime < CLICK_INTERVAL_MS) {
			return true;
		}
		lastClickTime = now;
		return false;
	}

	/**
	 * Shares the same state as isDoubleClick, so checking two of these aliases for one tap makes
	 * the second check report true.
	 */
	public static boolean isFastClick() {
		return isDoubleClick();
	}

	public static boolean isFastDoubleClick() {
		return isDoubleClick();
	}

	// ---------------------------------------------------------------- logging

	public static void logByLevel(String tag, String level, String msg) {
		// Any level other than e, w, d or v, including null, logs at info; a null message is
		// logged as the text "null".
		if ("e".equals(level)) {
			Log.e(tag, String.valueOf(msg));
		} else if ("w".equals(level)) {
			Log.w(tag, String.valueOf(msg));
		} else if ("d".equals(level)) {
			Log.d(tag, String.valueOf(msg));
		} else if ("v".equals(level)) {
			Log.v(tag, String.valueOf(msg));
		} else {
			Log.i(tag, String.valueOf(msg));
		}
	}

	// ---------------------------------------------------------------- broadcasts

	/**
	 * Sends action with the text under the extra "msg" (IntentKey.MSG).
	 */
	public static void sendBroadcast(Context context, String action, String msg) {
		// This is a system-wide broadcast, so receivers registered through the Android
		// LocalBroadcastManager do not get it.
		Intent intent = new Intent(action);
		intent.putExtra(IntentKey.MSG.getKey(), msg);
		context.sendBroadcast(intent);
	}

	public static void sendLocalBroadcast(Context context, String action, String msg) {
		// Sends the same system-wide broadcast as sendBroadcast; nothing local is involved.
		sendBroadcast(context, action, msg);
	}

	/**
	 * A server reply: action = the request tag, "msg" = the reply JSON and "ReqParam" = the request's
	 * parameters as a HashMap.
	 */
	public static void sendBroadcastWithParams(Context context, String action, String msg,
			Hashtable<String, String> params) {
		Intent intent = new Intent(action);
		intent.putExtra(IntentKey.MSG.getKey(), msg);
		if (params != null) {
			// The Hashtable is copied into a HashMap under ReqParam; with null params the intent
			// carries only the reply text.
			intent.putExtra(IntentKey.ReqParam.getKey(), new HashMap<String, String>(params));
		}
		context.sendBroadcast(intent);
	}

	// ---------------------------------------------------------------- login state

	public static boolean isLoggedIn(Context context) {
		// A missing uid reads back as the Default value, which counts as logged out, just like a
		// stored Default.
		Long uid = (Long) PreferenceUtils.get(context, "user_use_uid", Long.valueOf(DefaultValues.Default.getValue()));
		return uid != null && uid.longValue() != DefaultValues.Default.getValue();
	}

	/**
	 * Forgets the signed-in account (uid, token, profile and chat login).
	 */
	public static void removeUseingAccount(Context context) {
		// Only these keys are cleared; a login setting stored under any other key survives logout.
		String[] keys = {"user_use_uid", "login_token", "user_use_nickname", "user_use_icon", "user_use_sex",
				"user_use_mobile_phone", "user_LoginWay", "user_isBindMobile", "user_isBindWx", "user_isFinishInfo",
				"user_use_HX_uid", "user_use_HX_pwd", "user_use_HX_token_time"};
		for (String key : keys) {
			PreferenceUtils.remove(context, key);
		}
	}

	/**
	 * Opens the login screen.
	 */
	public static void gotoStartActivity(Context context) {
		Intent intent = new Intent();
		// The login screen is named by its full class name, so renaming or moving that class
		// breaks this call only at run time.
		intent.setClassName(context, "com.zenvetro.hm.activity.login.LoginActivity");
		if (!(context instanceof Activity)) {
			// Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context
			// that is not an activity, such as a service or the application.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * True when no chat account is stored or its token was not fetched today.
	 */
	public static boolean needRefreshHXToken(Context context) {
		String hxUid = String.valueOf(PreferenceUtils.get(context, "user_use_HX_uid", ""));
		String time = String.valueOf(PreferenceUtils.get(context, "user_use_HX_token_time", ""));
		// The stored token time must start in yyyy-MM-dd form; a time saved on any earlier day
		// fails the prefix test and asks for a refresh.
		String today = DateUtils2.format("yyyy-MM-dd");
		return !StringUtils.isNotEmpty(hxUid) || !time.startsWith(today);
	}

	public static String getLoginUid(Context context) {
		// When no one is logged in this returns the text of the Default value, not an empty
		// string.
		return String.valueOf(PreferenceUtils.get(context, "user_use_uid", Long.valueOf(DefaultValues.Default.getValue())));
	}

	public static String getLoginNickname(Context context) {
		return String.valueOf(PreferenceUtils.get(context, "user_use_nickname", ""));
	}

	public static String getLoginIcon(Context context) {
		return String.valueOf(PreferenceUtils.get(context, "user_use_icon", ""));
	}

	// ---------------------------------------------------------------- chat contacts

	/**
	 * Sets the contact's list header: the first letter of its nick (or user name) in upper case, "#"
	 * for anything else.
	 */
	public static void setUserHeader(String username, User user) {
		String name = StringUtils.isNotEmpty(user.getNick()) ? user.getNick() : username;
		// An empty nick falls back to the user name. Nick "alice" gives 'A' and so "A"; a name
		// starting with a digit or a Chinese character is not in A–Z and gets "#".
		char first = StringUtils.isNotEmpty(name) ? Character.toUpperCase(name.charAt(0)) : '#';
		user.setHeader(first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#");
	}

	/**
	 * Keeps a chat contact (chat user id, app uid, nickname, icon) in the local contact store and the
	 * in-memory contact list.
	 */
	public static void saveUserContactFields(Context context, String hxUserId, String uid, String nickname, String icon) {
		User user = new User();
		user.setUsername(hxUserId);
		user.setUid(uid);
		user.setNick(nickname);
		user.setAvatar(icon);
		// Every contact saved here gets the Normal type.
		user.setType(UserType.Normal.getValue());
		setUserHeader(hxUserId, user);
		// The contact goes both to the database and to the in-memory map keyed by chat id, where a
		// second save for the same id replaces the earlier entry.
		new UserDao(context).saveContact(user);
		// Without an application instance, only the database copy is written.
		if (CApplication.getInstance() != null) {
			CApplication.getInstance().getContactList().put(hxUserId, user);
		}
	}

	public static void saveUserContact(Context context, CBaseUserBean contact) {
		saveUserContactFields(context, contact.getHXUserId(), String.valueOf(contact.getUid()),
				contact.getNickname(), contact.getIcon());
	}

	/**
	 * Keeps a notice of the leave-message admin (its pushMsg attribute) for ChatAdminActivity's list;
	 * keeps the sender of any other pushed message as a contact, from the uid, nickname and icon it carries.
	 */
	public static void parsePushMsg(Context context, EMMessage message) {
		User sender = UserUtils.getUser(context, message.getFrom());
		// A sender counts as the leave-message admin only when it is already a known contact of
		// Admin type with that admin account's uid.
		if (sender != null && UserType.Admin.getValue().equals(sender.getType())
				&& AdminAccount.Admin_Leave_Message.getValue().equals(sender.getUid())) {
			try {
				// Any exception while reading or parsing the pushMsg attribute, or while setting
				// fields on its result, drops the notice and leaves only an info log.
				PushMsgVO vo = JSON.parseObject(message.getStringAttribute(IntentKey.Attr_pushMsg.getKey()), PushMsgVO.class);
				// The id, time and sender come from the chat message rather than from the JSON;
				// the message id is the table key, so storing the same message twice replaces its
				// row.
				vo.setMsgid(message.getMsgId());
				vo.setMsgTime(String.valueOf(message.getMsgTime()));
				vo.setFromUsername(message.getFrom());
				new PushMsgDao(context).saveBo_LeaveMsg(vo);
			} catch (Exception e) {
				logByLevel(LOG_TAG, "i", "parsePushMsg: no notice in " + message);
			}
			// Admin notices stop here and are never saved as contacts.
			return;
		}
		try {
			// If reading any of the three sender attributes throws, the whole contact save is
			// skipped.
			saveUserContactFields(context, message.getFrom(),
					message.getStringAttribute(IntentKey.Attr_TxUid.getKey()),
					message.getStringAttribute(IntentKey.Attr_TxNickname.getKey()),
					message.getStringAttribute(IntentKey.Attr_TxIcon.getKey()));
		} catch (Exception e) {
			logByLevel(LOG_TAG, "i", "parsePushMsg: no sender in " + message);
		}
	}

	// ---------------------------------------------------------------- screen

	public static int dipToPx(Context context, float dp) {
		// The 0.5 rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 + 0.5 = 5.0, which
		// becomes 5 px.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int dip2px(Context context, float dp) {
		return dipToPx(context, dp);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static String getScreenWidthText(Context context) {
		return String.valueOf(getScreenWidth(context));
	}

	public static String getScreenHeightText(Context context) {
		return String.valueOf(getScreenHeight(context));
	}

	/**
	 * value is given for a 1280 px high screen and scaled to this screen's height.
	 */
	public static float scaleByScreenHeight(Context context, float value) {
		// For example, 100 on a 1920 px high screen gives 100 × 1920 / 1280 = 150.
		return value * getScreenHeight(context) / 1280f;
	}

	/**
	 * The view with the id resource of that name inside parent, or null.
	 */
	public static View findViewByIdName(Context context, String idName, View parent) {
		// getIdentifier returns 0 when no id resource has that name, which leads to null instead
		// of a lookup.
		int id = context.getResources().getIdentifier(idName, "id", context.getPackageName());
		return id == 0 ? null : parent.findViewById(id);
	}

	// ---------------------------------------------------------------- app and device

	public static String getAppPackageName(Context context) {
		return context.getPackageName();
	}

	public static int getVersionCode(Context context) {
		PackageInfo info = packageInfo(context);
		// 0 when the package manager cannot find this package.
		return info == null ? 0 : info.versionCode;
	}

	public static String getVersionName(Context context) {
		PackageInfo info = packageInfo(context);
		return info == null || info.versionName == null ? "" : info.versionName;
	}

	private static PackageInfo packageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * A &lt;meta-data&gt; value of the application in the manifest, or "".
	 */
	private static String metaData(Context context, String name) {
		try {
			// Without GET_META_DATA the returned metaData bundle would be empty, so every key
			// would read as "".
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle data = info.metaData;
			Object value = data == null ? null : data.get(name);
			// Numeric meta-data values come back as numbers and are turned into their text; a
			// missing bundle or key gives "".
			return value == null ? "" : String.valueOf(value);
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static String getAppKey(Context context) {
		return metaData(context, "APP_KEY");
	}

	public static String getTxChannelId(Context context) {
		return metaData(context, "TX_CHANNEL_ID");
	}

	public static String getTencentAppId(Context context) {
		return metaData(context, "TENCENT_APP_ID");
	}

	public static String getWxAppId(Context context) {
		return metaData(context, "WX_APP_ID");
	}

	public static String getWxAppSecret(Context context) {
		return metaData(context, "WX_APP_SECRET");
	}

	public static String getDeviceBrand() {
		return Build.BRAND;
	}

	public static String getDeviceModel() {
		return Build.MODEL;
	}

	/** The hardware address is not readable by apps; an empty text is sent. */
	public static String getDeviceMacId(Context context) {
		return "";
	}

	public static String getDeviceUniqueId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// The secure setting can be null, which is returned as "".
		return id == null ? "" : id;
	}

	/** The subscriber id needs a permission the app does not ask for; an empty text is sent. */
	public static String getSubscriberId(Context context) {
		return "";
	}

	public static String getEmptyText(Context context) {
		return "";
	}

	public static boolean isNetworkConnected(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected();
	}

	public static boolean isNetworkAvailable(Context context) {
		return isNetworkConnected(context);
	}

	public static String getNetworkTypeName(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info == null ? "" : info.getTypeName();
	}

	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Without a ConnectivityManager, the app is treated as having no network and an empty type
		// name.
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	public static boolean isSdCardMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * Asks the launcher for a home-screen shortcut that opens the app.
	 */
	public static void CreateDesktopShortCut(Context context) {
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// Without a launch intent, no shortcut is requested.
		if (launch == null) {
			return;
		}
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getApplicationInfo().loadLabel(context.getPackageManager()));
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
		// duplicate=false asks launchers that honour this action not to add a second icon when one
		// exists.
		shortcut.putExtra("duplicate", false);
		context.sendBroadcast(shortcut);
	}

	public static boolean isWithinMinutes(long time, int minutes) {
		// The absolute value makes times in the future count too; 60L keeps the product in long
		// arithmetic, for example 5 minutes gives 300000 ms.
		return Math.abs(System.currentTimeMillis() - time) <= minutes * 60L * 1000L;
	}

	public static String urlDecode(String text) {
		if (text == null) {
			return "";
		}
		try {
			return URLDecoder.decode(text, Charset.UTF8.getValue());
		} catch (Exception e) {
			// Text that cannot be decoded, such as a broken % sequence, is returned unchanged.
			return text;
		}
	}

	// ---------------------------------------------------------------- files

	private static String dir(Context context, String name) {
		File dir = new File(context.getFilesDir(), name);
		// The result of mkdirs is ignored; the trailing separator lets callers append a file name
		// directly.
		dir.mkdirs();
		return dir.getAbsolutePath() + File.separator;
	}

	/** The file name an url is cached under: its last path segment without the query. */
	private static String fileNameOf(String url) {
		String name = url == null ? "" : url;
		int q = name.indexOf('?');
		if (q >= 0) {
			name = name.substring(0, q);
		}
		name = name.substring(name.lastIndexOf('/') + 1);
		return name.length() == 0 ? String.valueOf(Math.abs(String.valueOf(url).hashCode())) : name;
	}

	public static String getChatFileDir(Context context) {
		return dir(context, "chat");
	}

	public static String getTempFileDir(Context context) {
		return dir(context, "temp");
	}

	public static String getAvatarCacheDir(Context context) {
		return dir(context, "avatar");
	}

	/** Where a downloaded music file of this url is kept. */
	public static String getChatFilePath(Context context, String url) {
		// Music files go to the chat directory, separate from the voice directory used for voices
		// and pictures.
		return getChatFileDir(context) + fileNameOf(url);
	}

	/** Where a downloaded voice (or picture) of this url is kept. */
	public static String getVoiceFilePath(Context context, String url) {
		// Two urls whose last path segment is the same file name map to the same cached path.
		return dir(context, "voice") + fileNameOf(url);
	}

	public static String getPrimaryFilePath(Context context, String url) {
		return getVoiceFilePath(context, url);
	}

	public static String getLocalRecordPath(Context context, String url) {
		return getVoiceFilePath(context, url);
	}

	public static void deleteFile(Context context, String path) {
		// The result of delete is not checked.
		new File(path).delete();
	}

	/** The file the voice recorder writes. */
	public static String getVoiceRecordDir(Context context) {
		// The recorder always writes this one fixed file, so each recording replaces the previous
		// one.
		return dir(context, "record") + "record.wav";
	}

	public static String getLocalVoicePath(Context context) {
		return getVoiceRecordDir(context);
	}

	public static String getRecordFilePath(Context context) {
		return getVoiceRecordDir(context);
	}

	public static boolean isVoiceFileExists(Context context) {
		File file = new File(getVoiceRecordDir(context));
		// An existing but empty file counts as no recording.
		return file.isFile() && file.length() > 0;
	}

	public static boolean hasLocalVoice(Context context) {
		return isVoiceFileExists(context);
	}

	public static boolean hasRecordFile(Context context) {
		return isVoiceFileExists(context);
	}

	public static void deleteVoiceFile(Context context) {
		new File(getVoiceRecordDir(context)).delete();
	}

	public static void deleteLocalVoice(Context context) {
		deleteVoiceFile(context);
	}

	public static void clearRecordFile(Context context) {
		deleteVoiceFile(context);
	}

	/**
	 * Keeps the recording as the cached file of the url it was uploaded to, so playing that url
	 * needs no download.
	 */
	public static void exportVoiceFile(Context context, String url) {
		File record = new File(getVoiceRecordDir(context));
		// Without a recording, nothing is copied and no cache file is made.
		if (!record.isFile()) {
			return;
		}
		try {
			InputStream in = new FileInputStream(record);
			// The copy goes to the exact path getVoiceFilePath returns for this url, so a later
			// lookup for that url finds it without downloading.
			OutputStream out = new FileOutputStream(getVoiceFilePath(context, url));
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.close();
			in.close();
		} catch (Exception e) {
			logByLevel(LOG_TAG, "e", "exportVoiceFile: " + e);
		}
	}

	public static void saveRecordUrl(Context context, String url) {
		exportVoiceFile(context, url);
	}

	public static void saveVoiceUrl(Context context, String url) {
		exportVoiceFile(context, url);
	}

	// ---------------------------------------------------------------- image options

	private static DisplayImageOptions.Builder cached() {
		// Every options method starts from this builder, so all of them cache in both memory and
		// disk.
		return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true);
	}

	public static DisplayImageOptions getDefaultImageOptions() {
		return cached().build();
	}

	public static DisplayImageOptions getImageOptions() {
		return cached().build();
	}

	public static DisplayImageOptions picOptions() {
		return cached().build();
	}

	public static DisplayImageOptions getRoundedOptionsPx(Context context, int radiusPx) {
		// radiusPx is used as given, in pixels.
		return cached().displayer(new RoundedBitmapDisplayer(radiusPx)).build();
	}

	public static DisplayImageOptions getRoundedOptions(Context context, int radiusDp) {
		// The radius in dp is converted to pixels for this screen before the rounded displayer is
		// built.
		return getRoundedOptionsPx(context, dipToPx(context, radiusDp));
	}

	/** Round avatars: the corner radius is half of a large avatar. */
	public static DisplayImageOptions getRoundAvatarOptions(Context context) {
		// A 60 dp radius, converted to pixels for the screen density.
		return getRoundedOptions(context, 60);
	}

	public static DisplayImageOptions getSmallRoundAvatarOptions(Context context) {
		return getRoundedOptions(context, 20);
	}

	public static DisplayImageOptions getItemRoundAvatarOptions(Context context) {
		// 30 dp is the radius shared by the item, Fb and icon options.
		return getRoundedOptions(context, 30);
	}

	public static DisplayImageOptions getFbRoundAvatarOptions(Context context) {
		return getRoundedOptions(context, 30);
	}

	public static DisplayImageOptions iconOptions(Context context) {
		return getRoundedOptions(context, 30);
	}
}
