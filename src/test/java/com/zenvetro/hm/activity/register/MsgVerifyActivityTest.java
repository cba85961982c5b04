/*
 * Opens the verify screen in the forgotten-password scene for a phone saved where the earlier step
 * would leave it, lets the countdown run out, and requests a code that the server records. The
 * right code must lead to ResetPwd2, whose accepted password reaches the server's user and leads
 * back to login carrying the phone. An empty or wrong code, or a short new password, must stay on
 * its screen with its toast.
 */
package com.zenvetro.hm.activity.register;

import static com.zenvetro.hm.activity.Screens.click;
import static com.zenvetro.hm.activity.Screens.nextToast;
import static com.zenvetro.hm.activity.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.misano.circle.V500.IntentKey;
import com.misano.circle.V500.PreferenceUtils;
import com.misano.circle.V500.VerifyCodeScene;
import com.misano.yuanquan.R;
import com.zenvetro.hm.activity.Screens;
import com.zenvetro.hm.activity.login.LoginActivity;
import com.zenvetro.hm.activity.login.ResetPwd2Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;
import server.TestServer;
import server.User;

/** The reset's code check (the code sent again once the countdown ends), then the new password on ResetPwd2. */
@RunWith(RobolectricTestRunner.class)
public class MsgVerifyActivityTest {
    private Application app;
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        // All tests share one server, so each test uses its own phone number.
        server = TestServer.get();
        app = RuntimeEnvironment.getApplication();
    }

    private MsgVerifyActivity open(String phone) {
        PreferenceUtils.put(app, "user_forgetpwd_resetpwd_mobile_phone", phone);
        Intent intent = new Intent(app, MsgVerifyActivity.class);
        intent.putExtra(IntentKey.Type.getKey(), VerifyCodeScene.ForgetPwd_ResetPwd.getValue());
        MsgVerifyActivity verify = Screens.start(MsgVerifyActivity.class, intent);
        // Moves the looper's clock 61 s so the countdown is over before any test taps resend.
        Screens.idleFor(61000);
        return verify;
    }

    @Test
    public void checkedCodeLeadsToTheNewPassword() throws Exception {
        User user = server.store.createUser("13944449001", "oldpass1");
        final MsgVerifyActivity verify = open("13944449001");
        assertEquals(app.getString(R.string.hm_msg_verify_hint_sms),
                nextToast(() -> click(verify, R.id.msg_verify_agin_layout)));
        // The code typed is the one the server issued for this phone in reply to the tap above.
        type(verify, R.id.msg_verify_edit, server.store.lastCode("13944449001"));
        click(verify, R.id.submit_btn);

        Intent next = Screens.nextStarted(verify);
        assertEquals(ResetPwd2Activity.class.getName(), next.getComponent().getClassName());
        // ResetPwd2 is started from the same intent the verify screen sent, so any extras it
        // carried are used.
        final ResetPwd2Activity reset = Screens.start(ResetPwd2Activity.class, next);
        type(reset, R.id.pwd_edit, "newpass1");
        assertEquals("密码重置成功", nextToast(() -> click(reset, R.id.submit_btn)));
        Intent login = shadowOf(reset).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("13944449001", login.getStringExtra(IntentKey.Phone.getKey()));
        // The server's user object itself now holds the new password.
        assertEquals("newpass1", user.password);
    }

    @Test
    public void emptyOrWrongCodeStaysOnTheCheck() throws Exception {
        server.store.createUser("13944440002", "oldpass2");
        final MsgVerifyActivity verify = open("13944440002");
        // A code is requested first so that the wrong code below is checked against a live one.
        // Its toast is not asserted.
        nextToast(() -> click(verify, R.id.msg_verify_agin_layout));

        assertEquals(app.getString(R.string.hm_msg_verify_code_nodata), nextToast(() -> click(verify, R.id.submit_btn)));
        type(verify, R.id.msg_verify_edit, "0000");
        assertEquals("验证码错误或已过期", nextToast(() -> click(verify, R.id.submit_btn)));
        assertNull(shadowOf(verify).getNextStartedActivity());
    }

    @Test
    public void shortNewPasswordIsRefusedBeforeSending() throws Exception {
        PreferenceUtils.put(app, "user_forgetpwd_resetpwd_mobile_phone", "13944440003");
        final ResetPwd2Activity reset = Screens.start(ResetPwd2Activity.class, new Intent(app, ResetPwd2Activity.class));
        type(reset, R.id.pwd_edit, "abc");
        // The string has a # placeholder for the minimum length, filled with 6 here. "abc" has 3
        // characters.
        assertEquals(app.getString(R.string.hm_pwd_is6).replace("#", "6"), nextToast(() -> click(reset, R.id.submit_btn)));
        // No screen was started, which shows the short password never got past this screen.
        assertNull(shadowOf(reset).getNextStartedActivity());
    }
}
