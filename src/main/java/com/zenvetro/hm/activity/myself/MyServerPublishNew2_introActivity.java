/*
 * Edits one profile field (nickname, height, job or service intro), chosen by the page code in the
 * launching Intent. initView reads the extras, shows only the matching input and pre-fills it; in
 * intro mode it also sets up iFlytek dictation and the recording playback row. The right title
 * button runs Submit, which validates the field, stores it in preferences under a per-field key,
 * sends a local broadcast and finishes. In intro mode with a recording file present, Submit first
 * uploads the file. The answer returns as handler message 901, and setList_newVoice stores the
 * returned audio URL before broadcasting and closing.
 */
package com.zenvetro.hm.activity.myself;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenvetro.common.activity.CBaseActivity;
import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.bean.RecordVoiceBean;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.misano.circle.V500.ActionCode;
import com.misano.circle.V500.ApiUrl;
import com.misano.circle.V500.AppConfig;
import com.misano.circle.V500.AppUtils;
import com.misano.circle.V500.HeightBound;
import com.misano.circle.V500.IntentKey;
import com.misano.circle.V500.PageCode;
import com.misano.circle.V500.PreferenceUtils;
import com.misano.circle.V500.ServerEnv;
import com.misano.circle.V500.SpeechInitListener;
import com.misano.circle.V500.SpeechResultParser;
import com.misano.circle.V500.StringUtils;
import com.misano.circle.V500.ToastVoicePlayer;
import com.misano.circle.V500.ValidCodeApi;
import com.misano.circle.V500.WavWriter;
import com.misano.yuanquan.R;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MyServerPublishNew2_introActivity extends CBaseActivity implements View.OnClickListener {

    private final char MSG_ID_Show_Success = 0xC9;
    private final char MSG_ID_Show_Fail = 0xC8;
    private final char MSG_ID_Show_Success_FinishVoice = 0x381 + 4;

    /**
     * Page code from the launching Intent; initView and Submit both branch on it, and any value
     * other than the nickname, height and job codes is handled as intro mode.
     */
    private int pageid;

    // 名字
    private String nickname;
    // 简介
    private String intro_string;
    // 身高
    private String height;
    // 职业
    private String job;

    // 输入框
    private EditText intro_edit;
    private EditText user_nickname;
    private EditText user_height;
    private EditText user_job;

    // 录音view
    private View intro_RecordVoice_layout;
    // 录音listen层
    private LinearLayout intro_RecordVoice_ListenLayout;
    // 录音播放
    private ImageView intro_RecordVoice_Listen;
    // 听写
    private LinearLayout intro_edit_dictateLayout;
    private ToastVoicePlayer flyVoicePlayLocalClickListener;

    // 语音识别
    private SpeechRecognizer mIat;
    // 语音识别对话框
    private RecognizerDialog mIatDialog;
    /**
     * Dictation fragments keyed by their "sn" field; the LinkedHashMap keeps the order in which
     * pieces first arrived, so joining the values rebuilds the sentence, and a repeated sn
     * replaces its text in place.
     */
    private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();

    /**
     * Every result, whether or not isLast is set, goes to printResult, which redraws the whole
     * text from all fragments gathered so far.
     */
    private RecognizerDialogListener recognizerDialogListener = new RecognizerDialogListener() {
        public void onResult(RecognizerResult results, boolean isLast) {
            printResult(results);
        }

        /**
         * 识别回调错误。
         */
        public void onError(SpeechError error) {
            mToast.show(error.getPlainDescription(true));
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 添加到界面数组
        AppConfig.getInstance().addActivity(this);

        setContentView(R.layout.hm_activity_myself_server_publish_new2_intro);

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mIat is created only in intro mode, so it is null on the other pages; cancel runs before
        // destroy to stop a session that may still be running.
        if (mIat != null) {
            mIat.cancel();
            mIat.destroy();
        }
        // The player is held in a static field, so it is stopped, marked destroyed and cleared
        // here so it does not keep playing or stay referenced after this page is gone.
        if (ToastVoicePlayer.currentPlayer != null) {
            ToastVoicePlayer.currentPlayer.stop();
            ToastVoicePlayer.currentPlayer.setDestroy(true);

            ToastVoicePlayer.currentPlayer = null;
        }
    }

    @Override
    protected void HandleRightNavBtn() {
        // 提交
        Submit();
    }

    /**
     * 提交
     */
    private void Submit() {
        // Nickname mode accepts 2 to 12 characters inclusive; for example "Al" passes, "A" shows
        // the too-short toast, and 13 characters show the too-long toast with "#" replaced by 12.
        if (PageCode.MyselfInfo_nickname.getCode() == pageid) {
            String each_nickname = String.valueOf(user_nickname.getText());
            if (!StringUtils.isNotEmpty(each_nickname)) {
                mToast.show(getString(R.string.hm_user_nickname_nodata));
            } else if (each_nickname.length() > 12) {
                // 昵称最长12个字符
                String txt = getString(R.string.hm_user_nickname_isover16)
                        .replace("#", 12 + "");
                mToast.show(txt);
            } else if (each_nickname.length() < 2) {
                // 昵称最短2个字符
                String txt = getString(R.string.hm_user_nickname_isless2)
                        .replace("#", 2 + "");
                mToast.show(txt);
            } else {
                // 写缓存
                PreferenceUtils.put(mContext, "myself_mod_nickname", each_nickname);

                // 发广播
                AppUtils.sendLocalBroadcast(mContext,
                        ActionCode.HM_ACTION_My_nickname_write.getCode(), "");

                // 关闭当前页
                finish();
            }
        } else if (PageCode.MyselfInfo_height.getCode() == pageid) {
            String value = String.valueOf(user_height.getText());
            if (!StringUtils.isNotEmpty(value)) {
                mToast.show(getString(R.string.hm_user_height_nodata));
            } else {
                // Height is parsed as an int and must lie strictly between the Start and End
                // bounds; a value equal to either bound is rejected, and the toast fills "#" and
                // "$" with the two bounds.
                int hh = Integer.parseInt(value);
                if (hh <= HeightBound.Start.getValue() || hh >= HeightBound.End.getValue()) {
                    String txt = getString(R.string.hm_user_height_is100_250)
                            .replace("#", HeightBound.Start.getValue() + "")
                            .replace("$", HeightBound.End.getValue() + "");
                    mToast.show(txt);
                } else {
                    // 写缓存
                    PreferenceUtils.put(mContext, "myself_mod_height", value);

                    // 发广播
                    AppUtils.sendLocalBroadcast(mContext,
                            ActionCode.HM_ACTION_My_height_write.getCode(), "");

                    // 关闭当前页
                    finish();
                }
            }
        } else if (PageCode.MyselfInfo_job.getCode() == pageid) {
            String value = String.valueOf(user_job.getText());
            if (!StringUtils.isNotEmpty(value)) {
                mToast.show(getString(R.string.user_job_nodata));
            } else {
                // 写缓存
                PreferenceUtils.put(mContext, "myself_mod_job", value);

                // 发广播
                AppUtils.sendLocalBroadcast(mContext,
                        ActionCode.HM_ACTION_My_job_write.getCode(), "");

                // 关闭当前页
                finish();
            }
        } else {
            // In intro mode the text is saved before the recording is checked, so it is kept even
            // if the upload later fails and the page stays open.
            String value = String.valueOf(intro_edit.getText());
            if (!StringUtils.isNotEmpty(value)) {
                mToast.show(getString(R.string.hm_server_pub_intro_nodata));
            } else {
                // 写缓存
                PreferenceUtils.put(mContext, "server_pub_intro", value);

                // 是否有录音文件
                if (AppUtils.isVoiceFileExists(mContext)) {
                    // 发送语音
                    uploadMethodVoice(AppUtils.getVoiceRecordDir(mContext));

                } else {// 直接写

                    // 发广播
                    AppUtils.sendLocalBroadcast(mContext,
                            ActionCode.HM_ACTION_Server_pub_intro_write.getCode(), "");

                    // 关闭当前页
                    finish();
                }
            }
        }
    }

    private void gotoDictate() {
        // Clearing old fragments makes each dictation session replace the field with its own text
        // instead of joining onto the previous session's sentence.
        mIatResults.clear();

        // mIatDialog exists only in intro mode; the dictate button that leads here is hidden on
        // the other pages.
        mIatDialog.setListener(recognizerDialogListener);
        mIatDialog.show();
        mToast.show("请开始说话…");
    }

    private void initView() {
        // 标题栏
        initTitleNavBar();

        // This title is overwritten below for the nickname, height and job modes.
        mTitleTextView.setText(R.string.hm_server_pub_intro);
        showLeftNavBtn(R.drawable.hm_d_title_back_selecter);
        showRightTxtBtn(getString(R.string.hms_finish_hint));

        intro_edit = (EditText) findViewById(R.id.intro_edit);
        user_nickname = (EditText) findViewById(R.id.hm_user_nickname);
        user_height = (EditText) findViewById(R.id.hm_user_height);
        user_job = (EditText) findViewById(R.id.user_job);
        /**
         * 录音item
         */
        // 录音view
        intro_RecordVoice_layout = findViewById(R.id.intro_RecordVoice_layout);
        // 录音层
        intro_RecordVoice_ListenLayout = (LinearLayout) findViewById(R.id.intro_RecordVoice_ListenLayout);
        // The playback row starts hidden and is shown only after a non-empty dictation result
        // while a recording file exists.
        intro_RecordVoice_ListenLayout.setVisibility(View.GONE);
        // 录音播放
        intro_RecordVoice_Listen = (ImageView) findViewById(R.id.intro_RecordVoice_Listen);
        // 听写
        intro_edit_dictateLayout = (LinearLayout) findViewById(R.id.intro_edit_dictateLayout);
        intro_edit_dictateLayout.setOnClickListener(this);

        // 输入监听
        intro_edit.addTextChangedListener(new MyTextWatcher(intro_edit));
        // The watchers are attached before the fields are filled from the extras below, so each
        // setText counts as a whole-text replacement and MyTextWatcher moves the cursor to the end
        // of the prefilled value.
        user_nickname.addTextChangedListener(new MyTextWatcher(user_nickname));
        user_height.addTextChangedListener(new MyTextWatcher(user_height));
        user_job.addTextChangedListener(new MyTextWatcher(user_job));

        Intent intent = mContext.getIntent();
        // A missing page code falls back to PageCode.get_1, which ends in intro mode unless it
        // equals one of the three field codes.
        pageid = intent.getIntExtra(IntentKey.Pageid.getKey(), PageCode.get_1.getCode());
        nickname = intent.getStringExtra(IntentKey.Nickname.getKey());
        intro_string = intent.getStringExtra(IntentKey.IntroString.getKey());
        height = intent.getStringExtra(IntentKey.Height.getKey());
        job = intent.getStringExtra(IntentKey.Job.getKey());

        // Each mode shows exactly one input and sets its own title; the recording row and the
        // dictate button are visible only in intro mode.
        if (PageCode.MyselfInfo_nickname.getCode() == pageid) {
            intro_edit.setVisibility(View.GONE);
            user_nickname.setVisibility(View.VISIBLE);
            user_height.setVisibility(View.GONE);
            user_job.setVisibility(View.GONE);
            intro_RecordVoice_layout.setVisibility(View.GONE);
            intro_edit_dictateLayout.setVisibility(View.GONE);

            user_nickname.setText(nickname);

            mTitleTextView.setText(R.string.hm_user_nickname);
        } else if (PageCode.MyselfInfo_height.getCode() == pageid) {
            intro_edit.setVisibility(View.GONE);
            user_nickname.setVisibility(View.GONE);
            user_height.setVisibility(View.VISIBLE);
            user_job.setVisibility(View.GONE);
            intro_RecordVoice_layout.setVisibility(View.GONE);
            intro_edit_dictateLayout.setVisibility(View.GONE);

            user_height.setText(height);

            mTitleTextView.setText(R.string.hm_user_height);
        } else if (PageCode.MyselfInfo_job.getCode() == pageid) {
            intro_edit.setVisibility(View.GONE);
            user_nickname.setVisibility(View.GONE);
            user_height.setVisibility(View.GONE);
            user_job.setVisibility(View.VISIBLE);
            intro_RecordVoice_layout.setVisibility(View.GONE);
            intro_edit_dictateLayout.setVisibility(View.GONE);

            user_job.setText(job);

            mTitleTextView.setText(R.string.user_job);
        } else {
            intro_edit.setVisibility(View.VISIBLE);
            user_nickname.setVisibility(View.GONE);
            user_height.setVisibility(View.GONE);
            user_job.setVisibility(View.GONE);
            intro_RecordVoice_layout.setVisibility(View.VISIBLE);
            intro_edit_dictateLayout.setVisibility(View.VISIBLE);

            intro_edit.setText(intro_string);

            // 讯飞识别
            // 初始化识别对象
            SpeechInitListener sil = new SpeechInitListener(mContext, mToast);
            // The recognizer is created with the init listener and then handed back to it through
            // setmIat; the dialog is built with the same listener.
            mIat = SpeechRecognizer.createRecognizer(this, sil);
            sil.setmIat(mIat);
            // 转写对象
            mIatDialog = new RecognizerDialog(this, sil);
        }
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped so the dictation dialog is not opened twice.
        if (AppUtils.isDoubleClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.intro_edit_dictateLayout:
                // 语音听写
                gotoDictate();
                break;
        }
    }

    @Override
    protected void handleCBroadcast(Context context, Intent intent) {
        super.handleCBroadcast(context, intent);
    }

    @Override
    protected void handleBaseMessage(Message msg) {
        super.handleBaseMessage(msg);

        // The progress dialog is dismissed for every message, not only for the upload result.
        dismissProgressDialog();

        switch (msg.what) {
            // 901 carries the upload response body in the "msg" bundle entry, from either the HTTP
            // callback or the test-environment branch of uploadMethodVoice.
            case 901:// 录音上传
                setList_newVoice(msg.getData().getString("msg"));
                break;
            default:
                break;
        }
    }

    /**
     * 听写结果
     */
    final void printResult(RecognizerResult results) {
        // The fragment text comes from SpeechResultParser, while sn is read separately from the
        // same JSON. If that parse fails, sn stays null and the fragment is stored under the null
        // key, which LinkedHashMap allows.
        String text = SpeechResultParser.parseResult(results.getResultString());

        String sn = null;
        // 读取json结果中的sn字段
        try {
            JSONObject resultJson = new JSONObject(results.getResultString());
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mIatResults.put(sn, text);

        StringBuffer resultBuffer = new StringBuffer();
        for (String key : mIatResults.keySet()) {
            resultBuffer.append(mIatResults.get(key));
        }

        String finaltxt = String.valueOf(resultBuffer);
        // Non-empty text replaces the field and puts the cursor at its end; an empty result hides
        // the playback row instead.
        if (StringUtils.isNotEmpty(finaltxt)) {// 输入框
            intro_edit.setText(finaltxt);
            intro_edit.setSelection(intro_edit.length());

            // 是否有录音文件
            if (AppUtils.isVoiceFileExists(mContext)) {
                // WavWriter is opened on the recording file at 16000, and writeHeader and close
                // are called before the file is handed to ToastVoicePlayer. An IOException shows
                // the record-failed toast and leaves the playback row as it was.
                try {
                    String filename = AppUtils.getVoiceRecordDir(mContext);
                    File flyFile = new File(filename);
                    WavWriter mWavWriter = new WavWriter(flyFile, 16000);
                    mWavWriter.writeHeader();
                    mWavWriter.close();

                    flyVoicePlayLocalClickListener = new ToastVoicePlayer(mContext,
                            intro_RecordVoice_Listen, filename,
                            R.drawable.hm_record_voice_play_big);
                    intro_RecordVoice_ListenLayout
                            .setOnClickListener(flyVoicePlayLocalClickListener);
                    intro_RecordVoice_ListenLayout.setVisibility(View.VISIBLE);
                } catch (IOException e) {
                    e.printStackTrace();
                    mToast.show(getString(R.string.hm_record_voice_fail));
                }
            }
        } else {
            // 录音层
            intro_RecordVoice_ListenLayout.setVisibility(View.GONE);
        }

    }

    /**
     * 处理录音上传结果
     */
    private void setList_newVoice(String msg) {
        try {
            ResponseVO<RecordVoiceBean> vo = new ResponseVO<RecordVoiceBean>();
            ValidCodeApi uumit = new ValidCodeApi(this);
            // ValidCodeApi turns the raw body into a ResponseVO; parse errors end in the catch
            // below with the same failure toast.
            vo = uumit.uploadVoiceResult(msg);
            // Saves, broadcasts and closes only when the response holds a non-empty audio URL. Any
            // other response leaves the page open with a failure toast.
            if (vo != null && vo.getData() != null && StringUtils.isNotEmpty(vo.getData().getAudioUrl())) {

                // Export runs before the URL is cached and broadcast; an exception from any of
                // these steps is caught below and reported as an upload failure without closing
                // the page.
                AppUtils.exportVoiceFile(mContext, vo.getData().getAudioUrl());

                // 写缓存
                PreferenceUtils
                        .put(mContext, "server_pub_recordVoiceUrl", vo.getData().getAudioUrl());

                // 发广播
                AppUtils.sendLocalBroadcast(mContext,
                        ActionCode.HM_ACTION_Server_pub_intro_write.getCode(), "");

                // 关闭当前页
                finish();
            } else {
                mToast.show("录音上传失败！");
            }
        } catch (Exception e) {
            e.printStackTrace();
            mToast.show("录音上传失败！");
        }
    }

    /**
     * 录音上传
     */
    private void uploadMethodVoice(String uploadPath) {
        // In the test environment no request is made; a fixed JSON answer with status 0 and an
        // audio URL is posted as message 901, so the same setList_newVoice path runs.
        if (ServerEnv.Test.getValue().equals(AppConfig.getInstance().httpType)) {
            dismissProgressDialog();

            Message message = mBaseHandler.obtainMessage();
            Bundle bundle = new Bundle();

            message.what = 901;
            bundle.putString("msg",
                    "{\"status\":0,\"data\":{\"audioUrl\":\"http://res.voice.example/audios/20150621/29079338-392c-47fc-8d0f-5bedfcf524eb.wav\"} }");

            message.setData(bundle);
            mBaseHandler.sendMessage(message);
        } else {

            // The recording is sent as a multipart POST with the file in the "file" body field.
            String usersUrl = ApiUrl.uploadVoice.getPath();
            RequestParams params = new RequestParams();
            // 上传 - 录音
            params.addBodyParameter("file", new File(uploadPath));

            HttpUtils http = new HttpUtils();
            http.send(HttpRequest.HttpMethod.POST, usersUrl, params,
                    new RequestCallBack<String>() {
                        @Override
                        public void onStart() {
                            // The progress dialog opened here is closed in onSuccess or onFailure,
                            // and again by handleBaseMessage for message 901.
                            loadProgressDialog(getString(R.string.hm_voice_title));
                            System.out.println("--conn...");
                        }

                        @Override
                        public void onLoading(long total, long current, boolean isUploading) {
                            if (isUploading) {
                                System.out.println("--upload: " + current + "/" + total);
                            } else {
                                System.out.println("--reply: " + current + "/" + total);
                            }
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            System.out.println("--success: " + responseInfo.result);

                            dismissProgressDialog();

                            // The raw body is forwarded as message 901 so parsing and the
                            // save-and-close step happen in setList_newVoice, the same path the
                            // test branch uses.
                            Message message = mBaseHandler.obtainMessage();
                            Bundle bundle = new Bundle();

                            message.what = 901;
                            bundle.putString("msg", responseInfo.result);

                            message.setData(bundle);
                            mBaseHandler.sendMessage(message);
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            // On failure the page stays open with the intro text already saved, so
                            // pressing finish again repeats the upload.
                            mToast.show("录音上传失败！");
                            dismissProgressDialog();
                        }
                    });
        }
    }

    // 输入框监听
    private class MyTextWatcher implements TextWatcher {
        /**
         * Field whose cursor this watcher moves; initView creates one watcher per input.
         */
        private EditText view;

        public MyTextWatcher(EditText vieww) {
            this.view = vieww;
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s != null) {
                // Moves the cursor to the end when the whole text was replaced and the trimmed
                // text has more than one character. Text filled in by setText or dictation is then
                // edited from its end, while typed input keeps the cursor where typed.
                if (count == s.length() && s.toString().trim().length() > 1) {
                    view.setSelection(s.toString().length());
                }
            }
        }
    }

}
