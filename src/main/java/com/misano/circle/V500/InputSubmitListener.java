/*
 * Submit handler for a YuetaController's amount input. It copies the edit text into the
 * controller's shared xinbiAmount field, then either calls saveAndPay or shows a no-data toast
 * built from the activity's string resources.
 */
package com.misano.circle.V500;

import android.app.Activity;
import android.view.View;

import com.misano.yuanquan.R;

class InputSubmitListener implements android.view.View.OnClickListener {
    final Activity activity;
    final YuetaController owner;

       InputSubmitListener(YuetaController controller, Activity activity)
       {

           owner = controller;
           this.activity = activity;
       }

        public void onClick(View view)
        {
            // When inputEdit is null, the earlier xinbiAmount stays in place, and that value is
            // what gets checked.
            if(owner.inputEdit != null)
                owner.xinbiAmount = String.valueOf(owner.inputEdit.getText());
            // Only an amount accepted by StringUtils.isNotEmpty goes on to saveAndPay; otherwise a
            // toast shows.
            if(StringUtils.isNotEmpty(owner.xinbiAmount))
            {
            	owner.saveAndPay();
            } else
            {
                owner.toast.show(activity.getString(R.string.toyy_gift_zhang_nodata));
            }
        }
    }
