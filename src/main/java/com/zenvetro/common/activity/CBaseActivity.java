package com.zenvetro.common.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenvetro.common.widgets.CCustomToast;

/**
 * Base of the app's screens: the shared toast, handler, title bar, dialogs and the broadcast
 * replies of requests. Messages of mBaseHandler arrive in handleBaseMessage, broadcasts in
 * handleCBroadcast, title-button clicks in HandleLeftNavBtn / HandleRightNavBtn.
 */
public class CBaseActivity extends Activity {

	public Activity mContext;
	public CCustomToast mToast;
	public Handler mBaseHandler;
	public TextView mTitleTextView;
	public ImageLoader imageLoader = ImageLoader.getInstance();

	private CBaseCore core;
	/** Receives the actions of initBroadcastReceiver. */
	private CBroadcastReceiver defaultReceiver;

	/** Hands every broadcast it receives to the screen's handleCBroadcast. */
	public class CBroadcastReceiver extends BroadcastReceiver {
		private final CBaseActivity owner;

		public CBroadcastReceiver() {
			this.owner = CBaseActivity.this;
		}

		public CBroadcastReceiver(CBaseActivity owner) {
			this.owner = owner;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			owner.handleCBroadcast(context, intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		mToast = new CCustomToast(this);
		mBaseHandler = new Handler(new BaseActivityHandlerCallback(this));
		core = new CBaseCore(this);
	}

	@Override
	protected void onDestroy() {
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
		finish();
	}

	protected void HandleRightNavBtn() {
	}

	// title bar =================================================================================

	public void initTitleNavBar() {
		mTitleTextView = core.initTitleNavBar(getWindow().getDecorView(),
				new BaseActivityLeftNavListener(this), new BaseActivityRightNavListener(this));
	}

	public void showLeftNavBtn(int drawableRes) {
		core.showLeftNavBtn(drawableRes);
	}

	public void showRightNavBtn(int drawableRes) {
		core.showRightNavBtn(drawableRes);
	}

	public void showLeftTxtBtn(String text) {
		core.showLeftTxtBtn(text);
	}

	public void showRightTxtBtn(String text) {
		core.showRightTxtBtn(text);
	}

	/** color is a colour value. */
	public void showLeftTxtBtnColor(int color) {
		core.showLeftTxtBtnColor(color);
	}

	/** colorRes is a colour resource. */
	public void showRightTxtBtnColor(int colorRes) {
		core.showRightTxtBtnColor(colorRes);
	}

	public void showTitleBgColor(int color) {
		core.showTitleBgColor(color);
	}

	public void hideRightNavTxt() {
		core.hideRightNavTxt();
	}

	public void showRightNavTxt() {
		core.showRightNavTxt();
	}

	public void hideTitleTxt() {
		core.hideTitleTxt();
	}

	public void showTitleTxt() {
		core.showTitleTxt();
	}

	public void setTitleGone() {
		core.setTitleGone(getWindow().getDecorView());
	}

	public void setTitleTransparent(int alpha) {
		core.setTitleTransparent(getWindow().getDecorView(), alpha);
	}

	// progress and dialogs ======================================================================

	public void loadProgressDialog(String msg) {
		core.loadProgressDialog(msg);
	}

	public void dismissProgressDialog() {
		core.dismissProgressDialog();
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

	/** A confirmation: the button text (e.g. delete) and Cancel. */
	public void showMessageDialog_del(String title, String message, String buttonText,
			DialogInterface.OnClickListener listener) {
		core.showMessageDialog(title, message, buttonText, listener, true);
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

	public void unregisterCBroadcast2(CBroadcastReceiver receiver) {
		core.unregister(receiver);
	}
}
