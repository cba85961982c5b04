/*
 * Click listener created by InstallPromptRunnable; any click calls PayTask.f on that runnable's
 * payTask.
 */
package com.misano.circle.V500;

import android.content.DialogInterface;

import com.alipay.sdk.app.PayTask;

class ReinstallClickListener implements DialogInterface.OnClickListener {

    final InstallPromptRunnable owner;

    ReinstallClickListener(InstallPromptRunnable installPromptRunnable) {
        owner = installPromptRunnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PayTask.f(owner.payTask);
    }
}
