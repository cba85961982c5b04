/*
 * Click handler that copies its fixed text to the fragment's clipboard and shows a copied toast.
 * When StringUtils.isNotEmpty rejects the text, it does nothing and shows no message.
 */
package com.misano.circle.activity.main;

import android.view.View;

import com.misano.circle.V500.StringUtils;
import com.misano.yuanquan.R;

public class YcYYFragment$ItemClickEvent_toCopyText implements
        View.OnClickListener {
    final YcYYFragment fragment;
    private String text;

    public YcYYFragment$ItemClickEvent_toCopyText(YcYYFragment fragment, String text) {
        this.fragment = fragment;
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        if (StringUtils.isNotEmpty(text)) {
            fragment.clipboard.setText(text);
            fragment.mToast.show(fragment.mContext.getString(R.string.clipboard_copy));
        }
    }
}
