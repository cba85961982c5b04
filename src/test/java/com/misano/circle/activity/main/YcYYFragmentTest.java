/*
 * Robolectric tests of the orders tab, driven through OrdersTestSupport, which holds the server
 * store, the hosting activity, the fragment and its list. Each test creates users and orders on
 * the server, logs a user in, opens the tab and waits for the expected row count. It then clicks a
 * row's buttons and checks two things: the row's text and the order's status and coin balances on
 * the server. Server replies arrive asynchronously, so every change after a click is polled with
 * waitFor instead of being asserted at once. Alerts are read through Robolectric's latest alert
 * dialog, so each check sees only the most recent one.
 */
package com.misano.circle.activity.main;

import static com.misano.circle.activity.main.OrdersTestSupport.click;
import static com.misano.circle.activity.main.OrdersTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.easemob.hx.activity.ChatActivity;
import com.easemob.hx.activity.VoiceCallActivity;
import com.misano.circle.V500.IntentKey;
import com.zenvetro.common.app.CApplication;
import com.zenvetro.hm.activity.myself.BindMobileActivity;
import com.zenvetro.hm.activity.myself.MyTSActivity;
import com.misano.yuanquan.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Order;
import server.User;

/** The orders tab, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class YcYYFragmentTest {
    /**
     * Replaced before every test; exposes the server, activity, fragment and list that all helpers
     * below read.
     */
    private OrdersTestSupport t;

    @Before
    public void setUp() throws Exception {
        t = new OrdersTestSupport();
    }

    /**
     * Counts order rows only, because getCount includes the load-more footer. For example, 10
     * orders plus the footer give 11 - 0 - 1 = 10.
     */
    private int rows() {
        ListView list = t.list();
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /**
     * Casts the found view to TextView, so the id must name a TextView inside that row.
     */
    private String text(int row, int id) {
        return ((TextView) t.row(row).findViewById(id)).getText().toString();
    }

    private View view(int row, int id) {
        return t.row(row).findViewById(id);
    }

    /** Opens the tab of a logged-in user and waits for its first page. */
    private void openAs(User me, int expectedRows) throws Exception {
        // Logs in before opening; opening as a visitor only shows the log-in toast, as the second
        // test checks.
        t.loggedIn(me);
        t.open();
        // Waits for an exact count, so a page that loads more or fewer rows than expected ends in
        // a timeout.
        waitFor(() -> rows() == expectedRows);
    }

    private static AlertDialog alert() {
        // Null until some alert has been shown in this test run.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String alertMessage() {
        return shadowOf(alert()).getMessage().toString();
    }

    /** True while the latest dialog shown is an alert with this message. */
    private static boolean alertShows(String message) {
        // The null and isShowing checks come first because waitFor polls this before any alert
        // appears.
        return alert() != null && alert().isShowing() && message.equals(alertMessage());
    }

    private static void confirmAlert() {
        click(alert().getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** The first page, the next page at the list's end, then a pull to refresh brings the newest order. */
    @Test
    public void myOrdersLoadPageByPageAndRefresh() throws Exception {
        User me = t.user("小美", 0);
        User buyer = t.user("小王", 0);
        // Twelve paid orders with fees 10, 20 … 120. The list shows the newest first, so the first
        // page holds 120 down to 30 and the footer signals more.
        for (int i = 1; i <= 12; i++) {
            t.order(buyer, me, "paid", "sell", 10 * i, 2);
        }
        openAs(me, 10);
        assertEquals("120", text(0, R.id.fee));
        assertEquals(1, t.list().getFooterViewsCount());

        // Reaching the end loads the last two rows (fees 20 and 10). The footer is then removed
        // because nothing is left to load.
        t.scrollToEnd();
        waitFor(() -> rows() == 12);
        assertEquals("10", text(11, R.id.fee));
        assertEquals(0, t.list().getFooterViewsCount());

        // A thirteenth order is added after the list loaded. A refresh restarts from the first
        // page, so the list drops back to 10 rows with 999 on top.
        t.order(buyer, me, "paid", "sell", 999, 2);
        t.pullToRefresh();
        waitFor(() -> rows() == 10);
        assertEquals("999", text(0, R.id.fee));
        assertEquals(1, t.list().getFooterViewsCount());
        // The refresh spinner must be stopped once the reload finished.
        assertFalse(((SwipeRefreshLayout) t.fragment.getView().findViewById(R.id.swipe_container)).isRefreshing());
    }

    /** A visitor gets the log-in toast and no list; a user without orders sees the empty view. */
    @Test
    public void myOrdersNeedALoginAndShowTheEmptyView() throws Exception {
        // With no user logged in, the tab shows the log-in toast and loads no rows.
        t.open();
        assertEquals(t.activity.getString(R.string.hm_login_userid_isnodata), ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows());

        User me = t.user("小新", 0);
        t.loggedIn(me);
        t.open();
        // A logged-in user with no orders still gets an answer, shown as the empty view instead of
        // rows.
        waitFor(() -> t.fragment.getView().findViewById(R.id.haoduo_no_data_view).getVisibility() == View.VISIBLE);
        assertEquals(0, rows());
    }

    /** Accepting a paid order that the booker paid goes through without a prompt; the buyer becomes a chat contact. */
    @Test
    public void acceptingAReceivedOrderMovesItToAccepted() throws Exception {
        User me = t.user("小美", 0);
        User buyer = t.user("小王", 0);
        Order o = t.order(buyer, me, "paid", "sell", 30, 2);
        openAs(me, 1);
        assertEquals("拒约", text(0, R.id.yy_btn));
        assertEquals("接约", text(0, R.id.yy_btn2));

        // For a received paid order, yy_btn2 accepts and yy_btn refuses.
        click(view(0, R.id.yy_btn2));
        waitFor(() -> "已接约".equals(text(0, R.id.status)));
        assertEquals("accept", o.statusCode);
        // Once accepted, the row shows the buyer's mobile.
        assertEquals(buyer.mobile, text(0, R.id.mobile_tv));
        // The first entry of the buyer's chat account must land in the app's contact list.
        waitFor(() -> CApplication.getInstance().getContactList().containsKey(t.server.store.chatAccount(buyer)[0]));
    }

    /** A reward order asks to pay the fee; short of coins, the recharge prompt opens the coin screen; after a recharge it goes through. */
    @Test
    public void acceptingARewardAsksToPayAndToRechargeWhenShort() throws Exception {
        // 20 coins against a fee of 50 is too few, so the recharge prompt follows the pay prompt.
        // After the balance becomes 80, accepting leaves 80 - 50 = 30.
        User me = t.user("小美", 20);
        User buyer = t.user("小王", 0);
        // The "buy" type marks the order as a reward, which makes accepting cost the fee.
        Order o = t.order(buyer, me, "paid", "buy", 50, 2);
        openAs(me, 1);

        click(view(0, R.id.yy_btn2));
        waitFor(() -> alertShows("接约需支付50心币，确定接约吗？"));
        confirmAlert();
        waitFor(() -> alertShows("心币余额不足，请先充值"));
        assertEquals(t.activity.getString(R.string.hm_yy_online_yypayxinbi_fail_Recharge),
                alert().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        confirmAlert();
        // The recharge button opens MyXinbiActivity, and the order stays paid.
        Intent next = shadowOf(t.activity).getNextStartedActivity();
        assertEquals(MyXinbiActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("paid", o.statusCode);

        // The balance is changed directly on the server user, so the next accept sees it without
        // reloading the list.
        me.balance = 80;
        click(view(0, R.id.yy_btn2));
        waitFor(() -> alertShows("接约需支付50心币，确定接约吗？"));
        confirmAlert();
        waitFor(() -> "已接约".equals(text(0, R.id.status)));
        assertEquals(30, me.balance);
    }

    /** The pre-check sends a user without a mobile to bind one, and refuses an order already handled. */
    @Test
    public void acceptPreCheckFailures() throws Exception {
        User me = t.user("小美", 0);
        User buyer = t.user("小王", 0);
        Order o = t.order(buyer, me, "paid", "sell", 30, 2);
        String mobile = me.mobile;
        // A user without a mobile is stopped by the pre-check and sent to BindMobileActivity.
        me.mobile = null;
        openAs(me, 1);

        click(view(0, R.id.yy_btn2));
        waitFor(() -> "请先绑定手机号".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(BindMobileActivity.class.getName(),
                shadowOf(t.activity).getNextStartedActivity().getComponent().getClassName());

        me.mobile = mobile;
        // The status changes on the server after the list has loaded. The row still offers accept,
        // but the server refuses and leaves the order canceled.
        o.statusCode = "canceled";
        click(view(0, R.id.yy_btn2));
        waitFor(() -> "该约单已处理过了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("canceled", o.statusCode);
    }

    /** Refusing a received order gives the booker the fee back; cancelling my own does the same for me. */
    @Test
    public void refuseAReceivedOrderAndCancelMyOwn() throws Exception {
        User me = t.user("小美", 0);
        User other = t.user("小王", 0);
        Order received = t.order(other, me, "paid", "sell", 30, 2);
        Order booked = t.order(me, other, "paid", "sell", 40, 2);
        openAs(me, 2);
        assertEquals("等待对方接约", text(0, R.id.status));
        assertEquals("取消", text(0, R.id.yy_btn2));

        click(view(0, R.id.yy_btn2));
        waitFor(() -> "已取消".equals(text(0, R.id.status)));
        assertEquals("canceled", booked.statusCode);
        // Cancelling returns my 40 coins (0 to 40). Refusing then returns 30 coins to the booker.
        assertEquals(40, me.balance);

        click(view(1, R.id.yy_btn));
        waitFor(() -> "已拒约".equals(text(1, R.id.status)));
        assertEquals("refuse", received.statusCode);
        assertEquals(30, other.balance);
    }

    /** An order the other side has accepted meanwhile can no longer be cancelled. */
    @Test
    public void cancelRefusedOnceTheOtherSideAccepted() throws Exception {
        User me = t.user("小美", 0);
        User other = t.user("小王", 0);
        Order booked = t.order(me, other, "paid", "sell", 40, 2);
        openAs(me, 1);
        // The accept happens on the server only after the list shows the order as cancellable.
        booked.statusCode = "accept";

        click(view(0, R.id.yy_btn2));
        waitFor(() -> "对方已处理，不能取消".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("accept", booked.statusCode);
        // The refused cancel refunds nothing, so my balance stays 0.
        assertEquals(0, me.balance);
    }

    /** A one-off order offers a complaint and a confirmation; confirming pays the other side, then the rating dialog takes a score. */
    @Test
    public void confirmAnOrderThenRateIt() throws Exception {
        User me = t.user("小美", 0);
        User other = t.user("小王", 0);
        // The last argument 1 makes this the one-off kind, whose buttons are complaint and
        // confirm; the hourly orders in other tests pass 2.
        Order o = t.order(me, other, "accept", "sell", 40, 1);
        openAs(me, 1);
        assertEquals("确认完成", text(0, R.id.yy_btn2));
        click(view(0, R.id.yy_btn));
        Intent complain = shadowOf(t.activity).getNextStartedActivity();
        assertEquals(MyTSActivity.class.getName(), complain.getComponent().getClassName());
        // The complaint screen receives the order number under the OrderId key.
        assertEquals(o.orderNo, complain.getStringExtra(IntentKey.OrderId.getKey()));

        click(view(0, R.id.yy_btn2));
        assertEquals(t.activity.getString(R.string.hm_yy_orderconfim_ok), alertMessage());
        confirmAlert();
        waitFor(() -> "已完成".equals(text(0, R.id.status)));
        assertEquals("confirm", o.statusCode);
        // Confirming pays the other side the full 40.
        assertEquals(40, other.balance);

        Dialog rating = ShadowDialog.getLatestDialog();
        assertTrue(rating.isShowing());
        // Touching every star gives 5, which sets the score text and the fifth praise label.
        OrdersTestSupport.touchAllStars((RatingBar) rating.findViewById(R.id.mark_ratingbar));
        assertEquals("5", ((TextView) rating.findViewById(R.id.tv_mark)).getText().toString());
        assertEquals(t.activity.getString(R.string.hm_good_str_5),
                ((TextView) rating.findViewById(R.id.tv_good)).getText().toString());
        click(rating.findViewById(R.id.btn_submit));
        waitFor(() -> "评价成功".equals(ShadowToast.getTextOfLatestToast()));
        // The score is stored on the order under the rater's uid, as a string.
        assertEquals("5", o.scores.get(me.uid));
    }

    /** Closing an hourly order ends it for both sides and pays the other side. */
    @Test
    public void closeAnHourlyOrder() throws Exception {
        User me = t.user("小美", 0);
        User other = t.user("小王", 0);
        Order o = t.order(me, other, "accept", "sell", 60, 2);
        openAs(me, 1);
        // An accepted hourly order offers 结束 on yy_btn.
        assertEquals("结束", text(0, R.id.yy_btn));

        click(view(0, R.id.yy_btn));
        assertEquals(t.activity.getString(R.string.hm_yy_orderclose_ok), alertMessage());
        confirmAlert();
        // Once the order is closed, the row hides its bottom buttons.
        waitFor(() -> view(0, R.id.bottom_layout).getVisibility() == View.GONE);
        assertEquals("closed", o.statusCode);
        assertEquals(60, other.balance);
    }

    /** Paying an unpaid order takes my coins and waits for the other side; short of coins the server's text shows. */
    @Test
    public void payAnUnpaidOrder() throws Exception {
        // 10 coins cannot cover 30, so the server's own message appears as a toast. With 100 coins
        // the payment leaves 70.
        User me = t.user("小美", 10);
        User other = t.user("小王", 0);
        Order o = t.order(me, other, "nopay", "sell", 30, 2);
        openAs(me, 1);
        assertEquals("去支付", text(0, R.id.yy_btn2));

        click(view(0, R.id.yy_btn2));
        waitFor(() -> "心币余额不足，请先充值".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("nopay", o.statusCode);

        me.balance = 100;
        click(view(0, R.id.yy_btn2));
        waitFor(() -> "等待对方接约".equals(text(0, R.id.status)));
        assertEquals("paid", o.statusCode);
        assertEquals(70, me.balance);
    }

    /** An accepted order shows the other side's contacts: chat, phone call, copy WeChat id, voice call. */
    @Test
    public void contactTheOtherSideOfAnAcceptedOrder() throws Exception {
        User me = t.user("小美", 0);
        User other = t.user("小王", 0);
        t.order(me, other, "paid", "sell", 30, 2);
        // The accepted order is newer, so it is row 0. The paid one, row 1, hides the chat and
        // phone rows.
        t.order(me, other, "accept", "sell", 30, 2);
        openAs(me, 2);
        assertEquals(View.GONE, view(1, R.id.yy_ll).getVisibility());
        assertEquals(View.GONE, view(1, R.id.mobile_ll).getVisibility());

        assertEquals(t.activity.getString(R.string.hm_imsg_contact_btn), text(0, R.id.yy_tv));
        click(view(0, R.id.yy_ll));
        Intent chat = shadowOf(t.activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat screen gets the other side's chat account under the HXUserId key.
        assertEquals(t.server.store.chatAccount(other)[0], chat.getStringExtra(IntentKey.HXUserId.getKey()));

        click(view(0, R.id.mobile_ll));
        Intent call = shadowOf(t.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The phone row starts an ACTION_CALL to the other side's mobile.
        assertEquals("tel:" + other.mobile, call.getDataString());

        assertEquals(other.wx, text(0, R.id.wx_tv));
        click(view(0, R.id.wx_ll));
        ClipboardManager clipboard = (ClipboardManager) t.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Tapping the WeChat row copies the id to the clipboard and shows a toast.
        assertEquals(other.wx, clipboard.getText().toString());
        assertEquals(t.activity.getString(R.string.hm_fun_wx_copy_title), ShadowToast.getTextOfLatestToast());

        click(view(0, R.id.yy_btn2));
        // On an accepted order, yy_btn2 starts a voice call, with the chat account passed as the
        // "username" extra.
        Intent voice = shadowOf(t.activity).getNextStartedActivity();
        assertEquals(VoiceCallActivity.class.getName(), voice.getComponent().getClassName());
        assertEquals(t.server.store.chatAccount(other)[0], voice.getStringExtra("username"));
    }
}
