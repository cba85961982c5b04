/*
 * Runs the install step of a payment task. If InstallHelper.canInstall accepts the task's values,
 * it installs and shows a dialog whose buttons use ReinstallClickListener and
 * CancelInstallClickListener. Otherwise it stores a parameter-error result and wakes a thread
 * waiting on the PayTask.a monitor.
 */
package com.misano.circle.V500;

import com.alipay.sdk.app.PayTask;

public class InstallPromptRunnable implements Runnable {
    final PayTask payTask;

    public InstallPromptRunnable(PayTask payTask) {
        this.payTask = payTask;
    }

    @Override
    public void run() {
        if (InstallHelper.canInstall(PayTask.a(payTask), PayTask.i(payTask))) {
            InstallHelper.install(PayTask.a(payTask), PayTask.i(payTask));

            PayTask.a(payTask, DialogHelper.createDialog(PayTask.a(payTask), "提示", "是否取消安装？", "重新安装",
                    new ReinstallClickListener(this), "取消", new CancelInstallClickListener(this)));
        } else {
            // The result is stored before notify and under the same lock, so the waiter that wakes
            // reads the parameter-error result. notify wakes only one waiting thread.
            synchronized (PayTask.a) {
                PayResultHelper.setLastResult(PayResultHelper
                        .getParamsErrorResult());
                try {
                    PayTask.a.notify();
                } catch (Exception e) {
                }
            }
        }
    }
}
