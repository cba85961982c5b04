/*
 * Opens the stand-alone 约TA payment screen for a wish another user published and pays for it with
 * coins. setUp creates a payer with 100 coins and a wish owner, logs the payer in on the device,
 * caches the server's system codes and clears AppConfig's systemCode. submit taps commit and
 * confirms the dialog that opens. The tests check the toast, the next screen, the server's orders
 * and the payer's balance for the slider's setting.
 */
package com.misano.circle.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.misano.circle.V500.AppConfig;
import com.misano.circle.V500.AuditStatus;
import com.misano.circle.V500.GenderFilter;
import com.misano.circle.V500.IntentKey;
import com.misano.circle.V500.PreferenceUtils;
import com.misano.circle.V500.SysCodeCache;
import com.misano.yuanquan.R;
import com.zenvetro.hm.activity.Screens;
import com.zenvetro.hm.activity.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import server.AppServer;
import server.Order;
import server.Reply;
import server.Serve;
import server.TestServer;
import server.User;

/** The stand-alone "约TA" payment, a category from the grid and the coins from the slider. */
@RunWith(RobolectricTestRunner.class)
public class YueTaActivityTest {
    private Application app;
    private AppServer server;
    private User me;
    private Serve wish;

    private User user(String mobile, String nickname, String sex, int balance) {
        User u = server.store.createUser(mobile, "pw123456");
        u.nickname = nickname;
        u.sex = sex;
        u.icon = "http://127.0.0.1/files/" + nickname + ".jpg";
        u.iconStatus = AuditStatus.Pass.getKey();
        u.age = "25";
        u.balance = balance;
        server.store.newLoginToken(u);
        return u;
    }

    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
        app = RuntimeEnvironment.getApplication();
        AppConfig.getInstance().mainActivity = null;
        // One suffix under two prefixes keeps the two mobiles apart, and nanoTime varies it
        // between tests; the modulo leaves at most 7 digits, padded to 8.
        long n = System.nanoTime() % 10000000L;
        me = user("136" + String.format("%08d", n), "小明", GenderFilter.Boy.getKey(), 100);
        User her = user("135" + String.format("%08d", n), "小红", GenderFilter.Girl.getKey(), 0);
        wish = server.store.newServe(her);
        wish.autoCreate = true;
        wish.title = "一起吃顿饭";
        PreferenceUtils.put(app, "user_use_uid", Long.valueOf(me.uid));
        PreferenceUtils.put(app, "login_token", me.token);
        // Stored in the server's reply shape under Key_syscodemap.
        SysCodeCache.put(app, "Key_syscodemap", Reply.ok("", server.store.systemCodes).toJSONString());
        AppConfig.getInstance().systemCode = null;
    }

    private YueTaActivity open() {
        Intent intent = new Intent(app, YueTaActivity.class);
        // The serve id is passed as a string.
        intent.putExtra(IntentKey.ServerId.getKey(), String.valueOf(wish.id));
        intent.putExtra(IntentKey.MSG.getKey(), "约小红");
        YueTaActivity yueta = Screens.start(YueTaActivity.class, intent);
        return yueta;
    }

    private void pickSecondCategory(YueTaActivity yueta) {
        GridView grid = (GridView) yueta.findViewById(R.id.type_gv);
        // The second cell, which the first test expects to become category code 2.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Screens.idleFor(10);
    }

    private AlertDialog submit(YueTaActivity yueta) throws Exception {
        Screens.click(yueta, R.id.commit_button);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Taps the positive button of the dialog that the commit tap opened.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idleFor(10);
        return confirm;
    }

    @Test
    public void coinsFromTheSliderPayTheInvitation() throws Exception {
        final YueTaActivity yueta = open();
        pickSecondCategory(yueta);
        ((SeekBar) yueta.findViewById(R.id.seek_bar_xin)).setProgress(10);
        assertEquals(View.VISIBLE, yueta.findViewById(R.id.tv_xin_title).getVisibility());
        assertEquals("20张", ((TextView) yueta.findViewById(R.id.tv_xin_title)).getText().toString());

        assertEquals("约TA成功，等待对方接约", Screens.nextToast(() -> submit(yueta)));
        assertEquals(SplashActivity.class.getName(), Screens.nextStarted(yueta).getComponent().getClassName());
        assertTrue(yueta.isFinishing());
        List<Order> orders = server.store.ordersOf(me);
        assertEquals(1, orders.size());
        assertEquals(wish.id, orders.get(0).serveId);
        assertEquals(2, orders.get(0).categoryCode);
        // The balance drops by the slider's 20: 100 − 20 = 80.
        assertEquals(80, me.balance);
    }

    @Test
    public void theSlidersMinimumPaysWithoutDragging() throws Exception {
        final YueTaActivity yueta = open();
        pickSecondCategory(yueta);

        assertEquals("约TA成功，等待对方接约", Screens.nextToast(() -> submit(yueta)));
        List<Order> orders = server.store.ordersOf(me);
        assertEquals(1, orders.size());
        // With the slider untouched its minimum costs 2: 100 − 2 = 98.
        assertEquals(98, me.balance);
    }

    @Test
    public void noCategoryIsAskedForAndTooFewCoinsOfferTheRecharge() throws Exception {
        final YueTaActivity yueta = open();
        // Submitting before any category is picked shows the no-category toast.
        assertEquals(app.getString(R.string.toyy_gift_type_nodata), Screens.nextToast(() -> submit(yueta)));

        // 3 coins are fewer than the 20 that progress 10 asks for.
        me.balance = 3;
        pickSecondCategory(yueta);
        ((SeekBar) yueta.findViewById(R.id.seek_bar_xin)).setProgress(10);
        final AlertDialog confirm = submit(yueta);
        // Waits until a dialog other than the confirmation is the latest; that one offers the
        // recharge.
        Screens.waitUntil("the recharge dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != confirm);
        assertEquals("心币余额不足，请先充值",
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        // The refused payment leaves the balance at 3 and creates no order.
        assertEquals(3, me.balance);
        assertTrue(server.store.ordersOf(me).isEmpty());
    }
}
