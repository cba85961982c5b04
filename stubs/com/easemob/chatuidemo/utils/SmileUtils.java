// Stands in for SmileUtils (com.easemob.chatuidemo.utils), a sample class of the EaseMob 2.x demo that
// the app copied; no registry serves it. Own code written from the app's callers. The stand-in has
// no emoji images, so the text comes back as it is, as a Spannable.
package com.easemob.chatuidemo.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

public class SmileUtils {

	/** The text as a Spannable; null gives an empty one. */
	public static Spannable getSmiledText(Context context, CharSequence text) {
		return new SpannableString(text == null ? "" : text);
	}
}
