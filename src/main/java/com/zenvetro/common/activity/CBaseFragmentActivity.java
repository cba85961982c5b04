/*
 * Gives the support-fragment screens one CBaseCore, made in onCreate and released in onDestroy,
 * and passes title bar, progress dialog and broadcast calls on to it. Broadcasts reach the screen
 * through CBroadcastReceiver, which calls handleCBroadcast. The title bar methods search the whole
 * window, so they work only after the content holding the title bar has been set. Any call that
 * goes through core needs onCreate to have run first.
 */
package com.zenvetro.common.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.zenvetro.common.widgets.CCustomToast;

/**
 * CBaseActivity for the screens that hold support fragments (the main screen, the guide, the
 * shop): the same shared core, with the members these screens use.
 */
public class CBaseFragmentActivity extends FragmentActivity {

	/**
	 * These public fields are set in onCreate and stay null until then.
	 */
	public Activity mContext;
	public CCustomToast mToast;
	/**
	 * It is built without a Looper argument, so it is bound to the thread running onCreate, the
	 * main thread.
	 */
	public Handler mBaseHandler;
	public TextView mTitleTextView;
	public NotificationManager notificationManager;

	/**
	 * It is null before onCreate. Unlike CBaseFragment, the methods here do not check it, so an
	 * early call throws NullPointerException.
	 */
	private CBaseCore core;
	/** Receives the actions of initBroadcastReceiver. */
	private CBroadcastReceiver defaultReceiver;

	/** Hands every broadcast it receives to the screen's handleCBroadcast. */
	public class CBroadcastReceiver extends BroadcastReceiver {
		/**
		 * The screen whose handleCBroadcast receives each broadcast.
		 */
		private final CBaseFragmentActivity owner;

		/**
		 * An inner-class instance, so the owner is the enclosing screen.
		 */
		public CBroadcastReceiver() {
			this.owner = CBaseFragmentActivity.this;
		}

		/**
		 * The given owner may differ from the enclosing screen.
		 */
		public CBroadcastReceiver(CBaseFragmentActivity owner) {
			this.owner = owner;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// A receiver registered with registerReceiver and no Handler runs this on the main
			// thread.
			owner.handleCBroadcast(context, intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		mToast = new CCustomToast(this);
		mBaseHandler = new Handler(new BaseFragmentActivityHandlerCallback(this));
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// The core is made after super.onCreate, so the activity it wraps is already set up.
		core = new CBaseCore(this);
	}

	@Override
	protected void onDestroy() {
		// Release runs before super.onDestroy so that every receiver registered through core is
		// unregistered while the activity is still valid.
		core.release();
		super.onDestroy();
	}

	// hooks =====================================================================================

	protected void handleBaseMessage(Message msg) {
	}

	protected void handleCBroadcast(Context context, Intent intent) {
	}

	/** The back button closes the screen. */
	protected void HandleLeftNavBtn() {
		// finish is the default; a subclass can override it, as CBrowserActivity does to step back
		// through its web pages first.
		finish();
	}

	protected void HandleRightNavBtn() {
	}

	// title bar =================================================================================

	public void initTitleNavBar() {
		// If the content lacks R.id.title_left_btn or a sibling id, the lookup returns null and
		// setting the listener throws.
		mTitleTextView = core.initTitleNavBar(getWindow().getDecorView(),
				new BaseFragmentActivityLeftNavListener(this), new BaseFragmentActivityRightNavListener(this));
	}

	public void showLeftNavBtn(int drawableRes) {
		core.showLeftNavBtn(drawableRes);
	}

	public void setTitleGone() {
		// The core looks up R.id.title again here and does nothing if the window has none.
		core.setTitleGone(getWindow().getDecorView());
	}

	public void setTitleTransparent(int alpha) {
		// For example, an alpha of 128 leaves the background about half opaque. Because the
		// drawable is mutated, other views that share it are unchanged.
		core.setTitleTransparent(getWindow().getDecorView(), alpha);
	}

	public void dismissProgressDialog() {
		core.dismissProgressDialog();
	}

	// starting screens ==========================================================================

	public void CStartActivity(Activity from, Class<?> target) {
		CBaseCore.startActivity(from, new Intent(from, target));
	}

	public void CStartActivity(Activity from, Intent intent) {
		CBaseCore.startActivity(from, intent);
	}

	/** Opens the system's network settings. */
	public void CStartActivity_Network_Setting(Activity from) {
		CBaseCore.startNetworkSetting(from);
	}

	// broadcasts ================================================================================

	/** Listens for the reply of a request; registering an action again changes nothing. */
	public void initBroadcastReceiver(String action) {
		// One receiver is kept for every action. Calling with "A" and then "B" unregisters it and
		// registers it again with a filter for both.
		if (defaultReceiver == null) {
			defaultReceiver = new CBroadcastReceiver(this);
		}
		core.register(defaultReceiver, action, 0);
	}

	public void initBroadcastReceiver2(CBroadcastReceiver receiver, String action) {
		// The priority is 0, the default.
		core.register(receiver, action, 0);
	}

	public void unregisterCBroadcast2(CBroadcastReceiver receiver) {
		// A receiver that is null or not registered is ignored.
		core.unregister(receiver);
	}
}
