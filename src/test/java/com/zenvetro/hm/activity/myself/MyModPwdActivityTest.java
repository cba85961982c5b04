/*
 * Tests the password change screen against the server for a user logged in by MeTestSupport, whose
 * password starts as secret1. submit fills the old, new and repeated fields and taps submit. Local
 * checks raise their toast at once, while the server's reply is awaited by polling the latest
 * toast text. The server's User then shows whether the password changed.
 */
package com.zenvetro.hm.activity.myself;

import static com.misano.circle.activity.my.MeTestSupport.await;
import static com.misano.circle.activity.my.MeTestSupport.loggedIn;
import static com.misano.circle.activity.my.MeTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.misano.circle.activity.my.MeTestSupport;
import com.misano.yuanquan.R;
import com.zenvetro.hm.activity.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import server.AppServer;
import server.User;

/** Changing the password on the server, then logging in again. */
@RunWith(RobolectricTestRunner.class)
public class MyModPwdActivityTest {
    private AppServer server;
    private User me;
    private MyModPwdActivity activity;

    @Before
    public void setUp() throws Exception {
        server = MeTestSupport.server();
        me = loggedIn(RuntimeEnvironment.getApplication(), server, null);
        activity = Robolectric.buildActivity(MyModPwdActivity.class).setup().get();
    }

    private void submit(String old, String newPwd, String again) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.old_edit)).setText(old);
        ((EditText) activity.findViewById(R.id.new_edit)).setText(newPwd);
        ((EditText) activity.findViewById(R.id.again_new_edit)).setText(again);
        // The tap comes after all three fields are set, so the submit sees the new values.
        tap(activity.findViewById(R.id.submit_btn));
    }

    /**
     * Polled because the toast follows the server's asynchronous reply.
     */
    private void awaitToast(final String text) throws Exception {
        await("toast " + text, new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void theNewPasswordIsSetAndLoginOpens() throws Exception {
        submit("secret1", "newpass9", "newpass9");

        awaitToast(activity.getString(R.string.hm_setting_modpwd_newpwd_success));
        assertEquals("newpass9", me.password);
        // After the change, the screen starts the login screen so the user logs in again.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aWrongOldPasswordShowsTheServerText() throws Exception {
        submit("wrong00", "newpass9", "newpass9");

        // The toast shows the server's own error text, and the password stays unchanged.
        awaitToast("原密码错误");
        assertEquals("secret1", me.password);
    }

    @Test
    public void theFormChecksAnEmptyOldAShortAndADifferentRepeat() throws Exception {
        submit("", "newpass9", "newpass9");
        // No await is needed here: these checks run on the device, so the toast is already shown
        // when the tap returns.
        assertEquals(activity.getString(R.string.hm_setting_modpwd_old_hint), ShadowToast.getTextOfLatestToast());
        submit("secret1", "abc", "abc");
        // The template's # is replaced by 6, the minimum length; abc has only 3 characters.
        assertEquals(activity.getString(R.string.hm_pwd_is6).replace("#", "6"), ShadowToast.getTextOfLatestToast());
        submit("secret1", "newpass9", "newpass8");
        assertEquals(activity.getString(R.string.hm_setting_modpwd_newpwd_fail), ShadowToast.getTextOfLatestToast());
        assertEquals("secret1", me.password);
    }
}
