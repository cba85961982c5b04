/*
 * Tests of YyFragment's two order pages against the HomeTestSupport fake server. Orders always go
 * from him (70 coins) to her. Each test opens the tab as one of them, finds an order's row by
 * title and taps an action button. It then checks the toast, the stored order status, the balances
 * and the status text on the row. open() finds the page's child fragment after clicking its tab,
 * row() scrolls the row into view, and act() returns the toast the tap produces.
 */
package com.zenvetro.hm.activity.main;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.misano.circle.V500.OrderStatus;
import com.misano.circle.V500.RewardType;
import com.misano.circle.activity.main.HomeTestSupport;
import com.misano.yuanquan.R;
import com.zenvetro.hm.activity.Screens;
import com.zenvetro.hm.model.bean.CBaseUserAndServerBean;
import com.zenvetro.hm.activity.yy.MeY_Fragment;
import com.zenvetro.hm.activity.yy.Yme_Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.Order;
import server.User;

/** The old orders tab, "我约TA" (my bookings) and "TA约我" (bookings of me) with accept, refuse, confirm, close. */
@RunWith(RobolectricTestRunner.class)
public class YyFragmentTest {
    private HomeTestSupport t;
    private User him;
    private User her;
    private FragmentActivity host;

    @Before
    public void setUp() throws Exception {
        t = new HomeTestSupport();
        // He starts at 70. The refunding actions below are expected to bring him to 100, that is,
        // 70 plus the 30 fee.
        him = t.user("小明", true, 70);
        her = t.user("小红", false, 0);
    }

    /**
     * Every order goes from him to her with a fee of 30; the status, payer and category vary per
     * test.
     */
    private Order order(String title, String status, String payer, int category) {
        Order o = t.server.store.newOrder(him, her);
        o.title = title;
        o.fee = 30;
        o.statusCode = status;
        o.payer = payer;
        o.categoryCode = category;
        return o;
    }

