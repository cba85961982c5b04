/*
 * Drives live search from the activity's search box. Each non-empty change stores the text in
 * search_name and requests the first page, while afterTextChanged clears isClickSure so those
 * replies never offer the create panel, and an empty box returns the screen to its category panel.
 */
package com.zenvetro.hm.activity.pindao;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.misano.circle.V500.AppUtils;
import com.misano.circle.V500.StringUtils;

class SearchTextWatcher implements TextWatcher {

	final PdSearchPindaoActivity activity;

	SearchTextWatcher(PdSearchPindaoActivity activity) {
		super();
		this.activity = activity;
	}

	public void afterTextChanged(Editable s) {
		String sr = s.toString();
		activity.isClickSure=false;
		if (sr.length() > 0) {
			activity.isSearch = true;
			activity.tv_search_ok.setVisibility(View.VISIBLE);
		} else {
			activity.tv_search_ok.setVisibility(View.GONE);
			activity.clearText();
			activity.isSearch = false;
		}
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String sr = s.toString();
		activity.search_name = sr;
		AppUtils.logByLevel("search_name", "i", "search_name="
				+ activity.search_name);
		if (StringUtils.isNotEmpty(activity.search_name)) {
			activity.getList();
		}
	}
}
