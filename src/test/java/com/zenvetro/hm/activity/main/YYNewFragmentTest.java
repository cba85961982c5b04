/*
 * Tests YYNewFragment's order list against TestServer. A paid order from a buyer to the user is
 * created directly in the store. The user's uid, token and the system codes are then written where
 * a login would leave them, and the fragment is hosted. The test checks that the list is backed by
 * OrderListAdapter3 and that the accept button moves the order to accept on the server.
 */
package com.zenvetro.hm.activity.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.misano.circle.V500.OrderListAdapter3;
import com.misano.circle.V500.PreferenceUtils;
import com.misano.circle.V500.SysCodeCache;
import com.misano.yuanquan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import server.AppServer;
import server.Order;
import server.Reply;
import server.TestServer;
import server.User;

/** The orders list of the other version: OrderListAdapter3 rows over YcYYFragment's orders. */
@RunWith(RobolectricTestRunner.class)
public class YYNewFragmentTest {

    /**
     * Creates a user with a fixed password, sex "1" and a login token stored on the user.
     */
    private static User user(AppServer server, String mobile, String nickname) {
        User u = server.store.createUser(mobile, "pw123456");
        u.nickname = nickname;
        u.sex = "1";
        server.store.newLoginToken(u);
        return u;
    }

    /**
     * Polls up to 250 times, sleeping 20 ms between tries (about 5 s plus idling time), and runs
     * posted main-thread work before each check. Throws an AssertionError when the condition never
     * holds.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting");
    }

    /** My received order is listed with OrderListAdapter3's rows; its accept button accepts it on the server. */
    @Test
    public void listsMyOrdersAndAcceptsOne() throws Exception {
        AppServer server = TestServer.get();
        // Takes seven zero-padded digits of the clock, currentTimeMillis mod 10^7. For example, a
        // remainder of 12345 gives 0012345, and the mobiles become 13700012345 and 13710012345.
        String n = String.format("%07d", System.currentTimeMillis() % 10000000);
        User me = user(server, "1370" + n, "小雨");
        User buyer = user(server, "1371" + n, "小风");
        Order o = server.store.newOrder(buyer, me);
        o.title = "一起吃饭";
        o.fee = 30;
        o.payer = "sell";
        o.categoryCode = 2;
        o.statusCode = "paid";
        Context app = RuntimeEnvironment.getApplication();
        // The uid is stored as a Long under user_use_uid and the token under login_token. The
        // system codes are cached as an ok reply's JSON under Key_syscodemap.
        PreferenceUtils.put(app, "user_use_uid", Long.valueOf(me.uid));
        PreferenceUtils.put(app, "login_token", me.token);
        SysCodeCache.put(app, "Key_syscodemap", Reply.ok("", server.store.systemCodes).toJSONString());

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        YYNewFragment fragment = new YYNewFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ListView list = (ListView) fragment.getView().findViewById(R.id.home_server_lv2);
        // Waits for exactly one data row besides the header and footer views.
        waitFor(() -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);
        // The ListView wraps its adapter because it has headers, so the adapter is unwrapped for
        // the class check.
        assertEquals(OrderListAdapter3.class, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getClass());
        TextView accept = (TextView) list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.yy_btn2);
        assertEquals("接约", accept.getText().toString());

        Thread.sleep(550);
        accept.performClick();
        waitFor(() -> {
            // The first data row's child index is the header count minus the first visible
            // position. The row is null while it is scrolled off.
            View row = list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition());
            return row != null && "已接约".equals(((TextView) row.findViewById(R.id.status)).getText().toString());
        });
        // The order object came from the store, so its status reflects the server-side accept.
        assertEquals("accept", o.statusCode);
    }
}