    /** The tab as MainFragmentActivity's pager shows it (a plain host here), on the page of that title. */
    private ListView open(User me, int tab, Class<?> page) throws Exception {
        // Logs in before the host is built. The short idles around the tab click let the fragment
        // set up its pages and the click take effect before the child fragments are searched.
        t.loggedIn(me);
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        YyFragment yy = new YyFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, yy).commitNow();
        yy.setUserVisibleHint(true);
        Screens.idleFor(10);
        host.findViewById(tab).performClick();
        Screens.idleFor(10);
        // The page is found by its class among the child fragments. AssertionError is thrown when
        // no child fragment is an instance of it.
        for (android.support.v4.app.Fragment f : yy.getChildFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                return (ListView) f.getView().findViewById(R.id.home_server_lv2);
            }
        }
        throw new AssertionError("no page " + page.getSimpleName());
    }

    /** The row of the order with that title, once the list shows it (scrolled into view). */
    private View row(final ListView list, final String title) throws Exception {
        // A one-element array, so the lambda can hand the found view out.
        final View[] found = new View[1];
        Screens.waitUntil("the row " + title, () -> {
            for (int p = 0; p < list.getCount(); p++) {
                Object item = list.getItemAtPosition(p);
                if (item instanceof CBaseUserAndServerBean && title.equals(((CBaseUserAndServerBean) item).getTitle())) {
                    // setSelection plus a layout pass brings the row on screen. Its child index is
                    // then p minus the first visible position; for example, p 5 with first visible
                    // 3 gives child 2.
                    list.setSelection(p);
                    HomeTestSupport.layout(host.getWindow().getDecorView());
                    found[0] = list.getChildAt(p - list.getFirstVisiblePosition());
                    return found[0] != null;
                }
            }
            return false;
        });
        return found[0];
    }

    private String act(final ListView list, final String title, final int button, String label) throws Exception {
        Button b = (Button) row(list, title).findViewById(button);
        // The button's label is checked before the tap, so a wrong button fails here rather than
        // after a click.
        assertEquals(label, b.getText().toString());
        // The 510 ms wait and the click run inside the block, and nextToast returns the toast text
        // it leads to.
        return Screens.nextToast(() -> {
            Thread.sleep(510);
            b.performClick();
        });
    }

    private String statusShown(final ListView list, final String title, final String expected) throws Exception {
        Screens.waitUntil("the status " + expected, () -> {
            // Each poll looks the row up again, because the list may rebind its views after the
            // status changes.
            TextView status = (TextView) row(list, title).findViewById(R.id.status);
            return status.getVisibility() == View.VISIBLE && expected.equals(status.getText().toString());
        });
        return expected;
    }

    @Test
    public void acceptingABookingOfMeShowsItUnderway() throws Exception {
        Order o = order("一起吃顿饭", OrderStatus.paid.getCode(), RewardType.Sell.getKey(), 1);
        ListView list = open(her, R.id.text2_layout, Yme_Fragment.class);

        assertEquals("接约成功", act(list, "一起吃顿饭", R.id.yy_btn2, "接约"));
        assertEquals(OrderStatus.accept.getCode(), o.statusCode);
        statusShown(list, "一起吃顿饭", "等待对方确认");
    }

    @Test
    public void refusingGivesTheBookerTheCoinsBack() throws Exception {
        Order o = order("一起吃顿饭", OrderStatus.paid.getCode(), RewardType.Sell.getKey(), 1);
        ListView list = open(her, R.id.text2_layout, Yme_Fragment.class);

        assertEquals("已拒约", act(list, "一起吃顿饭", R.id.yy_btn, "拒约"));
        assertEquals(OrderStatus.refuse.getCode(), o.statusCode);
        // Refusing refunds the fee to him: 70 + 30 = 100.
        assertEquals(100, him.balance);
        statusShown(list, "一起吃顿饭", OrderStatus.refuse.getButtonText());
    }

    @Test
    public void anAcceptedRewardIsConfirmedAndAnHourlyOneClosed() throws Exception {
        Order reward = order("陪我吃饭", OrderStatus.accept.getCode(), RewardType.Buy.getKey(), 1);
        Order hourly = order("一起唱歌", OrderStatus.accept.getCode(), RewardType.Sell.getKey(), 3);
        ListView list = open(her, R.id.text2_layout, Yme_Fragment.class);

        assertEquals("约单已完成", act(list, "陪我吃饭", R.id.yy_btn2, "确认完成"));
        assertEquals(OrderStatus.confirm.getCode(), reward.statusCode);
        // Confirming the Buy reward brings him to 100. Closing the Sell order of category 3 pays
        // her the 30 fee.
        assertEquals(100, him.balance);
        assertEquals("约单已结束", act(list, "一起唱歌", R.id.yy_btn2, OrderStatus.closed.getActionHint()));
        assertEquals(OrderStatus.closed.getCode(), hourly.statusCode);
        assertEquals(30, her.balance);
    }

    @Test
    public void myBookingsTabListsWhatIBookedAndCancelsAnUnansweredOne() throws Exception {
        order("一起吃顿饭", OrderStatus.refuse.getCode(), RewardType.Sell.getKey(), 1);
        Order o = order("一起看电影", OrderStatus.paid.getCode(), RewardType.Sell.getKey(), 2);
        ListView list = open(him, R.id.text1_layout, MeY_Fragment.class);

        // On his page the refused order shows refuse's action hint, whereas her page showed its
        // button text.
        statusShown(list, "一起吃顿饭", OrderStatus.refuse.getActionHint());
        assertEquals("已取消", act(list, "一起看电影", R.id.yy_btn2, "取消"));
        assertEquals(OrderStatus.canceled.getCode(), o.statusCode);
        // Cancelling the unanswered paid order returns the fee: 70 + 30 = 100.
        assertEquals(100, him.balance);
        statusShown(list, "一起看电影", OrderStatus.canceled.getActionHint());
    }
}
