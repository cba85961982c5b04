/*
 * Click listener that opens the phone dialer prefilled with the number given at construction,
 * started from the owning fragment's context.
 */
package com.misano.circle.activity.main;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.misano.circle.V500.StringUtils;

public class YcYYFragment$ItemClickEvent_toSystemCall implements View.OnClickListener {

	final YcYYFragment fragment;
	private String text;

	public YcYYFragment$ItemClickEvent_toSystemCall(
			YcYYFragment ycyyfragment, String s) {
		fragment = ycyyfragment;
		text = s;
	}

	@Override
	public void onClick(View view) {
		// When the text fails the isNotEmpty check the click does nothing; the DIAL action only
		// fills in the dialer and does not place the call.
		if (StringUtils.isNotEmpty(text)) {
			Intent intent = new Intent(
					"android.intent.action.DIAL", Uri.parse((new StringBuilder())
							.append("tel:").append(text).toString()));
			fragment.mContext.startActivity(intent);
		}
	}
}
