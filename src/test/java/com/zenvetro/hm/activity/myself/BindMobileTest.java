/*
 * Drives the mobile-binding screen under Robolectric against the in-process test server. setUp
 * makes a server user with no mobile or password but a WeChat id, gives it a login token, and
 * writes the uid, the token and the WX login way into preferences, so the screen starts as a
 * WeChat session. Each test opens the screen, types into fields and taps, using nextToast to
 * capture the toast a step raises. Assertions then read the next started activity, the preferences
 * and the server's own User object, whose fields the server changes.
 */
package com.zenvetro.hm.activity.myself;

import static com.zenvetro.hm.activity.Screens.click;
import static com.zenvetro.hm.activity.Screens.nextToast;
import static com.zenvetro.hm.activity.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.misano.circle.V500.IntentKey;
import com.misano.circle.V500.LoginPlatform;
import com.misano.circle.V500.PageCode;
import com.misano.circle.V500.PreferenceUtils;
import com.misano.yuanquan.R;
import com.zenvetro.hm.activity.Screens;
import com.zenvetro.hm.activity.main.MainFragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;
import server.TestServer;
import server.User;

/** A WeChat account without a mobile binds one, opened as the start's route opens it. */
@RunWith(RobolectricTestRunner.class)
public class BindMobileTest {
    private Application app;
    private AppServer server;
    private User user;

    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
        app = RuntimeEnvironment.getApplication();
        // Both nulls leave mobile and password unset, which the check and refusal tests rely on
        // when they assert that mobile is still null.
        user = server.store.createUser(null, null);
        user.wx = "wx_" + user.uid;
        // Must run before the token is written to preferences, since it is what fills user.token.
        server.store.newLoginToken(user);
        PreferenceUtils.put(app, "user_use_uid", user.uid);
        PreferenceUtils.put(app, "login_token", user.token);
        PreferenceUtils.put(app, "user_LoginWay", LoginPlatform.WX.getValue());
    }

    private BindMobileActivity open() {
        Intent intent = new Intent(app, BindMobileActivity.class);
        intent.putExtra(IntentKey.Pageid.getKey(), PageCode.StartQQActivity.getCode());
        return Screens.start(BindMobileActivity.class, intent);
    }

    @Test
    public void codeFromTheServerBindsTheMobile() throws Exception {
        final BindMobileActivity bind = open();
        type(bind, R.id.register_edit, "13944440001");
        // The tap asks the server for a code; waiting for its toast makes sure the store holds the
        // code before it is read below.
        nextToast(() -> click(bind, R.id.msg_verify_agin_layout));
        type(bind, R.id.register_edit_pwd, "secret1");
        // The code is taken from the server's store rather than from the screen.
        type(bind, R.id.msg_verify_edit, server.store.lastCode("13944440001"));

        assertEquals("绑定成功", nextToast(() -> click(bind, R.id.submit_btn)));

        // On success the screen moves on to the main activity and records the binding in
        // preferences, and the server has stored both the mobile and the password that were typed.
        assertEquals(MainFragmentActivity.class.getName(), shadowOf(bind).getNextStartedActivity().getComponent().getClassName());
        assertEquals(true, PreferenceUtils.get(app, "user_isBindMobile", false));
        assertEquals("13944440001", user.mobile);
        assertEquals("secret1", user.password);
    }

    @Test
    public void fieldsAreCheckedBeforeSending() throws Exception {
        final BindMobileActivity bind = open();
        Screens.Step submit = () -> click(bind, R.id.submit_btn);
        type(bind, R.id.register_edit, "13944440002");

        // With only a mobile typed, the password check fires first; once a password is added, the
        // missing code is reported, and nothing reaches the server.
        assertEquals(app.getString(R.string.hm_pwd_nodata), nextToast(submit));
        type(bind, R.id.register_edit_pwd, "secret2");
        assertEquals(app.getString(R.string.hm_msg_verify_code_nodata), nextToast(submit));
        assertNull(user.mobile);
    }

    @Test
    public void mobileOfAnotherAccountIsRefused() throws Exception {
        server.store.createUser("13944440003", "other3");
        final BindMobileActivity bind = open();
        type(bind, R.id.register_edit, "13944440003");

        assertEquals("该手机号已注册", nextToast(() -> click(bind, R.id.msg_verify_agin_layout)));
        // No code was issued for a number another account already owns.
        assertNull(server.store.lastCode("13944440003"));
    }
}
