package com.zenvetro.common.widgets;

import android.app.Activity;
import android.widget.Toast;

/**
 * The screens' short message. A new text replaces the one still showing instead of queueing
 * behind it.
 */
public class CCustomToast {
	private final Activity activity;
	private Toast toast;

	public CCustomToast(Activity activity) {
		this.activity = activity;
	}

	public void show(String text) {
		if (toast != null) {
			toast.cancel();
		}
		toast = Toast.makeText(activity.getApplicationContext(), text, Toast.LENGTH_SHORT);
		toast.show();
	}
}
