/*
 * Background job that creates a chat-server account for the phone held by the activity. The
 * password comes from the user_register_pwd preference, which is an empty string if absent. The
 * outcome is posted back with runOnUiThread as CreateAccountSuccess or CreateAccountError, so
 * toasts and navigation never run on the worker thread.
 */
package com.zenvetro.hm.activity.register;

import com.easemob.chat.EMChatManager;
import com.easemob.exceptions.EaseMobException;
import com.misano.circle.V500.PreferenceUtils;
import com.zenvetro.hm.model.ResponseVO;

class CreateAccountTask implements Runnable {
    final ResponseVO bean;
    final RegisterActivity activity;

    CreateAccountTask(RegisterActivity activity_, ResponseVO account) {
        activity = activity_;
        bean = account;
    }

    public void run() {
        try {
            // 调用sdk注册方法
            EMChatManager.getInstance().createAccountOnServer(activity.phone, String.valueOf(PreferenceUtils.get(activity, "user_register_pwd", "")));
            // Reached only when createAccountOnServer returns without throwing.
            activity.runOnUiThread(new CreateAccountSuccess (this));
        } catch (final EaseMobException e) {
            activity.runOnUiThread(new CreateAccountError (this,e));
        }
    }
}
