/*
 * Dialog button handler that only closes the dialog by dismissing and cancelling it; it makes no
 * call on the fragment.
 */
package com.misano.circle.activity.main;

import android.content.DialogInterface;

class YcYYFragment$9 implements DialogInterface.OnClickListener {
    final YcYYFragment fragment;

    YcYYFragment$9(YcYYFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        dialog.cancel();
    }
}
