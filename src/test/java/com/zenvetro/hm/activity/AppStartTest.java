/*
 * Starts SplashActivity with preferences stored by each test and checks which activity it opens
 * next. launch drives one start: it builds the splash, lets its delayed work and the server's
 * reply arrive, takes the started intent, and destroys the splash before returning. The second
 * test adds preferences between launches, so each launch reads what the earlier puts left.
 */
package com.zenvetro.hm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.misano.circle.V500.AppUtils;
import com.misano.circle.V500.GenderFilter;
import com.misano.circle.V500.IntentKey;
import com.misano.circle.V500.LoginPlatform;
import com.misano.circle.V500.PageCode;
import com.misano.circle.V500.PreferenceUtils;
import com.misano.circle.V500.SysCodeCache;
import com.zenvetro.hm.activity.guide.ViewPagerActivity;
import com.zenvetro.hm.activity.login.LoginActivity;
import com.zenvetro.hm.activity.main.MainFragmentActivity;
import com.zenvetro.hm.activity.myself.BindMobileActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import server.TestServer;

/**
 * The app's start: the launcher activity, against the replacement server run in-process, takes the route the
 * stored state calls for. The first test is also the README's start command: it prints the screen reached and draws
 * it to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Called for its effect, so the server is running before any screen sends a request; the
        // returned value is not kept.
        TestServer.get();
        app = RuntimeEnvironment.getApplication();
    }

    /** Starts the launcher activity and lets it settle: its 200 ms handler, then the system-code reply. */
    private Intent launch() throws Exception {
        ActivityController<SplashActivity> splash =
                Robolectric.buildActivity(SplashActivity.class, new Intent(app, SplashActivity.class)).setup();
        // Advancing 200 ms fires the splash handler; nextStarted then waits for the screen that
        // the reply leads to.
        Screens.idleFor(200);
        Intent next = Screens.nextStarted(splash.get());
        assertTrue("the splash screen closes", splash.get().isFinishing());
        // The splash is taken through its whole lifecycle, so each launch ends with no live splash
        // left behind.
        splash.pause().stop().destroy();
        return next;
    }

    @Test
    public void firstRunOpensTheGuide() throws Exception {
        Intent next = launch();

        assertEquals(ViewPagerActivity.class.getName(), next.getComponent().getClassName());
        // Reading the cached system-code map as a string and finding "status" shows that the reply
        // was stored.
        assertTrue("the system codes are cached", String.valueOf(SysCodeCache.get(app, "Key_syscodemap", "")).contains("status"));
        Activity guide = Screens.start(ViewPagerActivity.class, next);
        // The guide gets a second of looper time for its own delayed work before it is drawn.
        Screens.idleFor(1000);
        File png = Screens.png(guide, "target/start.png");
        System.out.println("[start] SplashActivity -> " + Screens.describe(guide) + "\n[start] picture: " + png.getAbsolutePath());
    }

    @Test
    public void storedStateChoosesTheRoute() throws Exception {
        // Storing the current version name and is_first_enter false makes this a later run, so
        // with no user stored the route is the login screen.
        PreferenceUtils.put(app, "version_name", AppUtils.getVersionName(app));
        PreferenceUtils.put(app, "is_first_enter", false);
        assertEquals(LoginActivity.class.getName(), launch().getComponent().getClassName());

        // Adding a user id and the mobile login way leads straight to the main screen.
        PreferenceUtils.put(app, "user_use_uid", 10001L);
        PreferenceUtils.put(app, "user_LoginWay", LoginPlatform.Mobile.getValue());
        assertEquals(MainFragmentActivity.class.getName(), launch().getComponent().getClassName());

        // The same user with the WeChat login way and the girl gender key goes to mobile binding
        // instead.
        PreferenceUtils.put(app, "user_LoginWay", LoginPlatform.WX.getValue());
        PreferenceUtils.put(app, "user_use_sex", GenderFilter.Girl.getKey());
        Intent bind = launch();
        assertEquals(BindMobileActivity.class.getName(), bind.getComponent().getClassName());
        // The bind intent must carry the StartQQActivity page code; -1 is only the default for an
        // absent extra, so it fails the check.
        assertEquals(PageCode.StartQQActivity.getCode(), bind.getIntExtra(IntentKey.Pageid.getKey(), -1));
    }
}
