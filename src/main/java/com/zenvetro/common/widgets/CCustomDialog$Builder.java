/*
 * Collects a title, a message and up to two buttons with their listeners, then builds a
 * CCustomDialog from them in create. Each setter returns the builder for chaining, and a later
 * call replaces the earlier value. Nothing touches Android until create, so the setters can be
 * called in any order.
 */
package com.zenvetro.common.widgets;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Builds a CCustomDialog. A top-level class, because YuetaController imports it by this name.
 */
public class CCustomDialog$Builder {
	/**
	 * Used only in create, to make the dialog.
	 */
	private final Context context;
	private String title;
	private String message;
	private String positiveText;
	private String negativeText;
	private DialogInterface.OnClickListener positiveListener;
	private DialogInterface.OnClickListener negativeListener;

	public CCustomDialog$Builder(Context context) {
		this.context = context;
	}

	public CCustomDialog$Builder setTitle(String title) {
		this.title = title;
		return this;
	}

	public CCustomDialog$Builder setMessage(String message) {
		this.message = message;
		return this;
	}

	/**
	 * A null text hides this button even if a listener is given.
	 */
	public CCustomDialog$Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
		this.positiveText = text;
		this.positiveListener = listener;
		return this;
	}

	public CCustomDialog$Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
		this.negativeText = text;
		this.negativeListener = listener;
		return this;
	}

	/** A button is shown only when its text was given; any button click closes the dialog. */
	public CCustomDialog create() {
		// Each call makes a new dialog, so the builder can build the same dialog more than once.
		CCustomDialog dialog = new CCustomDialog(context);
		if (title != null) {
			dialog.setTitle(title);
		}
		if (message != null) {
			dialog.setMessage(message);
		}
		if (positiveText != null) {
			dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveText, positiveListener);
		}
		if (negativeText != null) {
			dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeText, negativeListener);
		}
		return dialog;
	}
}
