// Stands in for iFlytek's com.iflytek.cloud.ui.RecognizerDialog (not served by any registry).
// Written from the app's calls: new RecognizerDialog(ctx, initListener), setListener(l), show(),
// dismiss() (drops a result not yet delivered).
// There is no microphone or speech engine here: it is a simulated microphone. simulateSpeech(words)
// sets what the user says at the next show(); that show() writes the recording (raw 16 kHz 16-bit
// mono PCM of silence, a quarter second a character) to the created recognizer's "asr_audio_path"
// and calls the listener's onResult with the words, as the SDK's JSON, and isLast true. A show()
// with no words set ends in onError with a "dictation not available" error. Both on the main thread.
package com.iflytek.cloud.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;

public class RecognizerDialog {

    /** The code of the error show() ends with: no recognition engine in this build. */
    private static final int ERROR_NO_ENGINE = -1;

    private static String nextWords;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private RecognizerDialogListener listener;

    public RecognizerDialog(Context context, InitListener initListener) {
    }

    /** What the user says at the next show() (for tests and local runs); one show() uses it up. */
    public static void simulateSpeech(String words) {
        nextWords = words;
    }

    public void setListener(RecognizerDialogListener listener) {
        this.listener = listener;
    }

    public void show() {
        final RecognizerDialogListener l = listener;
        final String words = nextWords;
        nextWords = null;
        if (l == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (words == null) {
                    l.onError(new SpeechError(ERROR_NO_ENGINE, "语音听写不可用"));
                    return;
                }
                try {
                    SpeechRecognizer recognizer = SpeechRecognizer.getRecognizer();
                    String path = recognizer == null ? null : recognizer.getParameter("asr_audio_path");
                    if (path != null) {
                        new File(path).getAbsoluteFile().getParentFile().mkdirs();
                        FileOutputStream out = new FileOutputStream(path);
                        out.write(new byte[words.length() * 8000]);
                        out.close();
                    }
                    JSONObject ws = new JSONObject().put("cw", new JSONArray().put(new JSONObject().put("w", words)));
                    JSONObject result = new JSONObject().put("sn", 1).put("ls", true).put("ws", new JSONArray().put(ws));
                    l.onResult(new RecognizerResult(result.toString()), true);
                } catch (Exception e) {
                    l.onError(new SpeechError(ERROR_NO_ENGINE, "录音失败：" + e.getMessage()));
                }
            }
        });
    }

    public void dismiss() {
        mainHandler.removeCallbacksAndMessages(null);
    }
}
