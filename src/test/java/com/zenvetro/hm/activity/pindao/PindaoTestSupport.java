package com.zenvetro.hm.activity.pindao;

import static org.junit.Assert.fail;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.misano.circle.V500.PreferenceUtils;
import com.misano.circle.V500.SysCodeCache;
import com.misano.yuanquan.R;
import com.zenvetro.hm.activity.Screens;
import com.zenvetro.hm.model.Pindao.PindaoHomeBO;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import server.AppServer;
import server.Reply;
import server.TestServer;
import server.Topic;
import server.User;

/** The channel screens under test: the server's users and channels, the logged-in device, the lists' rows. */
public final class PindaoTestSupport {
    private static int nextMobile = (int) (System.currentTimeMillis() % 1000000);
    private static int nextName = 1;
    /** Tells this run's channels from those other tests made on the same server. */
    public static final String RUN = Long.toString(System.nanoTime() % 100000, 36);

    public final AppServer server;

    public PindaoTestSupport() throws Exception {
        server = TestServer.get();
    }

    /** A registered user with a nickname and a login token. */
    public User user(String nickname) {
        User u = server.store.createUser("137" + String.format("%08d", nextMobile++), "pw123456");
        u.nickname = nickname;
        u.sex = "1";
        server.store.newLoginToken(u);
        return u;
    }

    /** A name no channel has yet. */
    public static String name(String prefix) {
        return prefix + RUN + (nextName++);
    }

    /** A channel the user made (and so follows). */
    public Topic topic(User creator, String name, int categoryCode, String payerCode) {
        return server.store.newTopic(name, name + "的简介", categoryCode, payerCode, creator);
    }

    /** The device as the log-in leaves it (uid and token kept) and as the start screen leaves the system codes. */
    public void loggedIn(User u) {
        FragmentActivity app = Robolectric.buildActivity(FragmentActivity.class).get();
        PreferenceUtils.put(app, "user_use_uid", Long.valueOf(u.uid));
        PreferenceUtils.put(app, "login_token", u.token);
        SysCodeCache.put(app, "Key_syscodemap", Reply.ok("", server.store.systemCodes).toJSONString());
    }

    /** The channels the list shows, top to bottom. */
    public static List<PindaoHomeBO> rows(ListView list) {
        List<PindaoHomeBO> rows = new ArrayList<PindaoHomeBO>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof PindaoHomeBO) {
                rows.add((PindaoHomeBO) adapter.getItem(i));
            }
        }
        return rows;
    }

    /** Waits until the list shows n channels. */
    public static void awaitRows(final ListView list, final int n) throws Exception {
        Screens.waitUntil(n + " rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(list).size() == n;
            }
        });
    }

    /** The row of the list as the adapter draws it for the first channel of that name. */
    public static View row(ListView list, String name) {
        List<PindaoHomeBO> rows = rows(list);
        for (int i = 0; i < rows.size(); i++) {
            if (name.equals(rows.get(i).getName())) {
                return row(list, i);
            }
        }
        fail("no row " + name);
        return null;
    }

    /** The i-th channel row of the list as the adapter draws it. */
    public static View row(ListView list, int i) {
        ListAdapter adapter = list.getAdapter();
        for (int position = 0; position < adapter.getCount(); position++) {
            if (adapter.getItem(position) instanceof PindaoHomeBO && i-- == 0) {
                return adapter.getView(position, null, list);
            }
        }
        fail("no row " + i);
        return null;
    }

    /** A text view's text in a row or screen. */
    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Taps the row's channel (the part that opens it). */
    public static void tapRow(ListView list, String name) {
        row(list, name).findViewById(R.id.rl_item).performClick();
    }
}
