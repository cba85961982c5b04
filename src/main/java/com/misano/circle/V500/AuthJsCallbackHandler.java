/*
 * Connects the JsMessageSender used by JsBridge to the activity: each message sent is passed to
 * AuthActivity.a together with the activity.
 */
package com.misano.circle.V500;

import com.alipay.sdk.auth.AuthActivity;

public class AuthJsCallbackHandler implements JsMessageSender {
    final AuthActivity activity;

    public AuthJsCallbackHandler(AuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void sendMessage(JsMessage message) {
        AuthActivity.a(activity, message);
    }
}
