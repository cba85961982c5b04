/*
 * Robolectric tests of SetPhoneActivity and SetPasswordActivity against the shared TestServer. The
 * phone screen requests an SMS code for a registered number, checks the typed code and starts the
 * password screen. The password screen sets the new password and opens the login screen with the
 * phone.
 */
package com.zenvetro.hm.activity.login;

import static com.zenvetro.hm.activity.Screens.click;
import static com.zenvetro.hm.activity.Screens.nextToast;
import static com.zenvetro.hm.activity.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.misano.circle.V500.IntentKey;
import com.misano.yuanquan.R;
import com.zenvetro.hm.activity.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;
import server.TestServer;
import server.User;

/** The old two-step reset, phone and SMS code on SetPhoneActivity, then the new password on SetPasswordActivity. */
@RunWith(RobolectricTestRunner.class)
public class SetPhoneActivityTest {
    private Application app;
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
        app = RuntimeEnvironment.getApplication();
    }

    private SetPhoneActivity open() {
        return Screens.start(SetPhoneActivity.class, new Intent(app, SetPhoneActivity.class));
    }

    @Test
    public void phoneAndCodeThenNewPassword() throws Exception {
        User user = server.store.createUser("13955550001", "oldpass1");
        final SetPhoneActivity phone = open();
        type(phone, R.id.set_phone_edit, "13955550001");
        // The code request's toast must mention the phone number it was sent to.
        assertTrue(nextToast(() -> click(phone, R.id.msg_verify_agin_layout)).contains("13955550001"));
        type(phone, R.id.msg_verify_edit, server.store.lastCode("13955550001"));
        click(phone, R.id.set_phone_next_btn);

        Intent next = Screens.nextStarted(phone);
        assertEquals(SetPasswordActivity.class.getName(), next.getComponent().getClassName());
        // The password screen is built from the intent the phone screen started, so any extras it
        // added arrive.
        final SetPasswordActivity password = Screens.start(SetPasswordActivity.class, next);
        type(password, R.id.set_password_edit, "newpass1");
        assertEquals("密码重置成功", nextToast(() -> click(password, R.id.set_password_finish_btn)));
        Intent login = shadowOf(password).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("13955550001", login.getStringExtra(IntentKey.Phone.getKey()));
        assertEquals("newpass1", user.password);
    }

    @Test
    public void badPhoneUnknownPhoneAndWrongCodeAreRefused() throws Exception {
        server.store.createUser("13955550002", "oldpass2");
        final SetPhoneActivity phone = open();
        Screens.Step askCode = () -> click(phone, R.id.msg_verify_agin_layout);

        type(phone, R.id.set_phone_edit, "12345");
        // "12345" fails the local format check before anything is sent.
        assertEquals(app.getString(R.string.hm_phone_error), nextToast(askCode));
        type(phone, R.id.set_phone_edit, "13955550009");
        // A well-formed but unregistered number is refused by the server.
        assertEquals("该手机号未注册", nextToast(askCode));
        type(phone, R.id.set_phone_edit, "13955550002");
        // A registered number gets a code, but "0000" is then refused, and no screen is started.
        nextToast(askCode);
        type(phone, R.id.msg_verify_edit, "0000");
        assertEquals("验证码错误或已过期", nextToast(() -> click(phone, R.id.set_phone_next_btn)));
        assertNull(shadowOf(phone).getNextStartedActivity());
    }
}
