/*
 * Configures a speech recognizer and shows a toast when initialisation fails. recognizer stays
 * null until setmIat runs, so configureRecognizer must not be called directly before then. setmIat
 * applies every parameter immediately. onInit reports the numeric code only for a nonzero result.
 */
package com.misano.circle.V500;

import android.app.Activity;

import com.zenvetro.common.widgets.CCustomToast;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechRecognizer;

/**
 * 语音识别引擎初始化回调，负责 SpeechRecognizer 的配置参数设置。
 */
public class SpeechInitListener implements InitListener {

    private Activity activity;
    private SpeechRecognizer recognizer;
    private CCustomToast toast;
    /**
     * Defaults to "cloud" and has no setter, so every configuration uses this value.
     */
    private String engineType = "cloud";

    public SpeechInitListener(Activity activity, CCustomToast toast) {
        this.activity = activity;
        this.toast = toast;
    }

    public void configureRecognizer() {
        recognizer.setParameter("params", null);
        // 设置语音识别引擎
        recognizer.setParameter("engine_type", engineType);
        // 结果返回格式（JSON）
        recognizer.setParameter("result_type", "json");
        // 中文识别
        recognizer.setParameter("language", "zh_cn");
        recognizer.setParameter("accent", "mandarin");
        // 语音前端静音时长（ms）
        recognizer.setParameter("vad_bos", "3000");
        // 语音后端静音时长（ms）
        recognizer.setParameter("vad_eos", "3000");
        // 是否标点
        recognizer.setParameter("asr_ptt", "1");

        // 识别音频保存路径
        recognizer.setParameter("asr_audio_path", AppUtils.getVoiceRecordDir(activity));

        recognizer.setParameter("asr_dwa", "0");
    }

    @Override
    public void onInit(int code) {
        if (code != 0) {
            toast.show("初始化失败，错误码：" + code);
        }
    }

    /**
     * Configuration runs as soon as a recognizer is set, so each call reapplies all values to the
     * new instance.
     */
    public void setmIat(SpeechRecognizer recognizer) {
        this.recognizer = recognizer;
        configureRecognizer();
    }
}
