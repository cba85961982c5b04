/*
 * Watches the second input field of BindWxActivity and shows its clear button while the trimmed
 * text is non-empty. Only afterTextChanged does any work.
 */
package com.misano.circle.activity.my;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class BindWxActivity$SetPhoneTextWatcher2 implements TextWatcher{

	final BindWxActivity activity;

	@Override
	public void afterTextChanged(Editable editable) {
		// Text made only of spaces counts as empty, so "  " keeps the button GONE, and GONE takes
		// no layout space.
		if (activity.register_edit2.getText().toString().trim().length() > 0)
			activity.register_edit_del2.setVisibility(View.VISIBLE);
		else
			activity.register_edit_del2.setVisibility(View.GONE);
	}

	@Override
	public void beforeTextChanged(CharSequence charsequence, int i, int j,
			int k) {
	}

	@Override
	public void onTextChanged(CharSequence charsequence, int i, int j,
			int k) {
	}

	BindWxActivity$SetPhoneTextWatcher2(BindWxActivity bindwxactivity) {
		activity = bindwxactivity;
	}
}
