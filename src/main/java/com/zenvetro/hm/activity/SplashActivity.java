/*
 * Launch screen that decides where the app goes first. When the stored version name matches the
 * installed one and the first-enter flag is off, it shows the splash layout and posts GOTO_MAIN
 * after 200 ms. Otherwise firstAction records device and app details, adds a desktop shortcut and
 * posts GOTO_SPLASH. Either message requests the system code, and the broadcast carrying the reply
 * caches it and then routes. GOTO_SPLASH opens the guide pager, while GOTO_MAIN picks the main,
 * bind-mobile, login or register screen. Bar heights are cached to preferences when the screen
 * pauses.
 */
package com.zenvetro.hm.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.view.Window;

import com.zenvetro.common.activity.CBaseActivity;
import com.zenvetro.hm.activity.guide.ViewPagerActivity;
import com.zenvetro.hm.activity.login.LoginActivity;
import com.zenvetro.hm.activity.main.MainFragmentActivity;
import com.zenvetro.hm.activity.myself.BindMobileActivity;
import com.zenvetro.hm.activity.register.RegisterActivity;
import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.syscode.SystemCodeBO;
import com.misano.circle.V500.ActionCode;
import com.misano.circle.V500.AppConfig;
import com.misano.circle.V500.AppUtils;
import com.misano.circle.V500.DateUtils2;
import com.misano.circle.V500.GenderFilter;
import com.misano.circle.V500.IntentKey;
import com.misano.circle.V500.LoginPlatform;
import com.misano.circle.V500.PageCode;
import com.misano.circle.V500.PreferenceUtils;
import com.misano.circle.V500.PrefsUtil;
import com.misano.circle.V500.RemoteSystemCodeService;
import com.misano.circle.V500.ResultCode;
import com.misano.circle.V500.StringUtils;
import com.misano.circle.V500.SysCodeCache;
import com.misano.circle.V500.SystemCodeApi;
import com.misano.yuanquan.R;

public class SplashActivity extends CBaseActivity {
	/**
	 * Handler message codes; f_goto records which one arrived so the later system-code broadcast
	 * knows where to route.
	 */
	private final int GOTO_MAIN = 1;
	private final int GOTO_SPLASH = 2;
	private int f_goto = 0;
	int statusBarHeight = 0;
	int titleBarHeight = 0;
	int bottomHeight = 0;
	/**
	 * Page id from the launch intent, -1 when absent, forwarded to the main screen.
	 */
	private int  pageid   = -1;

	/**
	 * Copied from launch intent extras only when present, and left null otherwise.
	 */
	String HXUserId = null;
	String HXUserType = null;
	String TxUid = null;

	/**
	 * Runs on first launch or after a version change. Writing version_name here makes the next
	 * launch of the same version take the short path in initData, and clearing is_first_enter
	 * keeps this from repeating.
	 */
	private void firstAction() {
		PrefsUtil.put(mContext, "is_first_enter", false); // 表示不再是第一次进入APP
		PrefsUtil.put(mContext, "pack_name",
				AppUtils.getAppPackageName(mContext));
		PrefsUtil.put(mContext, "version_code",
				AppUtils.getVersionCode(mContext));
		PrefsUtil.put(mContext, "version_name",
				AppUtils.getVersionName(mContext));
		PrefsUtil.put(mContext, "os_density",
				AppUtils.getRoundAvatarOptions(mContext));
		PrefsUtil.put(mContext, "screen_width",
				AppUtils.getScreenWidthText(mContext));
		PrefsUtil.put(mContext, "screen_height",
				AppUtils.getScreenHeightText(mContext));
		PrefsUtil.put(mContext, "brand", AppUtils.getDeviceBrand());
		PrefsUtil.put(mContext, "model", AppUtils.getDeviceModel());
		PrefsUtil.put(mContext, "mac", AppUtils.getDeviceMacId(mContext));
		PrefsUtil.put(mContext, "imei", AppUtils.getDeviceUniqueId(mContext));
		PrefsUtil.put(mContext, "ca", AppUtils.getSubscriberId(mContext));
		PrefsUtil.put(mContext, "appid", AppUtils.getAppKey(mContext));
		PrefsUtil.put(mContext, "channelid", AppUtils.getTxChannelId(mContext));

		AppUtils.CreateDesktopShortCut(mContext); // 创建快捷方式
		// The same 200 ms delay as the normal path, before the system code is requested.
		mBaseHandler.sendEmptyMessageDelayed(GOTO_SPLASH, 200);
	}

