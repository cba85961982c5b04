/*
 * Fills RegisterActivity's phone, code and password fields against the shared test server. The
 * main path requests a code, reads it back from the server, and expects the profile step plus a
 * pending registration under the saved verify token. The other cases check that an empty phone or
 * an empty code is stopped by a toast, that a wrong code is refused, and that an already
 * registered phone is offered login in a dialog.
 */
package com.zenvetro.hm.activity.register;

import static com.zenvetro.hm.activity.Screens.click;
import static com.zenvetro.hm.activity.Screens.nextToast;
import static com.zenvetro.hm.activity.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.misano.circle.V500.PreferenceUtils;
import com.misano.yuanquan.R;
import com.zenvetro.hm.activity.Screens;
import com.zenvetro.hm.activity.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import server.AppServer;
import server.TestServer;

/** Register step 1 (phone, SMS code the server issues, password), against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    private Application app;
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
        app = RuntimeEnvironment.getApplication();
    }

    private RegisterActivity open() {
        // Each test opens a new screen with a phone number of its own, since the server is shared.
        return Screens.start(RegisterActivity.class, new Intent(app, RegisterActivity.class));
    }

    @Test
    public void codeFromTheServerAndPasswordLeadToTheProfileStep() throws Exception {
        final RegisterActivity register = open();
        type(register, R.id.phone_edit, "13922220001");

        String sent = nextToast(() -> click(register, R.id.msg_verify_agin_layout));

        // The sent toast is the app name, the hint text and the phone, joined with nothing between
        // them.
        assertEquals(app.getString(R.string.hm_app_name) + app.getString(R.string.hm_msg_verify_hint1) + "13922220001", sent);
        TextView countdown = (TextView) register.findViewById(R.id.msg_verify_agin_time);
        assertEquals(View.VISIBLE, countdown.getVisibility());
        // The countdown is visible at once and still reads 59s, since the clock has not been moved
        // since the send.
        assertEquals("59s", countdown.getText().toString());
        String code = server.store.lastCode("13922220001");
        type(register, R.id.msg_verify_edit, code);
        type(register, R.id.pwd_edit, "secret1");

        click(register, R.id.submit_btn);

        Intent next = Screens.nextStarted(register);
        assertEquals(RegisterUserInfoActivity.class.getName(), next.getComponent().getClassName());
        String token = (String) PreferenceUtils.get(app, "verify_token", "");
        assertEquals("13922220001", server.store.takeRegistration(token)[0]);
    }

    @Test
    public void fieldsAreCheckedBeforeSending() throws Exception {
        final RegisterActivity register = open();

        // With no phone typed, the resend tap stops at the phone toast.
        assertEquals(app.getString(R.string.hm_phone_nodata), nextToast(() -> click(register, R.id.msg_verify_agin_layout)));
        type(register, R.id.phone_edit, "13922220002");
        type(register, R.id.pwd_edit, "secret2");
        assertEquals(app.getString(R.string.hm_msg_verify_code_nodata), nextToast(() -> click(register, R.id.submit_btn)));
        // No code exists for this phone, because the only resend tap came before it was typed.
        assertNull(server.store.lastCode("13922220002"));
    }

    @Test
    public void wrongCodeIsRefused() throws Exception {
        final RegisterActivity register = open();
        type(register, R.id.phone_edit, "13922220003");
        nextToast(() -> click(register, R.id.msg_verify_agin_layout));
        // Picks a six-digit code certain to differ from the one issued: 111111 if the server sent
        // 000000, otherwise 000000.
        type(register, R.id.msg_verify_edit, "000000".equals(server.store.lastCode("13922220003")) ? "111111" : "000000");
        type(register, R.id.pwd_edit, "secret3");

        assertEquals("验证码错误或已过期", nextToast(() -> click(register, R.id.submit_btn)));
        // Nothing was started, so the screen stays on step 1.
        assertNull(shadowOf(register).getNextStartedActivity());
    }

    @Test
    public void registeredPhoneIsSentToLogIn() throws Exception {
        server.store.createUser("13922220004", "secret4");
        final RegisterActivity register = open();
        type(register, R.id.phone_edit, "13922220004");

        click(register, R.id.msg_verify_agin_layout);
        String message = app.getString(R.string.hm_register_phone_have);
        // The dialog comes after the server's reply, so this waits until the latest alert carries
        // the already-registered message.
        Screens.waitUntil(message, () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && message.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the button's work run before the started screen is read.
        Screens.idleFor(10);
        Intent next = shadowOf(register).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
