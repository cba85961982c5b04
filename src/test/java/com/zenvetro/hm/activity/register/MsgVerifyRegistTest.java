/*
 * Saves the register phone and password where step 1 leaves them and opens the verify screen in
 * the Regist scene. It then requests the server's code and types it. The test checks that the
 * profile screen follows, and that the server's pending registration under the saved verify token
 * holds that phone and password.
 */
package com.zenvetro.hm.activity.register;

import static com.zenvetro.hm.activity.Screens.click;
import static com.zenvetro.hm.activity.Screens.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.misano.circle.V500.IntentKey;
import com.misano.circle.V500.PreferenceUtils;
import com.misano.circle.V500.VerifyCodeScene;
import com.misano.yuanquan.R;
import com.zenvetro.hm.activity.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;
import server.TestServer;

/** Register scene: the code is checked with the saved mobile and password, and the profile step follows. */
@RunWith(RobolectricTestRunner.class)
public class MsgVerifyRegistTest {

    @Test
    public void checkedCodeStartsTheRegistrationAndOpensTheProfile() throws Exception {
        AppServer server = TestServer.get();
        Application app = RuntimeEnvironment.getApplication();
        PreferenceUtils.put(app, "user_register_mobile_phone", "13944449301");
        PreferenceUtils.put(app, "user_register_pwd", "regpass1");
        Intent intent = new Intent(app, MsgVerifyActivity.class);
        intent.putExtra(IntentKey.Type.getKey(), VerifyCodeScene.Regist.getValue());
        MsgVerifyActivity verify = Screens.start(MsgVerifyActivity.class, intent);
        // 61 s on the looper's clock end the opening countdown, so the resend tap is taken.
        Screens.idleFor(61000);
        click(verify, R.id.msg_verify_agin_layout);
        // No toast is read here, so the test waits until the server itself has issued a code.
        Screens.waitUntil("the code sent", () -> server.store.lastCode("13944449301") != null);
        type(verify, R.id.msg_verify_edit, server.store.lastCode("13944449301"));
        click(verify, R.id.submit_btn);

        Intent next = Screens.nextStarted(verify);
        assertEquals(RegisterUserInfoActivity.class.getName(), next.getComponent().getClassName());
        String token = (String) PreferenceUtils.get(app, "verify_token", "");
        // takeRegistration maps the token the app saved to the mobile and password the server
        // received.
        assertArrayEquals(new String[]{"13944449301", "regpass1"}, server.store.takeRegistration(token));
    }
}
