/*
 * Watches WebView console output and passes each message that carries the h5container prefix to
 * AuthActivity.b with the activity, after removing the prefix.
 */
package com.misano.circle.V500;

import android.text.TextUtils;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

import com.alipay.sdk.auth.AuthActivity;

public class AuthChromeClient extends WebChromeClient {
    final AuthActivity activity;

    private AuthChromeClient(AuthActivity activity) {
        this.activity = activity;
    }

    public AuthChromeClient(AuthActivity activity, byte b) {
        this(activity);
    }

    @Override
	public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        String message = consoleMessage.message();

        String protocolMessage = null;

        if (TextUtils.isEmpty(message))
            return super.onConsoleMessage(consoleMessage);

        // Only messages that start with the exact prefix, trailing space included, count as
        // protocol messages; for example "h5container.message: {...}" becomes "{...}". Any other
        // message leaves protocolMessage null.
        if (message.startsWith("h5container.message: ")) {
            protocolMessage = message.replaceFirst("h5container.message: ", "");
        }

        // A message that is exactly the prefix leaves an empty string, which is skipped just like
        // a message without the prefix.
        if (TextUtils.isEmpty(protocolMessage))
            return super.onConsoleMessage(consoleMessage);

        AuthActivity.b(activity, protocolMessage);
        // Every path returns the superclass result, so forwarding never changes whether the
        // console message counts as handled.
        return super.onConsoleMessage(consoleMessage);
    }
}
