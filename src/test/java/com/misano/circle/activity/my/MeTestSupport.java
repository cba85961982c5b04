package com.misano.circle.activity.my;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.misano.circle.V500.GenderFilter;
import com.misano.circle.V500.PreferenceUtils;

import java.time.Duration;
import java.util.concurrent.Callable;

import server.AppServer;
import server.TestServer;
import server.User;

/** Shared setup of the Me-tab, store and settings tests: a logged-in account on the test server, waiting, clicking. */
public final class MeTestSupport {
    private static int accounts;

    private MeTestSupport() {
    }

    /** A new account on the server, logged in on this device as LoginActivity leaves it (uid and login token). */
    public static User loggedIn(Context context, AppServer server, String sex) {
        User user = server.store.createUser(String.valueOf(13700001000L + ++accounts), "secret1");
        user.nickname = "小明";
        user.sex = sex == null ? GenderFilter.Boy.getKey() : sex;
        String token = server.store.newLoginToken(user);
        PreferenceUtils.put(context, "user_use_uid", user.uid);
        PreferenceUtils.put(context, "login_token", token);
        PreferenceUtils.put(context, "user_use_sex", user.sex);
        return user;
    }

    public static AppServer server() throws Exception {
        return TestServer.get();
    }

    /** Idles the main looper until the condition holds (server replies arrive on other threads), at most 5 s. */
    public static void await(String what, Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); // delayed posts come due too
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        assertTrue("timed out waiting for " + what, condition.call());
    }

    /** A user's tap: AppUtils.isDoubleClick drops a click within 500 ms of the previous one. */
    public static void tap(View view) throws InterruptedException {
        Thread.sleep(510);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
