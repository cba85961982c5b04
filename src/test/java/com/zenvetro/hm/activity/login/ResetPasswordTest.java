/*
 * Robolectric tests of ResetPwd1Activity against the shared TestServer, with the phone and
 * LoginActivity's page code passed in as extras. Requesting a code makes the server issue one that
 * server.store.lastCode reads back. The test types that code and the new password twice and
 * submits, and a success sends the user to the login screen with the phone. Local checks run
 * before sending, and an unknown phone leads through a dialog to registration.
 */
package com.zenvetro.hm.activity.login;

import static com.zenvetro.hm.activity.Screens.click;
import static com.zenvetro.hm.activity.Screens.nextToast;
import static com.zenvetro.hm.activity.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;

import com.misano.circle.V500.IntentKey;
import com.misano.circle.V500.PageCode;
import com.misano.yuanquan.R;
import com.zenvetro.hm.activity.Screens;
import com.zenvetro.hm.activity.register.RegisterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import server.AppServer;
import server.TestServer;
import server.User;

/** Reset a forgotten password (phone, SMS code, new password twice), as the login screen opens it. */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest {
    private Application app;
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
        app = RuntimeEnvironment.getApplication();
    }

    private ResetPwd1Activity open(String phone) {
        Intent intent = new Intent(app, ResetPwd1Activity.class);
        intent.putExtra(IntentKey.Phone.getKey(), phone);
        intent.putExtra(IntentKey.Pageid.getKey(), PageCode.LoginActivity.getCode());
        // The phone and the page code go in as extras, the way the login screen opens this one.
        return Screens.start(ResetPwd1Activity.class, intent);
    }

    @Test
    public void newPasswordIsSetAndLoginOpensWithThePhone() throws Exception {
        User user = server.store.createUser("13933330001", "oldpass1");
        final ResetPwd1Activity reset = open("13933330001");
        // The code request's toast is discarded; waiting for it only ensures the server has issued
        // the code that lastCode then reads.
        nextToast(() -> click(reset, R.id.msg_verify_agin_layout));
        type(reset, R.id.msg_verify_edit, server.store.lastCode("13933330001"));
        type(reset, R.id.pwd_edit, "newpass1");
        type(reset, R.id.again_pwd_edit, "newpass1");

        assertEquals("密码重置成功", nextToast(() -> click(reset, R.id.submit_btn)));

        Intent next = shadowOf(reset).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13933330001", next.getStringExtra(IntentKey.Phone.getKey()));
        // The server's user object holds the new password after the reset.
        assertEquals("newpass1", user.password);
    }

    @Test
    public void fieldsAreCheckedBeforeSending() throws Exception {
        final ResetPwd1Activity reset = open("13933330002");
        Screens.Step submit = () -> click(reset, R.id.submit_btn);

        // The empty code is refused first; with a code typed, the mismatch of newpass2 and
        // newpass3 is refused next, so the code 123456 is never checked by the server.
        assertEquals(app.getString(R.string.hm_msg_verify_code_nodata), nextToast(submit));
        type(reset, R.id.msg_verify_edit, "123456");
        type(reset, R.id.pwd_edit, "newpass2");
        type(reset, R.id.again_pwd_edit, "newpass3");
        assertEquals(app.getString(R.string.hm_setting_modpwd_newpwd_fail), nextToast(submit));
        assertNull(shadowOf(reset).getNextStartedActivity());
    }

    @Test
    public void unknownPhoneIsSentToRegister() throws Exception {
        ResetPwd1Activity reset = open("13933330003");

        click(reset, R.id.msg_verify_agin_layout);
        String message = app.getString(R.string.hm_register_phone_nohave);
        // For an unknown phone the server's answer appears in an alert dialog, so the poll waits
        // until the latest dialog carries that message.
        Screens.waitUntil(message, () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && message.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button leads to registration; idleFor(10) gives the screen time to start it
        // before the check.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idleFor(10);
        assertEquals(RegisterActivity.class.getName(), shadowOf(reset).getNextStartedActivity().getComponent().getClassName());
    }
}
