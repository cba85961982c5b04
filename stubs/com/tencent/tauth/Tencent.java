// Stands in for the QQ open SDK's com.tencent.tauth.Tencent (not served by any registry). Written
// from the app's share calls. QQ is never installed here, so every share ends at once as cancelled
// by the user: the listener's onCancel() is called and nothing is sent.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Tencent {

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        listener.onCancel();
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        listener.onCancel();
    }
}
