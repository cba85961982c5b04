package com.misano.circle.activity.main;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;

import com.misano.circle.V500.PreferenceUtils;
import com.misano.circle.V500.SysCodeCache;
import com.misano.yuanquan.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

import server.AppServer;
import server.Order;
import server.Reply;
import server.TestServer;
import server.User;

/** The orders tab under test: the server's users and orders, the logged-in device, the tab and its rows. */
final class OrdersTestSupport {
    private static int nextMobile = (int) (System.currentTimeMillis() % 1000000);

    final AppServer server;
    FragmentActivity activity;
    YcYYFragment fragment;

    OrdersTestSupport() throws Exception {
        server = TestServer.get();
    }

    /** A registered user with a complete profile, a mobile, a WeChat id and a coin balance. */
    User user(String nickname, int balance) {
        User u = server.store.createUser("139" + String.format("%08d", nextMobile++), "pw123456");
        u.nickname = nickname;
        u.sex = "1";
        u.wx = "wx_" + nickname;
        u.balance = balance;
        server.store.newLoginToken(u);
        return u;
    }

    /** An order of buyer for seller's serve, in the given status; payer "sell" or "buy"; category 1 (once) or 2 (instant). */
    Order order(User buyer, User seller, String status, String payer, int fee, int category) {
        Order o = server.store.newOrder(buyer, seller);
        o.title = "一起吃饭";
        o.descript = buyer.nickname + "约了" + seller.nickname;
        o.time = "2小时";
        o.fee = fee;
        o.payer = payer;
        o.categoryCode = category;
        o.statusCode = status;
        return o;
    }

    /** The device as the log-in leaves it (uid and token kept) and as the start screen leaves the system codes. */
    void loggedIn(User u) {
        Context app = RuntimeEnvironment.getApplication();
        PreferenceUtils.put(app, "user_use_uid", Long.valueOf(u.uid));
        PreferenceUtils.put(app, "login_token", u.token);
        SysCodeCache.put(app, "Key_syscodemap", Reply.ok("", server.store.systemCodes).toJSONString());
    }

    /** The orders tab opened in a plain host (MainFragmentActivity's pager holds it in the app); it asks for its first page. */
    YcYYFragment open() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = new YcYYFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    ListView list() {
        return (ListView) fragment.getView().findViewById(R.id.home_server_lv2);
    }

    /** The list row showing order i (0 = newest), scrolled into view if it is not shown. */
    View row(int i) {
        ListView list = list();
        idle();
        int child = i + list.getHeaderViewsCount() - list.getFirstVisiblePosition();
        if (child < 0 || child >= list.getChildCount()) {
            list.setSelection(i + list.getHeaderViewsCount());
            idle();
            child = i + list.getHeaderViewsCount() - list.getFirstVisiblePosition();
        }
        return list.getChildAt(child);
    }

    /** Scrolls the list to its end (the footer), as a person does to see more. */
    void scrollToEnd() {
        ListView list = list();
        for (int i = 0; i < 100 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
            list.scrollListBy(list.getHeight() / 2);
            idle();
        }
    }

    /** Scrolls back to the top, pulls the list down and lets go, as a person refreshes it. */
    void pullToRefresh() {
        ListView list = list();
        for (int i = 0; i < 100 && (list.getFirstVisiblePosition() > 0 || list.getChildAt(0).getTop() < list.getPaddingTop()); i++) {
            list.scrollListBy(-list.getHeight() / 2);
            idle();
        }
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) fragment.getView().findViewById(R.id.swipe_container);
        long t0 = SystemClock.uptimeMillis();
        swipe.dispatchTouchEvent(MotionEvent.obtain(t0, t0, MotionEvent.ACTION_DOWN, 240, 100, 0));
        for (int y = 120; y <= 700; y += 20) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t0, t0 + y, MotionEvent.ACTION_MOVE, 240, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t0, t0 + 800, MotionEvent.ACTION_UP, 240, 700, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The spinner's end-of-pull animation, which hands over to the listener, does not run under Robolectric.
        try {
            java.lang.reflect.Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
            f.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) f.get(swipe)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        idle();
    }

    /** Touches the rating bar at its right end (all stars), as a person rates. */
    static void touchAllStars(RatingBar bar) {
        View root = bar.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 480, root.getMeasuredHeight());
        long t0 = SystemClock.uptimeMillis();
        float x = bar.getWidth() - bar.getPaddingRight() - 1;
        bar.dispatchTouchEvent(MotionEvent.obtain(t0, t0, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t0, t0 + 50, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
        idle();
    }

    /** Clicks as a person does: after the app's double-click window (500 ms) has passed. */
    static void click(View v) {
        try {
            Thread.sleep(550);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        v.performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (server replies come back on other threads); up to 5 s. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250; i++) {
            idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting");
    }
}
