package com.misano.circle.activity.main;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.misano.circle.V500.GenderFilter;
import com.misano.circle.V500.PreferenceUtils;
import com.misano.circle.V500.SysCodeCache;
import com.misano.yuanquan.R;

import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import server.AppServer;
import server.Reply;
import server.Serve;
import server.TestServer;
import server.User;

/** The home tab under test: the server's users and serves, the device's login, the tab in a plain host, its rows. */
public final class HomeTestSupport {
    private static int nextMobile = (int) (System.nanoTime() % 1000000);

    public final AppServer server;
    public FragmentActivity activity;
    public YcHomeFragment fragment;

    public HomeTestSupport() throws Exception {
        server = TestServer.get();
    }

    /** A registered user of that sex with a full profile (avatar, age) and a coin balance. */
    public User user(String nickname, boolean boy, int balance) {
        User u = server.store.createUser("138" + String.format("%08d", nextMobile++), "pw123456");
        u.nickname = nickname;
        u.sex = boy ? GenderFilter.Boy.getKey() : GenderFilter.Girl.getKey();
        u.icon = "http://127.0.0.1/icon.png";
        u.age = "24";
        u.balance = balance;
        server.store.newLoginToken(u);
        return u;
    }

    /** A wish the user published (as serve/create.json makes it). */
    public Serve wish(User u, String title) {
        Serve s = server.store.newServe(u);
        s.autoCreate = true;
        s.categoryCode = 1;
        s.categoryName = "吃饭";
        s.title = title;
        s.giftNum = 30;
        return s;
    }

    /** The device as the log-in leaves it (uid, token, sex) and as the start screen leaves the system codes. */
    public void loggedIn(User u) {
        FragmentActivity app = Robolectric.buildActivity(FragmentActivity.class).get();
        PreferenceUtils.put(app, "user_use_uid", Long.valueOf(u.uid));
        PreferenceUtils.put(app, "login_token", u.token);
        PreferenceUtils.put(app, "user_use_sex", u.sex);
        SysCodeCache.put(app, "Key_syscodemap", Reply.ok("", server.store.systemCodes).toJSONString());
    }

    /** The home tab opened in a plain host, as MainFragmentActivity's pager holds it. */
    public YcHomeFragment open() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = new YcHomeFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    public ListView list() {
        return (ListView) fragment.getView().findViewById(R.id.home_server_lv2);
    }

    /** Rows in the list's adapter (header and footer left out); 0 before the first page. */
    public static int rows(ListView list) {
        ListAdapter a = list.getAdapter();
        if (a instanceof HeaderViewListAdapter) {
            a = ((HeaderViewListAdapter) a).getWrappedAdapter();
        }
        return a == null ? 0 : a.getCount();
    }

    /** The title shown on row i, drawn by the list's adapter. */
    public static String title(ListView list, int i) {
        View row = list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
        return ((TextView) row.findViewById(R.id.title)).getText().toString();
    }

    /** Lays the screen out (480x800) and returns the list row showing item i (0 = first). */
    public View row(int i) {
        ListView list = list();
        layout(activity.getWindow().getDecorView());
        return list.getChildAt(i + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
    }

    /** Lays the screen out at 480x800, as it is shown. */
    public static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    /** Clicks as a person does: after the app's double-click window (500 ms) has passed. */
    public static void click(View v) {
        pause();
        v.performClick();
        idle();
    }

    public static void pause() {
        try {
            Thread.sleep(550);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (server replies come back on other threads); up to 5 s. */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250; i++) {
            idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("waited in vain for " + what);
    }
}
