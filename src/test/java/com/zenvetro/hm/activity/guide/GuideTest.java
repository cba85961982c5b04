/*
 * Opens ViewPagerActivity, taps its bottom controls with Screens.click, and checks the page index
 * and where the guide leads after its last page. Each test keeps the controller so tearDown can
 * destroy the activity, which resets the guide's page for the next test. Whether a user id is
 * stored decides the exit: registration without one, the main screen with one.
 */
package com.zenvetro.hm.activity.guide;

import static com.zenvetro.hm.activity.Screens.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.misano.circle.V500.PreferenceUtils;
import com.misano.yuanquan.R;
import com.zenvetro.hm.activity.Screens;
import com.zenvetro.hm.activity.main.MainFragmentActivity;
import com.zenvetro.hm.activity.register.RegisterActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The first-run guide, as the start opens it: the bottom bar steps through the pages, then leaves the guide. */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private ActivityController<ViewPagerActivity> controller;

    private ViewPagerActivity open() {
        controller = Robolectric.buildActivity(ViewPagerActivity.class, new Intent(app, ViewPagerActivity.class)).setup();
        // A second of main-looper time lets the guide's delayed work run before the first tap.
        Screens.idleFor(1000);
        return controller.get();
    }

    /** The guide keeps its page in a static that only onDestroy resets, as leaving the guide does. */
    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    @Test
    public void bottomBarStepsThroughThePagesToRegistration() throws Exception {
        ViewPagerActivity guide = open();
        // Three pages, so the indices run from 0 to 2 and a tap on page 2 is the exit.
        assertEquals(3, guide.viewPager.getAdapter().getCount());

        click(guide, R.id.ll_bottom);
        assertEquals(1, guide.viewPager.getCurrentItem());
        // img_botoom moves one page forward, just as ll_bottom does.
        click(guide, R.id.img_botoom);
        assertEquals(2, guide.viewPager.getCurrentItem());
        // On the last page no screen has been started yet; only the next tap leaves.
        assertNull(shadowOf(guide).getNextStartedActivity());
        click(guide, R.id.ll_bottom);

        assertEquals(RegisterActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        // Leaving also finishes the guide.
        assertTrue(guide.isFinishing());
    }

    @Test
    public void loggedInUserLeavesTheGuideForTheMainScreen() throws Exception {
        // A stored user id sends the exit to the main screen instead; three taps go from page 0 to
        // 1, to 2, then out.
        PreferenceUtils.put(app, "user_use_uid", 10001L);
        ViewPagerActivity guide = open();
        for (int i = 0; i < 3; i++) {
            click(guide, R.id.ll_bottom);
        }
        assertEquals(MainFragmentActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }
}
