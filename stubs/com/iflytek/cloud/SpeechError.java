// Stands in for iFlytek's com.iflytek.cloud.SpeechError (not served by any registry). The error the
// stand-in RecognizerDialog ends with; the app reads getPlainDescription(boolean).
package com.iflytek.cloud;

public class SpeechError extends Exception {

    private final int errorCode;
    private final String description;

    public SpeechError(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
        this.description = description;
    }

    public String getPlainDescription(boolean withCode) {
        return withCode ? description + "（错误码：" + errorCode + "）" : description;
    }
}
