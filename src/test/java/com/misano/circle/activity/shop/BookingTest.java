/*
 * Drives the booking area on another user's page through Robolectric against the test server. The
 * auto-created wish is booked by picking a category and typing an amount, while a fee-bearing
 * serve is booked by confirming a dialog. Each refusal path is also checked. Every test logs in a
 * buyer with 100 coins and a seller with none, opens the seller's page and clicks the row's
 * booking area. It then polls the main looper until a dialog, toast or finishing page appears, and
 * only then asserts on balances and the store's orders.
 */
package com.misano.circle.activity.shop;

import static com.misano.circle.activity.shop.ShopTestSupport.click;
import static com.misano.circle.activity.shop.ShopTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.misano.circle.activity.my.YcMyInfoActivity;
import com.misano.yuanquan.R;
import com.zenvetro.hm.activity.SplashActivity;
import com.zenvetro.hm.activity.myself.BindMobileActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import server.Order;
import server.Serve;
import server.User;

/** Booking a user's serve from her page: "约TA" with a category and coins, or signing up; the server's refusals. */
@RunWith(RobolectricTestRunner.class)
public class BookingTest {
    private ShopTestSupport s;
    private User me;
    private User her;

    @Before
    public void setUp() throws Exception {
        s = new ShopTestSupport();
        // The buyer starts at 100 coins, the base for the balance checks below (100 − 30 = 70, 100
        // − 15 = 85).
        me = s.user("小明", ShopTestSupport.boy(), 100);
        her = s.user("小红", ShopTestSupport.girl(), 0);
        // Done before any page is opened, so the page reads this device's uid, token and sex when
        // it loads.
        s.loggedIn(me);
    }

    /** Waits for a new dialog (other than the one given) and returns it. */
    private Dialog nextDialog(final Dialog before) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A candidate must differ from before, be showing and not be a ProgressDialog, so
                // neither the dialog that led here nor a ProgressDialog shown while a request runs
                // is returned.
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != before
                        && ShadowDialog.getLatestDialog().isShowing() && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    /** Presses 约TA, picks the second category, enters the coins and submits; returns the amount dialog. */
    private Dialog invite(YcShopFragmentActivity page, String coins) throws Exception {
        // Recorded before the click so nextDialog waits for the category dialog rather than
        // returning one already open.
        Dialog before = ShadowDialog.getLatestDialog();
        click(s.row().findViewById(R.id.yy_ll));
        Dialog types = nextDialog(before);
        GridView grid = (GridView) types.findViewById(R.id.type_gv);
        // The grid has no child views until the dialog's window is measured and laid out, so
        // getChildAt(1) would be null without this.
        ShopTestSupport.layout(types.getWindow().getDecorView());
        // Position 1 is the second category; the first test expects it to be stored as category
        // code 2.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Dialog pay = nextDialog(types);
        ((EditText) pay.findViewById(R.id.zhang_edit)).setText(coins);
        // Submitting only starts the request; the result comes back later, so the caller polls for
        // it.
        click(pay.findViewById(R.id.commit_button));
        return pay;
    }

