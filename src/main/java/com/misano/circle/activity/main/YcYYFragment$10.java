/*
 * Positive-button handler for a dialog that holds one order number: it closes the dialog, then
 * passes that number to the fragment's getOrderClose_OK.
 */
package com.misano.circle.activity.main;

import android.content.DialogInterface;

class YcYYFragment$10 implements DialogInterface.OnClickListener {
    final YcYYFragment fragment;
    final String order_no;

    YcYYFragment$10(YcYYFragment fragment, String order_no) {
        this.fragment = fragment;
        this.order_no = order_no;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        dialog.cancel();
        fragment.getOrderClose_OK(this.order_no);
    }
}
