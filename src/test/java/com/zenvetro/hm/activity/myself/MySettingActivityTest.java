/*
 * Runs the settings screen against the test server with a logged-in user. The update test
 * publishes a newer version on the server, taps the update row and waits for the dialog. The
 * logout test confirms an alert, then checks the stored uid and the next screen. The last test
 * checks which screens two rows start. After every test, the published version is reset.
 */
package com.zenvetro.hm.activity.myself;

import static com.misano.circle.activity.my.MeTestSupport.await;
import static com.misano.circle.activity.my.MeTestSupport.loggedIn;
import static com.misano.circle.activity.my.MeTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.misano.circle.V500.DefaultValues;
import com.misano.circle.V500.PreferenceUtils;
import com.misano.circle.activity.my.MeTestSupport;
import com.misano.yuanquan.R;
import com.zenvetro.hm.activity.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import server.AppServer;

/** Settings: check for an update, log out, and the rows that open the password and sound screens. */
@RunWith(RobolectricTestRunner.class)
public class MySettingActivityTest {
    private AppServer server;
    private MySettingActivity activity;

    @Before
    public void setUp() throws Exception {
        server = MeTestSupport.server();
        loggedIn(RuntimeEnvironment.getApplication(), server, null);
        activity = Robolectric.buildActivity(MySettingActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.store.publishVersion(0, null, null, null, null, false); // no newer version for later tests
    }

    @Test
    public void aNewerVersionIsOfferedInADialog() throws Exception {
        // Publishes version 99 named 2.0.0, with its notes given as one string separated by
        // semicolons.
        server.store.publishVersion(99, "2.0.0", "http://127.0.0.1/files/yuanquan-2.0.0.apk", "5M", "更快;更稳", false);

        tap(activity.findViewById(R.id.update_layout));

        // The dialog only appears after the server answers, so the wait looks for a latest dialog
        // that holds the version-name view rather than for any dialog.
        await("update dialog", new Callable<Boolean>() {
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.findViewById(R.id.version_name) != null;
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("2.0.0", ((TextView) dialog.findViewById(R.id.version_name)).getText().toString());
        // The notes are split at each semicolon and every part ends with a newline: 更快;更稳 becomes
        // 更快, newline, 更稳, newline, trailing newline included.
        assertEquals("更快\n更稳\n", ((TextView) dialog.findViewById(R.id.update_content)).getText().toString());
        // The settings row itself also shows the newer version's name.
        assertEquals("2.0.0", ((TextView) activity.findViewById(R.id.update_td)).getText().toString());
    }

    @Test
    public void logOutClearsTheAccountAndOpensLogin() throws Exception {
        tap(activity.findViewById(R.id.exituser_button));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.hm_setting_exituser_confim), shadowOf(confirm).getMessage().toString());

        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the confirm click posted to the main looper, so the login screen has been
        // started and the uid cleared before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Logout leaves no stored uid: reading it with the default as fallback returns that
        // default.
        assertEquals(DefaultValues.Default.getValue(),
                PreferenceUtils.get(activity, "user_use_uid", DefaultValues.Default.getValue()));
    }

    @Test
    public void rowsOpenChangePasswordAndSound() throws Exception {
        tap(activity.findViewById(R.id.modpwd_layout));
        assertEquals(MyModPwdActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        tap(activity.findViewById(R.id.voice_layout));
        assertEquals(MySettingVoiceActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Opening the two screens leaves the settings screen open underneath.
        assertFalse(activity.isFinishing());
    }
}
