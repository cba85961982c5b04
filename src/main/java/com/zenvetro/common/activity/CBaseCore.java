package com.zenvetro.common.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvetro.common.widgets.CCustomDialog$Builder;
import com.misano.yuanquan.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * What CBaseActivity, CBaseFragmentActivity and CBaseFragment share: the title bar, the progress
 * dialog, the message dialogs, starting screens and the broadcast receivers of one screen.
 */
final class CBaseCore {
	private final Activity activity;

	private View titleLayout;
	private ImageView leftNavBtn;
	private ImageView rightNavBtn;
	private TextView leftTxtBtn;
	private TextView rightTxtBtn;
	private TextView titleTxt;

	private ProgressDialog progressDialog;

	/** Each receiver with the actions it is registered for; a receiver is registered at most once. */
	private final Map<BroadcastReceiver, Set<String>> receivers = new HashMap<BroadcastReceiver, Set<String>>();

	CBaseCore(Activity activity) {
		this.activity = activity;
	}

	// title bar ==================================================================================

	/** Finds the title bar in root and returns its title text view. */
	TextView initTitleNavBar(View root, View.OnClickListener left, View.OnClickListener right) {
		titleLayout = root.findViewById(R.id.title);
		leftNavBtn = (ImageView) root.findViewById(R.id.title_left_btn);
		rightNavBtn = (ImageView) root.findViewById(R.id.title_right_btn);
		leftTxtBtn = (TextView) root.findViewById(R.id.title_left_txt);
		rightTxtBtn = (TextView) root.findViewById(R.id.title_right_txt);
		titleTxt = (TextView) root.findViewById(R.id.title_txt);
		leftNavBtn.setOnClickListener(left);
		leftTxtBtn.setOnClickListener(left);
		rightNavBtn.setOnClickListener(right);
		rightTxtBtn.setOnClickListener(right);
		return titleTxt;
	}

	void showLeftNavBtn(int drawableRes) {
		leftNavBtn.setImageResource(drawableRes);
		leftNavBtn.setVisibility(View.VISIBLE);
	}

	void showRightNavBtn(int drawableRes) {
		rightNavBtn.setImageResource(drawableRes);
		rightNavBtn.setVisibility(View.VISIBLE);
	}

	void showLeftTxtBtn(String text) {
		leftTxtBtn.setText(text);
		leftTxtBtn.setVisibility(View.VISIBLE);
	}

	void showRightTxtBtn(String text) {
		rightTxtBtn.setText(text);
		rightTxtBtn.setVisibility(View.VISIBLE);
	}

	void showLeftTxtBtnColor(int color) {
		leftTxtBtn.setTextColor(color);
	}

	void showRightTxtBtnColor(int colorRes) {
		rightTxtBtn.setTextColor(activity.getResources().getColor(colorRes));
	}

	void showTitleBgColor(int color) {
		titleLayout.setBackgroundColor(color);
	}

	void hideRightNavTxt() {
		rightTxtBtn.setVisibility(View.GONE);
	}

	void showRightNavTxt() {
		rightTxtBtn.setVisibility(View.VISIBLE);
	}

	void hideTitleTxt() {
		titleTxt.setVisibility(View.INVISIBLE);
	}

	void showTitleTxt() {
		titleTxt.setVisibility(View.VISIBLE);
	}

	/** The title bar of the given root, or of the one initTitleNavBar found. */
	void setTitleGone(View root) {
		View title = root != null ? root.findViewById(R.id.title) : titleLayout;
		if (title != null) {
			title.setVisibility(View.GONE);
		}
	}

	/** alpha 0 (transparent) .. 255 (opaque) for the title bar's background. */
	void setTitleTransparent(View root, int alpha) {
		View title = root != null ? root.findViewById(R.id.title) : titleLayout;
		if (title == null) {
			return;
		}
		Drawable bg = title.getBackground();
		if (bg != null) {
			bg.mutate().setAlpha(alpha);
		}
	}

	// progress and dialogs =======================================================================

	void loadProgressDialog(String msg) {
		if (activity.isFinishing()) {
			return;
		}
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(activity);
			progressDialog.setCanceledOnTouchOutside(false);
		}
		progressDialog.setMessage(msg);
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/** yesText and noText default to OK and Cancel; a null listener only closes the dialog. */
	void showYesNoDialog(String title, String message, String yesText, String noText,
			DialogInterface.OnClickListener yes, DialogInterface.OnClickListener no) {
		if (activity.isFinishing()) {
			return;
		}
		CCustomDialog$Builder builder = new CCustomDialog$Builder(activity);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(yesText != null ? yesText : activity.getString(R.string.hms_ok), yes);
		builder.setNegativeButton(noText != null ? noText : activity.getString(R.string.hms_cancel), no);
		builder.create().show();
	}

	/** One button, OK when buttonText is null; withCancel adds a Cancel button. */
	void showMessageDialog(String title, String message, String buttonText,
			DialogInterface.OnClickListener listener, boolean withCancel) {
		if (activity.isFinishing()) {
			return;
		}
		CCustomDialog$Builder builder = new CCustomDialog$Builder(activity);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(buttonText != null ? buttonText : activity.getString(R.string.hms_ok), listener);
		if (withCancel) {
			builder.setNegativeButton(activity.getString(R.string.hms_cancel), null);
		}
		builder.create().show();
	}

	// starting screens ===========================================================================

	static void startActivity(Activity from, Intent intent) {
		from.startActivity(intent);
	}

	static void startNetworkSetting(Activity from) {
		from.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
	}

	// broadcasts =================================================================================

	/**
	 * Adds action to the receiver's actions. A receiver already listening for the action stays as
	 * it is, so a reply is delivered once however often the action was registered.
	 */
	void register(BroadcastReceiver receiver, String action, int priority) {
		Set<String> actions = receivers.get(receiver);
		if (actions != null && actions.contains(action)) {
			return;
		}
		if (actions != null) {
			activity.unregisterReceiver(receiver);
		} else {
			actions = new HashSet<String>();
			receivers.put(receiver, actions);
		}
		actions.add(action);
		IntentFilter filter = new IntentFilter();
		for (String a : actions) {
			filter.addAction(a);
		}
		filter.setPriority(priority);
		// From Android 13 a receiver must say whether other apps may reach it; the replies come
		// from this app only.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			activity.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			activity.registerReceiver(receiver, filter);
		}
	}

	/** Does nothing for a receiver that is not registered. */
	void unregister(BroadcastReceiver receiver) {
		if (receiver != null && receivers.remove(receiver) != null) {
			activity.unregisterReceiver(receiver);
		}
	}

	/** Ends every registration and closes the progress dialog, when the screen goes. */
	void release() {
		for (BroadcastReceiver receiver : receivers.keySet()) {
			activity.unregisterReceiver(receiver);
		}
		receivers.clear();
		dismissProgressDialog();
	}
}
