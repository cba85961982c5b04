// Stands in for iFlytek's com.iflytek.cloud.RecognizerResult (not served by any registry). A
// dictation result as the JSON text the app parses; the stand-in dialog makes one from simulated words.
package com.iflytek.cloud;

public class RecognizerResult {

    private final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
