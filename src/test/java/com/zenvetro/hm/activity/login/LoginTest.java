/*
 * Robolectric tests of LoginActivity run against the shared TestServer. Each test creates its own
 * phone account in server.store, types into the phone and password fields through Screens.type,
 * taps submit, then checks the toast, the started activity and the login values kept in
 * preferences. A successful login leads to the main screen. An account with no profile goes to the
 * profile step, and input that fails local checks is refused before anything is sent.
 */
package com.zenvetro.hm.activity.login;

import static com.zenvetro.hm.activity.Screens.click;
import static com.zenvetro.hm.activity.Screens.nextToast;
import static com.zenvetro.hm.activity.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.misano.circle.V500.GenderFilter;
import com.misano.circle.V500.IntentKey;
import com.misano.circle.V500.PageCode;
import com.misano.circle.V500.PreferenceUtils;
import com.misano.yuanquan.R;
import com.zenvetro.hm.activity.Screens;
import com.zenvetro.hm.activity.main.MainFragmentActivity;
import com.zenvetro.hm.activity.register.RegisterUserInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;
import server.TestServer;
import server.User;

/** Log in with phone and password, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private Application app;
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
        app = RuntimeEnvironment.getApplication();
    }

    private LoginActivity open() {
        // The activity is started through Screens.start with an explicit intent and no extras.
        return Screens.start(LoginActivity.class, new Intent(app, LoginActivity.class));
    }

    @Test
    public void phoneAndPasswordLogIn() throws Exception {
        User user = server.store.createUser("13911110001", "secret1");
        user.nickname = "小明";
        user.sex = GenderFilter.Boy.getKey();
        LoginActivity login = open();
        // The phone is typed with a space and a hyphen, yet the login succeeds, so the screen must
        // reduce it to 13911110001 before sending.
        type(login, R.id.phone_edit, "139 1111-0001");
        type(login, R.id.pwd_edit, "secret1");

        click(login, R.id.submit_btn);

        Intent next = Screens.nextStarted(login);
        assertEquals(MainFragmentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(app.getString(R.string.hm_login_sucess), ShadowToast.getTextOfLatestToast());
        // The default of -1L makes a missing uid fail instead of matching a zero value.
        assertEquals(user.uid, PreferenceUtils.get(app, "user_use_uid", -1L));
        assertEquals(user.token, PreferenceUtils.get(app, "login_token", ""));
        assertEquals("小明", PreferenceUtils.get(app, "user_use_nickname", ""));
    }

    @Test
    public void thePasswordIsNotWrittenToPreferencesWhileLoggingIn() throws Exception {
        server.store.createUser("13911110005", "secret5");
        LoginActivity login = open();
        type(login, R.id.phone_edit, "13911110005");
        type(login, R.id.pwd_edit, "secret5");

        // The sleep and a direct performClick stand in for Screens.click, so the next assertion
        // runs before the reply is handled.
        Thread.sleep(510);
        login.findViewById(R.id.submit_btn).performClick();
        // the reply has not been handled yet: what the login keeps on the device while it waits
        assertEquals("", PreferenceUtils.get(app, "user_login_pwd", ""));
        // Waiting for the started screen lets the login finish before the test ends.
        Screens.nextStarted(login);
    }

    @Test
    public void accountWithoutProfileGoesOnToTheProfileStep() throws Exception {
        // No nickname or sex is set on this account, so the login goes on to
        // RegisterUserInfoActivity with LoginActivity's page code.
        server.store.createUser("13911110002", "secret2");
        LoginActivity login = open();
        type(login, R.id.phone_edit, "13911110002");
        type(login, R.id.pwd_edit, "secret2");

        click(login, R.id.submit_btn);

        Intent next = Screens.nextStarted(login);
        assertEquals(RegisterUserInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(PageCode.LoginActivity.getCode(), next.getIntExtra(IntentKey.Pageid.getKey(), 0));
    }

    @Test
    public void fieldsAreCheckedBeforeSending() throws Exception {
        final LoginActivity login = open();
        Screens.Step submit = () -> click(login, R.id.submit_btn);

        // The checks run in order: empty phone, a seven-digit phone, empty password, then a
        // five-character password under the six minimum; each yields its toast and nothing is
        // started.
        assertEquals(app.getString(R.string.hm_phone_nodata), nextToast(submit));
        type(login, R.id.phone_edit, "1391111");
        assertEquals(app.getString(R.string.hm_phone_error), nextToast(submit));
        type(login, R.id.phone_edit, "13911110003");
        assertEquals(app.getString(R.string.hm_pwd_nodata), nextToast(submit));
        type(login, R.id.pwd_edit, "12345");
        assertEquals("密码不能少于6位", nextToast(submit));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void wrongPasswordShowsTheServersAnswer() throws Exception {
        server.store.createUser("13911110004", "secret4");
        final LoginActivity login = open();
        type(login, R.id.phone_edit, "13911110004");
        type(login, R.id.pwd_edit, "wrong44");

        // The server's refusal is shown as is, and the password is still not kept in preferences.
        assertEquals("手机号或密码错误", nextToast(() -> click(login, R.id.submit_btn)));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", PreferenceUtils.get(app, "user_login_pwd", ""));
    }
}
