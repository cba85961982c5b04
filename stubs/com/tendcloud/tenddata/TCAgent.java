// Stands in for TalkingData's com.tendcloud.tenddata.TCAgent (not served by any registry). Page
// analytics only; the app never reads anything back, so the stand-in records and sends nothing.
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;

public final class TCAgent {

    private TCAgent() {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onPageStart(Context context, String pageId) {
    }

    public static void onPageEnd(Context context, String pageId) {
    }
}
