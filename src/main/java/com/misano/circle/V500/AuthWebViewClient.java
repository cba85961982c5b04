/*
 * Ties the activity's page lifecycle to WebView events. When a page starts, it calls
 * AuthActivity.f and schedules the runnable from AuthActivity.g on the handler from
 * AuthActivity.h. When the page finishes, it calls AuthActivity.i and removes that same runnable.
 * SSL errors and URL overrides are decided by checks on the activity.
 */
package com.misano.circle.V500;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alipay.sdk.auth.AuthActivity;

public class AuthWebViewClient extends WebViewClient {
    final AuthActivity activity;

    private AuthWebViewClient(AuthActivity activity) {
        this.activity = activity;
    }

    public AuthWebViewClient(AuthActivity activity, byte b) {
        this(activity);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        AuthActivity.i(activity);
        // Removing the runnable here means it only runs for a page that has not finished within
        // the delay set in onPageStarted.
        AuthActivity.h(activity).removeCallbacks(AuthActivity.g(activity));
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        AuthActivity.f(activity);
        // The delay is 30000 ms, so the runnable runs 30 seconds after a page start unless
        // onPageFinished removes it first.
        AuthActivity.h(activity).postDelayed(AuthActivity.g(activity), 30000L);
        super.onPageStarted(view, url, favicon);
    }

    @Override
	public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
        // If AuthActivity.e is false, the handler goes to an SslErrorPromptRunnable on the UI
        // thread. Otherwise the load proceeds at once and AuthActivity.a(activity, false) is
        // called right after.
        if (!AuthActivity.e(activity)) {
            activity.runOnUiThread(new SslErrorPromptRunnable(this, handler));
        } else {
            handler.proceed();
            AuthActivity.a(activity, false);
        }
    }

    @Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // If AuthActivity.a returns true for the URL, the current load is stopped, and returning
        // true tells the WebView not to load the URL itself.
        if (AuthActivity.a(activity, url)) {
            view.stopLoading();
            return true;
        } else {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }
}
