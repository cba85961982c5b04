/*
 * Click handler for the girl option of the look-home dialog. It closes the dialog, saves the girl
 * filter key under user_look_sex, and then starts YcHomeActivity through the activity's
 * CStartActivity with the given context.
 */
package com.zenvetro.hm.activity.register;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.misano.circle.V500.GenderFilter;
import com.misano.circle.V500.PreferenceUtils;
import com.misano.circle.activity.main.YcHomeActivity;

class LookGirlListener implements View.OnClickListener {
	final RegisterActivity activity;
	final Dialog dialog;
	final Activity context;
	
	LookGirlListener(RegisterActivity activity,Dialog dialog,Activity context) {
		this.activity = activity;
		this.dialog = dialog;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		dialog.cancel();
		PreferenceUtils.put(context, "user_look_sex", GenderFilter.Girl.getKey());
		this.activity.CStartActivity(context, YcHomeActivity.class);
	}
}
