/*
 * Drives the quick booking screen against the shared test server. Opening the screen triggers a
 * check whose reply fills the fee label, and submitting books the slot and either charges coins or
 * spends a free card. Leaving with Back hands the booking id to MainFragmentActivity through its
 * static reserveId, and the main screen cancels that booking when it comes back. Every wait
 * combines real time with the paused frame clock.
 */
package com.zenvetro.hm.activity.quickYY;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.misano.circle.activity.main.HomeTestSupport;
import com.misano.yuanquan.R;
import com.zenvetro.hm.activity.Screens;
import com.zenvetro.hm.activity.main.MainFragmentActivity;
import com.zenvetro.hm.activity.myself.MyAccoutActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import server.User;

/** Quick booking, the check on opening, the booking, and its cancel when the main screen comes back. */
@RunWith(RobolectricTestRunner.class)
public class QuickYYActivityTest {
    /**
     * Builds users and logs them in. Its server holds the quick bookings and free cards the
     * assertions read.
     */
    private HomeTestSupport t;
    private ActivityController<MainFragmentActivity> main;

    @Before
    public void setUp() throws Exception {
        t = new HomeTestSupport();
        // reserveId is static, so a value left by an earlier test would reach this test's main
        // screen.
        MainFragmentActivity.reserveId = null;
        // The balloon and its flowers run on the display's frames; the display here draws only as waitFor lets the
        // clock run (a few ms a step), so the booking is followed before the animations have played.
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void leave() {
        if (main != null) {
            main.pause().stop().destroy();
        }
    }

    private QuickYYActivity open(User me, final String fee) throws Exception {
        t.loggedIn(me);
        // setup() takes the screen through create, start and resume, which sends the check. The
        // fee label then shows what the server allowed.
        final QuickYYActivity quick = Robolectric.buildActivity(QuickYYActivity.class).setup().get();
        waitFor("the check's reply", () -> fee.equals(text(quick, R.id.tv_fee)));
        return quick;
    }

    /** Lets the clock run 5 ms a step (so the screen's frames come) while the server replies, until done (10 s). */
    private static void waitFor(String what, Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500; i++) {
            Screens.idleFor(5);
            if (done.call()) {
                return;
            }
            // Real sleep gives the server's thread time to answer, while idleFor moves only the
            // looper's clock. 500 rounds of 20 ms sleep make up the 10 s.
            Thread.sleep(20);
        }
        throw new AssertionError("waited in vain for " + what);
    }

    private static String text(QuickYYActivity quick, int id) {
        return ((TextView) quick.findViewById(id)).getText().toString();
    }

    private JSONObject reserve() {
        // Returns the last booking the server stored. With none stored it would index -1 and
        // throw, which is why aFreeCardIsUsedFirst checks for emptiness first.
        return t.server.store.quickReserves.get(t.server.store.quickReserves.size() - 1);
    }

    @Test
    public void bookingWithCoinsIsCancelledWhenTheMainScreenReturns() throws Exception {
        User me = t.user("小明", true, 100);
        final QuickYYActivity quick = open(me, "10-50金币");
        assertEquals(quick.getString(R.string.hm_yy_xin_title_info), text(quick, R.id.tv_info));

        Screens.click(quick, R.id.tv_submit);
        final String going = quick.getString(R.string.hm_q_yy_title_going);
        waitFor("the booking's reply", () -> going.equals(text(quick, R.id.tv_submit)));
        assertEquals("sent", reserve().getString("status"));
        // 100 coins less 50, the upper end of the 10-50 fee, are held while the booking is out.
        assertEquals(50, me.balance);

        // The balloon drifts 500 ms, then its flower plays; Back cancels it while it plays.
        waitFor("the balloon's flower", () -> quick.animationSet_hua != null && quick.animationSet_hua.hasStarted());
        quick.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(quick.isFinishing());
        // Back both finishes the screen and leaves the booking's id in the static, which is how
        // the main screen learns what to cancel.
        assertEquals(reserve().getString("reserveId"), MainFragmentActivity.reserveId);

        main = Robolectric.buildActivity(MainFragmentActivity.class).setup();
        // The cancel runs once the main screen is set up. It returns the 50 coins and clears the
        // static.
        waitFor("the cancel", () -> "stopped".equals(reserve().getString("status")));
        assertEquals(100, me.balance);
        assertNull(MainFragmentActivity.reserveId);
    }

    @Test
    public void aFreeCardIsUsedFirst() throws Exception {
        User me = t.user("小刚", true, 0);
        // One free card and no coins: the fee label must name the card, and the booking must spend
        // it instead of balance.
        t.server.store.quickFreeCards.put(me.uid, 1);
        QuickYYActivity quick = open(me, "免费次数(1)");

        Screens.click(quick, R.id.tv_submit);
        waitFor("the booking", () -> !t.server.store.quickReserves.isEmpty()
                && reserve().getLongValue("uid") == me.uid);
        assertEquals("freeCard", reserve().getString("reserveType"));
        assertEquals(0, (int) t.server.store.quickFreeCards.get(me.uid));
    }

    @Test
    public void tooFewCoinsOfferTheRecharge() throws Exception {
        // 20 coins against the 10-50 fee: the booking stops at the recharge dialog and the balance
        // is left as it was.
        User me = t.user("小强", true, 20);
        final QuickYYActivity quick = open(me, "10-50金币");

        Screens.click(quick, R.id.tv_submit);
        waitFor("the recharge dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.promt_th) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("心币余额不足，请先充值", ((TextView) dialog.findViewById(R.id.promt_th)).getText().toString());
        dialog.findViewById(R.id.ok_btn).performClick();
        assertEquals(MyAccoutActivity.class.getName(),
                shadowOf(quick).getNextStartedActivity().getComponent().getClassName());
        assertEquals(20, me.balance);
    }
}
