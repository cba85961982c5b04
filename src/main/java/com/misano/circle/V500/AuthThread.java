/*
 * Passes the activity of its H5AuthDialogListener owner to the static H5AuthActivity.a call, on
 * its own thread.
 */
package com.misano.circle.V500;

import com.alipay.sdk.app.H5AuthActivity;

class AuthThread extends Thread {
    final H5AuthDialogListener owner;

    AuthThread(H5AuthDialogListener h5AuthDialogListener) {
        this.owner = h5AuthDialogListener;
    }

    public void run() {
        H5AuthActivity.a(this.owner.activity);
    }
}
