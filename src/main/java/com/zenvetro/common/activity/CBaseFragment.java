package com.zenvetro.common.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenvetro.common.widgets.CCustomToast;

/**
 * CBaseActivity for the app's fragments: the same shared core, working on the host activity. The
 * title bar is looked up in the fragment's own view.
 */
public class CBaseFragment extends Fragment {

	public Activity mContext;
	public CCustomToast mToast;
	public Handler mBaseHandler = new Handler(Looper.getMainLooper(), new BaseFragmentHandlerCallback(this));
	public TextView mTitleTextView;
	public ImageLoader imageLoader = ImageLoader.getInstance();

	private CBaseCore core;
	/** Receives the actions of initBroadcastReceiver. */
	private CBroadcastReceiver defaultReceiver;

	/** Hands every broadcast it receives to the fragment's handleCBroadcast. */
	public class CBroadcastReceiver extends BroadcastReceiver {
		private final CBaseFragment owner;

		public CBroadcastReceiver() {
			this.owner = CBaseFragment.this;
		}

		public CBroadcastReceiver(CBaseFragment owner) {
			this.owner = owner;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			owner.handleCBroadcast(context, intent);
		}
	}

	/** The host is known from here on, so subclasses may use the shared core in onCreate. */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
		mToast = new CCustomToast(activity);
		core = new CBaseCore(activity);
	}

	@Override
	public void onDestroy() {
		core.release();
		super.onDestroy();
	}

	// hooks =====================================================================================

	protected void handleBaseMessage(Message msg) {
	}

	protected void handleCBroadcast(Context context, Intent intent) {
	}

	protected void HandleLeftNavBtn() {
	}

	protected void HandleRightNavBtn() {
	}

	// title bar =================================================================================

	public void initTitleNavBar(View parent) {
		mTitleTextView = core.initTitleNavBar(parent,
				new BaseFragmentLeftNavListener(this), new BaseFragmentRightNavListener(this));
	}

	public void showLeftNavBtn(int drawableRes) {
		core.showLeftNavBtn(drawableRes);
	}

	public void showRightNavBtn(int drawableRes) {
		core.showRightNavBtn(drawableRes);
	}

	public void showRightTxtBtn(String text) {
		core.showRightTxtBtn(text);
	}

	public void setTitleGone(View parent) {
		core.setTitleGone(parent);
	}

	public void setTitleTransparent(View parent, int alpha) {
		core.setTitleTransparent(parent, alpha);
	}

	// progress and dialogs ======================================================================

	public void loadProgressDialog(String msg) {
		core.loadProgressDialog(msg);
	}

	public void dismissProgressDialog() {
		if (core != null) {
			core.dismissProgressDialog();
		}
	}

	/** The last argument is not used (always null at the callers). */
	public void showYesNoDialog(String title, String message, String yesText, String noText,
			DialogInterface.OnClickListener yes, DialogInterface.OnClickListener no, String unused) {
		core.showYesNoDialog(title, message, yesText, noText, yes, no);
	}

	public void showMessageDialog(String title, String message, String buttonText,
			DialogInterface.OnClickListener listener) {
		core.showMessageDialog(title, message, buttonText, listener, false);
	}

	/** Closes a dialog the fragment showed. */
	public void removeActivity(Dialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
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
		if (defaultReceiver == null) {
			defaultReceiver = new CBroadcastReceiver(this);
		}
		core.register(defaultReceiver, action, 0);
	}

	public void initBroadcastReceiver2(CBroadcastReceiver receiver, String action) {
		core.register(receiver, action, 0);
	}

	/** A receiver with a higher priority hears an ordered broadcast first. */
	public void initBroadcastReceiver_needDefinePriority(CBroadcastReceiver receiver, String action, int priority) {
		core.register(receiver, action, priority);
	}

	public void unregisterCBroadcast2(CBroadcastReceiver receiver) {
		if (core != null) {
			core.unregister(receiver);
		}
	}
}
