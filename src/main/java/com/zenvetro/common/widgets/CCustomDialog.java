package com.zenvetro.common.widgets;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The app's message dialog, built by CCustomDialog$Builder.
 */
public class CCustomDialog extends AlertDialog {

	protected CCustomDialog(Context context) {
		super(context);
	}
}
