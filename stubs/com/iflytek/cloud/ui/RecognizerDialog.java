// Stands in for iFlytek's com.iflytek.cloud.ui.RecognizerDialog (not served by any registry).
// Written from the app's calls: new RecognizerDialog(ctx, initListener), setListener(l), show().
// There is no speech engine here, so show() returns no text: the listener's onError is called on
// the main thread with a "dictation not available" error, and onResult never is.
package com.iflytek.cloud.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;

public class RecognizerDialog {

    /** The code of the error show() ends with: no recognition engine in this build. */
    private static final int ERROR_NO_ENGINE = -1;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private RecognizerDialogListener listener;

    public RecognizerDialog(Context context, InitListener initListener) {
    }

    public void setListener(RecognizerDialogListener listener) {
        this.listener = listener;
    }

    public void show() {
        final RecognizerDialogListener l = listener;
        if (l == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                l.onError(new SpeechError(ERROR_NO_ENGINE, "语音听写不可用"));
            }
        });
    }
}