    private void awaitToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Comparing in this order stays false, rather than throwing, while no toast has
                // been shown yet.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    private void awaitFinished(final YcShopFragmentActivity page) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return page.isFinishing();
            }
        });
    }

    @Test
    public void inviteHerWithCoinsBooksHerWishAndLeavesForTheOrders() throws Exception {
        Serve wish = s.serve(her, true, "一起吃顿饭", 0);
        YcShopFragmentActivity page = s.open(her.uid);

        invite(page, "30");

        // The page finishing marks success, so the toast and the next activity are read only after
        // it.
        awaitFinished(page);
        assertEquals("约TA成功，等待对方接约", ShadowToast.getTextOfLatestToast());
        assertEquals(SplashActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // 100 coins minus the 30 entered leaves 70.
        assertEquals(70, me.balance);
        List<Order> orders = s.server.store.ordersOf(her);
        assertEquals(1, orders.size());
        assertEquals(wish.id, orders.get(0).serveId);
        assertEquals(30, orders.get(0).fee);
        assertEquals(2, orders.get(0).categoryCode);
        assertEquals("paid", orders.get(0).statusCode);
    }

    @Test
    public void signingUpToHerServicePaysItsFee() throws Exception {
        Serve service = s.serve(her, false, "陪跑五公里", 15);
        YcShopFragmentActivity page = s.open(her.uid);
        // A serve that is not auto-created shows the sign-up label instead of the booking one.
        assertEquals("报名", ((TextView) s.row().findViewById(R.id.yy_tv)).getText().toString());

        click(s.row().findViewById(R.id.yy_ll));
        // null lets any showing dialog that is not a ProgressDialog count, since none was open
        // before this click.
        AlertDialog confirm = (AlertDialog) nextDialog(null);
        assertEquals("报名「陪跑五公里」需支付15心币，确定报名吗？", shadowOf(confirm).getMessage().toString());
        click(confirm.getButton(DialogInterface.BUTTON_POSITIVE));

        awaitFinished(page);
        assertEquals("报名成功，等待对方接约", ShadowToast.getTextOfLatestToast());
        // 100 minus the serve's fee of 15 leaves 85; no amount is typed on this path.
        assertEquals(85, me.balance);
        assertEquals(service.id, s.server.store.ordersOf(me).get(0).serveId);
    }

    @Test
    public void anEmptyAmountIsAskedForAndTooFewCoinsOfferTheRecharge() throws Exception {
        // 10 coins is below the 30 entered later, so the second submit must be refused.
        me.balance = 10;
        s.serve(her, true, "一起吃顿饭", 0);
        YcShopFragmentActivity page = s.open(her.uid);

        Dialog pay = invite(page, "");
        assertEquals(page.getString(R.string.toyy_gift_zhang_nodata), ShadowToast.getTextOfLatestToast());
        // An empty amount is refused on the page with a toast, and the amount dialog stays open
        // for a retry.
        assertTrue(pay.isShowing());

        ((EditText) pay.findViewById(R.id.zhang_edit)).setText("30");
        click(pay.findViewById(R.id.commit_button));
        // Waits for a dialog other than the amount dialog, which stays the latest one until the
        // refusal arrives.
        AlertDialog noMoney = (AlertDialog) nextDialog(pay);
        assertEquals("心币余额不足，请先充值", shadowOf(noMoney).getMessage().toString());
        click(noMoney.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(SplashActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // The refused booking leaves the balance at 10 and creates no order.
        assertEquals(10, me.balance);
        assertTrue(s.server.store.ordersOf(me).isEmpty());
    }

    @Test
    public void aMissingProfileOrMobileOrABookingAlreadyMadeLeadWhereTheAppSends() throws Exception {
        s.serve(her, true, "一起吃顿饭", 0);
        YcShopFragmentActivity page = s.open(her.uid);

        // Each check breaks one precondition and restores it before the next click: age first,
        // then the mobile, then an existing paid order is added.
        me.age = null;
        click(s.row().findViewById(R.id.yy_ll));
        awaitToast("请先完善您的资料");
        // getNextStartedActivity removes the intent it returns, so each later assertion sees only
        // the activity started by its own click.
        assertEquals(YcMyInfoActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        me.age = "25";
        String mobile = me.mobile;
        me.mobile = null;
        click(s.row().findViewById(R.id.yy_ll));
        awaitToast("请先绑定手机号");
        assertEquals(BindMobileActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        me.mobile = mobile;
        // A paid order from buyer to seller for the store's first serve counts as an earlier
        // booking.
        Order booked = s.server.store.newOrder(me, her);
        booked.serveId = s.server.store.serves().get(0).id;
        booked.statusCode = "paid";
        click(s.row().findViewById(R.id.yy_ll));
        AlertDialog already = (AlertDialog) nextDialog(null);
        assertEquals("你已经约过TA了，去约单里看看吧", shadowOf(already).getMessage().toString());
        click(already.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(SplashActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // Confirming sends the user on and also closes the page.
        assertTrue(page.isFinishing());
    }
}
