/*
 * Click handler for a commit button: it copies the manager's amount field into the manager's
 * amount, then shows a no-data toast when StringUtils.isNotEmpty rejects that amount, and
 * otherwise calls the manager's saveSettings.
 */
package com.misano.circle.V500;

import android.app.Activity;
import android.view.View;

import com.misano.yuanquan.R;

class CommitClickListener implements View.OnClickListener {
    final YueTaDialogManager manager;
    final Activity activity;

    CommitClickListener(YueTaDialogManager yueTaDialogManager, Activity activity) {
        this.manager = yueTaDialogManager;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // When amountEdit is null, the amount already held by the manager is checked unchanged.
        if(this.manager.amountEdit != null) {
            this.manager.amount = String.valueOf(this.manager.amountEdit.getText());
        }

        if(!StringUtils.isNotEmpty(this.manager.amount)) {
            this.manager.toast.show(this.activity.getString(R.string.toyy_gift_zhang_nodata));
        } else {
            this.manager.saveSettings();
        }
    }
}