	/**
	 * Measures status and title bar heights from the current window and stores each in preferences
	 * only when no value is cached yet (-1 means unset), so the first stored measurement stays for
	 * later launches.
	 */
	private void getBarHeight() {
		// 获得状态栏高度
		Rect outRect1 = new Rect();
		this.getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(outRect1);
		// The visible frame's top edge is taken as the status bar height, e.g. 48 px when the
		// frame starts at y=48; the title bar height is the content view's top minus that value.
		statusBarHeight = outRect1.top;

		// 获得标题栏高度
		titleBarHeight = this.getWindow()
				.findViewById(Window.ID_ANDROID_CONTENT).getTop()
				- statusBarHeight;

		int ctitleBarHeight = (Integer) PrefsUtil.get(mContext,
				"ctitleBarHeight", -1);
		int cstatusBarHeight = (Integer) PrefsUtil.get(mContext,
				"cstatusBarHeight", -1);
		int csbottomBarHeight = (Integer) PrefsUtil.get(mContext,
				"csbottomBarHeight", -1);
		if (ctitleBarHeight == -1) {
			PrefsUtil.put(mContext, "ctitleBarHeight", titleBarHeight);
		}
		if (cstatusBarHeight == -1) {
			PrefsUtil.put(mContext, "cstatusBarHeight", statusBarHeight);
		}
		// The bottom bar height comes from system resources rather than from the window.
		if (csbottomBarHeight == -1) {
			int bottomHeight = getBottomHeight(mContext);
			PrefsUtil.put(mContext, "csbottomBarHeight", bottomHeight);
		}
	}
	
	/**
	* 获取底部导航栏高度
	* @param activity
	* @return
	*/
	public static int getBottomHeight(Activity activity) {
		// Returns the navigation bar height only when the framework reports the bar as shown and
		// defines a navigation_bar_height dimension; any lookup failure yields 0.
		int bottomHeight = 0;
		try {
			Resources resources = activity.getResources();		
			boolean isShowBottomHeigth = false;
			// getIdentifier returns 0 for a missing resource, hence the > 0 checks.
			int hasBottomID = resources.getIdentifier("config_showNavigationBar", "bool", "android");
			if (hasBottomID > 0) {
				isShowBottomHeigth = resources.getBoolean(hasBottomID);
			}
			int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
			if( (resourceId > 0) && isShowBottomHeigth ){
				bottomHeight = resources.getDimensionPixelSize(resourceId);
			}
		} catch (Exception e) {
			bottomHeight = 0;
		}
		return bottomHeight;
	}
	
	
	/**
	 * Uses the visible display frame's top; only when that is 0 does it fall back to reading
	 * status_bar_height from the framework's internal dimen class by reflection. Any reflection
	 * failure is printed, and 0 is returned.
	 */
	public static int getStatusHeight(Activity activity) {
		int statusHeight = 0;
		Rect localRect = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(localRect);
		statusHeight = localRect.top;
		if (0 == statusHeight) {
			Class<?> localClass;
			try {
				localClass = Class.forName("com.android.internal.R$dimen");
				Object localObject = localClass.newInstance();
				// The field holds a resource id, read in its string form, parsed, then resolved to
				// pixels below.
				int dimenId = Integer.parseInt(localClass.getField("status_bar_height")
						.get(localObject).toString());
				statusHeight = activity.getResources().getDimensionPixelSize(dimenId);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}
		}
		return statusHeight;
	}


	
	
	/**
	 * Registers the receiver for this action before starting the request, so handleCBroadcast
	 * catches the reply.
	 */
	private void getYcSystemCode(){
		String action = ActionCode.YC_ACTION_SystemCode.getCode();
		initBroadcastReceiver(action);
		new RemoteSystemCodeService(mContext).getYcSystemCode(action);
	}

	/**
	 * Chooses the launch path: a version mismatch or a set first-enter flag leads to firstAction,
	 * otherwise the splash layout and a delayed GOTO_MAIN.
	 */
	private void initData() {
		Intent mIntent = getIntent();
		pageid = mIntent.getIntExtra(IntentKey.Pageid.getKey(), -1);
		if (mIntent != null && mIntent.hasExtra(IntentKey.HXUserId.getKey()))   HXUserId = mIntent.getStringExtra(IntentKey.HXUserId.getKey());
		if (mIntent != null && mIntent.hasExtra(IntentKey.HXUserType.getKey())) HXUserType = mIntent.getStringExtra(IntentKey.HXUserType.getKey());
		if (mIntent != null && mIntent.hasExtra(IntentKey.myUid.getKey()))      TxUid = mIntent.getStringExtra(IntentKey.myUid.getKey());

		String ver_name = AppUtils.getVersionName(mContext);
		// A fresh install has no stored version_name, so it takes the firstAction path.
		String shared_versionName = String.valueOf(PrefsUtil.get(mContext,"version_name", ""));
		if(ver_name.equals(shared_versionName)){
			boolean b = (Boolean) PrefsUtil.get(mContext, "is_first_enter",true);   //是否显示引导页
			if (b){
				firstAction();
			}else{
				mContext.setContentView(R.layout.hm_activity_splash);
				// 利用Handler延迟后转入
				mBaseHandler.sendEmptyMessageDelayed(GOTO_MAIN, 200);
			}
		}else{
			firstAction();
		}
	}

