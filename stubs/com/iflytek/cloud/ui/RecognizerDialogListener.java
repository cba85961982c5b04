// Stands in for iFlytek's com.iflytek.cloud.ui.RecognizerDialogListener (not served by any
// registry). Implemented by the app's dictation screens.
package com.iflytek.cloud.ui;

import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

public interface RecognizerDialogListener {

    void onResult(RecognizerResult result, boolean isLast);

    void onError(SpeechError error);
}
