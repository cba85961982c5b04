/*
 * Runs the last step of a password reset. The user types a new password for a phone number saved
 * earlier in preferences, and the screen sends it along with a stored verification token. Submit
 * checks the input and calls getResetPwd, which shows a progress dialog, registers a receiver for
 * the reset action and starts the request through LoginClient. The reply arrives in
 * handleCBroadcast, which parses it and posts a message to the base handler. handleBaseMessage
 * then closes the dialog and either returns to LoginActivity or shows the error, while Back and
 * the left title button both ask before leaving.
 */
package com.zenvetro.hm.activity.login;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.zenvetro.common.activity.CBaseActivity;
import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.bean.NoDataBean;
import com.misano.circle.V500.StringUtils;
import com.misano.circle.V500.LoginClient;
import com.misano.circle.V500.ResponseParser;
import com.misano.circle.V500.ActionCode;
import com.misano.circle.V500.IntentKey;
import com.misano.circle.V500.AppUtils;
import com.misano.circle.V500.ResultCode;
import com.misano.circle.V500.PreferenceUtils;
import com.misano.circle.V500.AppConfig;
import com.misano.yuanquan.R;

public class SetPasswordActivity extends CBaseActivity implements View.OnClickListener {
    /**
     * The view fields stay null until initView runs from onCreate, so no listener or handler may
     * touch them earlier.
     */
    EditText set_password_edit;
    ImageView set_password_edit_del;
    View set_password_edit_line;
    ImageView set_password_edit_front;
    private Button set_password_finish_btn;

    /**
     * Set in initView with String.valueOf over a default of "", so after setup it is a string and
     * not null, even when nothing was stored.
     */
    private String phoneNumber = null;
    /**
     * These two distinct char values serve as Message.what codes; they widen to int, so
     * handleBaseMessage can switch on them directly.
     */
    private final char MSG_ID_Fail = '\u0138';
    private final char MSG_ID_Success = '\u0139';

    /**
     * True means the text is masked, so the next tap on the front icon reveals it;
     * pwdOnCheckedChangeListener2 flips it on each tap.
     */
    boolean isChecked = true;

    private String token = null;

    /**
     * Highlights the underline and the front icon while the password field has focus and restores
     * the plain look when focus leaves.
     */
    class MyTextOnFocusChangeListener_pwd implements
            android.view.View.OnFocusChangeListener {
        MyTextOnFocusChangeListener_pwd() {
        }

        @Override
        public void onFocusChange(View view, boolean flag) {
            if (flag) {
                set_password_edit_line.setBackgroundColor(getResources()
                        .getColor(R.color.hm_red_best));
                set_password_edit_front
                        .setImageResource(R.drawable.hm_login_userpwd_select);
            } else {
                set_password_edit_line.setBackgroundColor(getResources()
                        .getColor(R.color.hm_line_color_edittext));
                set_password_edit_front
                        .setImageResource(R.drawable.hm_login_userpwd);
            }
        }

    }

    class TextWatcher_pwd implements TextWatcher {