	@Override
	protected void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);
		// Every message, including ones that match no case, closes an open progress dialog first.
		dismissProgressDialog();
		switch (msg.what) {
		case GOTO_MAIN:
			f_goto = GOTO_MAIN;
			getYcSystemCode();
			break;
		case GOTO_SPLASH:
			f_goto = GOTO_SPLASH;
			getYcSystemCode();
			break;
		}
	}
	
	@Override
	protected void handleCBroadcast(Context context, Intent intent) {
		super.handleCBroadcast(context, intent);
		String msg = intent.getStringExtra(IntentKey.MSG.getKey());
		String action = intent.getAction();
		Message m = mBaseHandler.obtainMessage();
		Bundle data = new Bundle();
		if (ActionCode.YC_ACTION_SystemCode.getCode().equals(action)) {
			ResponseVO<SystemCodeBO> systemCodeResult = new SystemCodeApi(context).fetchSystemCode(msg);
			if (systemCodeResult !=null && systemCodeResult.getStatus() == ResultCode.Success.getCode() && systemCodeResult.getData() != null){
				// Clears the in-memory copy and stores the raw reply with its time rounded down to
				// the hour, so 14:37 is saved as 14:00:00.
				AppConfig.getInstance().systemCode = null;
				SysCodeCache.put(mContext, "Key_syscodemap", msg);
				SysCodeCache.put(mContext, "Key_syscodemap_time", DateUtils2.formatNow("yyyy-MM-dd HH")+":00:00");
			}

			if (f_goto == GOTO_MAIN) {
				if (AppUtils.isLoggedIn(mContext)) {
					String user_LoginWay = (String) PreferenceUtils.get(mContext, "user_LoginWay", "");
					String user_use_sex = (String) PreferenceUtils.get(mContext,"user_use_sex", "");
					boolean  user_isBindMobile = (Boolean) PreferenceUtils.get(mContext, "user_isBindMobile", false);

					Intent intent_login = null;
					// Mobile logins always go to the main screen with the page id. For other
					// logins, the main screen is used when a mobile number is bound. An unbound
					// user whose stored sex equals the Girl key is sent to bind a mobile, with
					// StartQQActivity's page code in place of the launch page id.
					if (LoginPlatform.Mobile.getValue().equals(user_LoginWay)) {
						intent_login  = new Intent(mContext, MainFragmentActivity.class);
						intent_login.putExtra(IntentKey.Pageid.getKey(), pageid);
						CStartActivity(SplashActivity.this, intent_login);

					}else {
						if (user_isBindMobile){
							intent_login  = new Intent(mContext, MainFragmentActivity.class);
							intent_login.putExtra(IntentKey.Pageid.getKey(), pageid);
							CStartActivity(SplashActivity.this, intent_login);
						}else{
							if (StringUtils.isNotEmpty(user_use_sex) && GenderFilter.Girl.getKey().equals(user_use_sex)){
								intent_login = new Intent(SplashActivity.this,BindMobileActivity.class);
								intent_login.putExtra(IntentKey.Pageid.getKey(), PageCode.StartQQActivity.getCode());
								CStartActivity(SplashActivity.this, intent_login);
							}else{
								intent_login  = new Intent(mContext, MainFragmentActivity.class);
								intent_login.putExtra(IntentKey.Pageid.getKey(), pageid);
								CStartActivity(SplashActivity.this, intent_login);
							}
						}
						
					}
				} else {
					// Not logged in: a stored verify token leads to Login; without one, Register
					// when is_first_enter is still true, otherwise Login.
					String verify_token = (String) PreferenceUtils.get(mContext, "verify_token", "");
					boolean is_first = (Boolean) PrefsUtil.get(mContext,"is_first_enter", true);
					Intent intent_register = new Intent(mContext, RegisterActivity.class);
					CStartActivity(SplashActivity.this, StringUtils.isNotEmpty(verify_token) ? new Intent(mContext, LoginActivity.class)
							: is_first ? intent_register : new Intent(mContext, LoginActivity.class));
				}
				// Finishing removes the splash from the back stack, so Back does not return to it.
				finish();
			} else {
				CStartActivity(SplashActivity.this, ViewPagerActivity.class);
				finish();
			}

		}
		// Sent for every broadcast with what left at 0, so handleBaseMessage matches no case and
		// only dismisses the progress dialog.
		m.setData(data);
		mBaseHandler.sendMessage(m);
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered with AppConfig before initData starts the delayed launch flow.
		AppConfig.getInstance().addActivity(this);
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Bar heights are re-measured at each pause, but getBarHeight writes only values not yet
		// stored.
		getBarHeight();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
