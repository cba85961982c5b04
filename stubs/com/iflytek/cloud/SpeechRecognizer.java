// Stands in for iFlytek's com.iflytek.cloud.SpeechRecognizer (not served by any registry). Written
// from the app's calls: createRecognizer(ctx, initListener), setParameter(key, value), cancel() and
// destroy(). There is no speech engine here: the parameters are only kept, the init listener is not
// called and cancel() has nothing to stop. As in the SDK, getRecognizer() is the one created last
// (null once it is destroyed); the stand-in RecognizerDialog reads its "asr_audio_path".
package com.iflytek.cloud;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {

    private static SpeechRecognizer created;

    private final Map<String, String> params = new HashMap<String, String>();

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        created = new SpeechRecognizer();
        return created;
    }

    public static SpeechRecognizer getRecognizer() {
        return created;
    }

    public String getParameter(String key) {
        return params.get(key);
    }

    /** A null value removes the key; the key "params" with null clears them all. */
    public boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) {
            params.clear();
        } else if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
        return true;
    }

    public void cancel() {
    }

    public boolean destroy() {
        if (created == this) {
            created = null;
        }
        return true;
    }
}
