/*
 * Click handler that reloads the list by calling the fragment's getList, with no double-click or
 * network check.
 */
package com.misano.circle.activity.main;

import android.view.View;

class YcYYFragment$6 implements View.OnClickListener {
    final YcYYFragment fragment;

    YcYYFragment$6(YcYYFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getList();
    }
}
