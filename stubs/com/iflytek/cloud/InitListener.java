// Stands in for iFlytek's com.iflytek.cloud.InitListener (not served by any registry).
// Implemented by the app's SpeechInitListener.
package com.iflytek.cloud;

public interface InitListener {

    void onInit(int code);
}