        @Override
        public void afterTextChanged(Editable editable) {

            // The text is trimmed only for this check, so an entry of "   " gives length 0 and the
            // clear button stays hidden.
            String pwd = set_password_edit.getText().toString().trim();
            if (pwd.length() > 0) {
                set_password_edit_del.setVisibility(View.VISIBLE);
            } else {
                set_password_edit_del.setVisibility(View.GONE);
            }

        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int j,
                                      int k) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int j,
                                  int k) {

        }

    }

    /**
     * Checks run in a fixed order and stop at the first failure, each showing its own toast: phone
     * present, phone format, password present, then password length.
     */
    private void Submit() {

        // When AppUtils.isDoubleClick() is true nothing happens and no toast is shown.
        if (AppUtils.isDoubleClick()) {
            return;
        }
        // The password is not trimmed, so leading and trailing spaces count toward its length and
        // are sent as typed.
        final String pwd = String.valueOf(set_password_edit.getText());
        if (!StringUtils.isNotEmpty(phoneNumber)) {
            mToast.show(getString(R.string.hm_phone_nodata));
        } else if (!StringUtils.isMobileNumber(phoneNumber)) {
            mToast.show(getString(R.string.hm_phone_error));
        } else if (!StringUtils.isNotEmpty(pwd)) {
            mToast.show(getString(R.string.hm_pwd_nodata));
        } else if (pwd.length() < 6) {
            String msg = getString(R.string.hm_pwd_is6).replace("#",
                    String.valueOf(6));
            mToast.show(msg);
        } else {

            // The token was stored under this key by an earlier step; if it is missing the request
            // still goes out with "".
            token = (String) PreferenceUtils.get(mContext,
                    "verify_token_forgetpwd", "");

            getResetPwd(token, phoneNumber, pwd);

        }

    }

    /**
     * The progress dialog and the receiver are set up before the request starts, so the reply
     * broadcast for this action has a listener waiting and the dialog is open for
     * handleBaseMessage to dismiss.
     */
    private void getResetPwd(String token, String phoneNumber, String pwd) {

        loadProgressDialog(getString(R.string.hm_request_title));
        String Actionstr = ActionCode.HM_ACTION_Reset_Pwd
                .getCode();
        initBroadcastReceiver(Actionstr);
        new LoginClient(mContext).resetPassword(
                Actionstr, phoneNumber, pwd, token);

    }

    private void initView() {
        initTitleNavBar();
        mTitleTextView.setText(R.string.hm_set_phone_title_hint3);
        phoneNumber = String.valueOf(PreferenceUtils.get(mContext,
                "user_forgetpwd_resetpwd_mobile_phone", ""));

        showLeftNavBtn(R.drawable.hm_d_title_back_selecter);
        showRightTxtBtn(getString(R.string.hms_finish_hint));

        set_password_edit = (EditText) findViewById(R.id.set_password_edit);
        set_password_edit_del = (ImageView) findViewById(R.id.set_password_edit_del);
        set_password_edit_del.setOnClickListener(this);

        set_password_edit_line = findViewById(R.id.set_password_edit_line);

        set_password_edit_front = (ImageView) findViewById(R.id.set_password_edit_front);

        set_password_finish_btn = (Button) findViewById(R.id.set_password_finish_btn);
        set_password_finish_btn.setOnClickListener(this);

        set_password_edit.addTextChangedListener(new TextWatcher_pwd());
        set_password_edit
                .setOnFocusChangeListener(new MyTextOnFocusChangeListener_pwd());

        set_password_edit_front.setOnClickListener(this);

    }

    /**
     * Switches the field between visible and masked text and picks the front icon from two things:
     * the new state and whether the field has focus.
     */
    private void pwdOnCheckedChangeListener2() {
        if (isChecked) {
            set_password_edit
                    .setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            isChecked = false;
            if (set_password_edit.isFocused()) {
                set_password_edit_front
                        .setImageResource(R.drawable.hm_login_userpwd_showpwd_select);
            } else {
                set_password_edit_front
                        .setImageResource(R.drawable.hm_login_userpwd_showpwd);
            }

        } else {
            set_password_edit
                    .setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            isChecked = true;
            if (set_password_edit.isFocused()) {
                set_password_edit_front
                        .setImageResource(R.drawable.hm_login_userpwd_select);
            } else {
                set_password_edit_front
                        .setImageResource(R.drawable.hm_login_userpwd);
            }
        }
        // The cursor is put back at the end of the text after the input type changes, so typing
        // continues after the last character.
        Editable pwd = set_password_edit.getText();
        Selection.setSelection(pwd, pwd.length());

    }

    /**
     * The first click listener only closes the dialog and keeps the user here; the second finishes
     * this activity and drops the entered password.
     */
    private void showExitDialog() {
        showYesNoDialog(null,
                getResources().getString(R.string.hm_pwd_dialog_msg2),
                getResources().getString(R.string.hm_pwd_dialog_goon),
                getString(R.string.hms_exit),

                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SetPasswordActivity.this.finish();
                    }
                }, null);

    }

    /**
     * 标题单击事件
     */
    @Override
    protected void HandleLeftNavBtn() {
        showExitDialog();

    }

    @Override
    protected void HandleRightNavBtn() {
        Submit();
    }

    @Override
    protected void handleBaseMessage(Message msg) {
        super.handleBaseMessage(msg);

        // The dialog is dismissed for every message, including ones that match neither case.
        dismissProgressDialog();
        switch (msg.what) {
            case MSG_ID_Success:
                mToast.show(msg.getData().getString("msg"));
                // The phone number is read again from preferences and passed to the login screen.
                Intent intentlg = new Intent(mContext, LoginActivity.class);
                intentlg.putExtra(
                        IntentKey.Phone.getKey(),
                        String.valueOf(PreferenceUtils.get(mContext,
                                "user_forgetpwd_resetpwd_mobile_phone", "")));
                CStartActivity(mContext, intentlg);
                // The Intent is built from stored data before AppUtils.removeUseingAccount runs, then
                // this screen finishes.
                AppUtils.removeUseingAccount(mContext);
                finish();
                break;
            case MSG_ID_Fail:
                mToast.show(msg.getData().getString("msg"));
                break;
            default:
                break;
        }
    }

    @Override
    protected void handleCBroadcast(Context context, Intent intent) {
        super.handleCBroadcast(context, intent);
        String msg = intent.getStringExtra(IntentKey.MSG.getKey());
        String ActionStr = intent.getAction();
        ResponseVO<NoDataBean> mResultRespVo;
        // The message is sent whatever the action is; for other actions it keeps an empty bundle
        // and its what value as obtained.
        Message loadingDataMsg = mBaseHandler.obtainMessage();
        Bundle bundle = new Bundle();

        if (ActionCode.HM_ACTION_Reset_Pwd.getCode()
                .equals(ActionStr)) {
            ResponseParser hmuserRespond = new ResponseParser(
                    context);
            mResultRespVo = new ResponseVO<NoDataBean>();
            mResultRespVo = hmuserRespond.parseNoDataResponse(msg);

            // A null parse result counts as failure, and a failure without a parsed response
            // carries "" as its text.
            if (mResultRespVo != null
                    && mResultRespVo.getStatus() == ResultCode.Success.getCode()) {

                loadingDataMsg.what = MSG_ID_Success;
                bundle.putString("msg", mResultRespVo.getMsg());
            } else {
                loadingDataMsg.what = MSG_ID_Fail;
                bundle.putString("msg", mResultRespVo != null ? mResultRespVo.getMsg() : "");

            }
        }

        // The handler passes the message to handleBaseMessage, where the toast, the screen change
        // and the dismissal take place.
        loadingDataMsg.setData(bundle);
        mBaseHandler.sendMessage(loadingDataMsg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.set_password_finish_btn:
                Submit();
                break;
            case R.id.set_password_edit_del:
                // Clearing the text fires afterTextChanged, which hides this clear button again.
                set_password_edit.setText("");
                break;
            case R.id.set_password_edit_front:
                // The front icon doubles as the show or hide password toggle.
                pwdOnCheckedChangeListener2();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is registered with the AppConfig instance before its layout is set.
        AppConfig.getInstance().addActivity(this);
        setContentView(R.layout.hm_layout_set_password);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key code is read from the event, not from the keyCode argument, and Back never
        // reaches super, so leaving always goes through the dialog.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            return true;
        }
        // Other keys go to super; Back is consumed so the dialog decides.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
