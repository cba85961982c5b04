/*
 * Click listener with an empty onClick, so attaching it runs no code when the view is clicked.
 */
package com.misano.circle.activity.main;

import android.view.View;

class YcYYFragment$15 implements View.OnClickListener {
    final YcYYFragment fragment;

    YcYYFragment$15(YcYYFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
    }
}
