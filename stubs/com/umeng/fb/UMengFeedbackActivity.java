// Stands in for the feedback screen com.umeng.fb.UMengFeedbackActivity (not served by any
// registry), named only as an Intent target in ModContactlist_Activity.gotoFB, which nothing
// calls. An empty screen that closes at once.
package com.umeng.fb;

import android.app.Activity;
import android.os.Bundle;

public class UMengFeedbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
