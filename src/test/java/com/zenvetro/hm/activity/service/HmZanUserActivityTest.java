/*
 * Opens the screen that lists who liked a service or who viewed it, and checks the names it shows
 * and their order. open sends the service id and the isZan extra, then finds the first ListView in
 * the window's view tree. awaitNames waits for the exact row count, lays the list out and compares
 * each row's title in turn. The single test seeds two likers and one viewer on a service owned by
 * the logged-in user.
 */
package com.zenvetro.hm.activity.service;

import static com.misano.circle.activity.my.MeTestSupport.await;
import static com.misano.circle.activity.my.MeTestSupport.loggedIn;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.misano.circle.V500.IntentKey;
import com.misano.circle.V500.InteractionType;
import com.misano.circle.activity.my.MeTestSupport;
import com.misano.yuanquan.R;
import com.zenvetro.hm.activity.myself.ServeTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import server.AppServer;
import server.Serve;
import server.User;

/** Who liked a service, and who viewed it, newest first. */
@RunWith(RobolectricTestRunner.class)
public class HmZanUserActivityTest {

    /**
     * isZan is sent as a Boolean when given one; anything else is cast to String, so views are
     * requested with InteractionType.ReView's value, and any other type would throw here.
     */
    private ListView open(Serve s, Object isZan) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HmZanUserActivity.class);
        intent.putExtra(IntentKey.ServerId.getKey(), s.id);
        if (isZan instanceof Boolean) {
            intent.putExtra(IntentKey.isZan.getKey(), (Boolean) isZan);
        } else {
            intent.putExtra(IntentKey.isZan.getKey(), (String) isZan);
        }
        HmZanUserActivity activity = Robolectric.buildActivity(HmZanUserActivity.class, intent).setup().get();
        return findList(activity.getWindow().getDecorView());
    }

    /**
     * Depth-first search of the view tree that returns the first ListView it meets, or null if
     * none.
     */
    private static ListView findList(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                ListView l = findList(((android.view.ViewGroup) v).getChildAt(i));
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }

    private static void awaitNames(final ListView list, String... names) throws Exception {
        final int n = names.length;
        await(n + " users", new Callable<Boolean>() {
            public Boolean call() {
                // Exactly n rows, counting neither headers nor footers.
                return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == n;
            }
        });
        // Forced 480×2000 layout so the rows are built as children and can be read without a
        // window.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        for (int i = 0; i < n; i++) {
            // Child index is header count plus i, which holds only while the list is at its top.
            View row = list.getChildAt(list.getHeaderViewsCount() + i);
            assertEquals(names[i], ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        }
    }

    private static User user(AppServer server, String name) {
        // Each user gets a new mobile from ServeTestSupport, so several can be created in one
        // test.
        User u = server.store.createUser(ServeTestSupport.mobile(), "x");
        u.nickname = name;
        return u;
    }

    @Test
    public void listsWhoLikedAndWhoViewed() throws Exception {
        AppServer server = MeTestSupport.server();
        User me = loggedIn(RuntimeEnvironment.getApplication(), server, null);
        Serve s = ServeTestSupport.publish(server, me, "陪跑步", 50);
        // 甲 likes before 乙, yet 乙 is expected first, so the likes are shown newest first.
        s.praisers.add(user(server, "甲").uid);
        s.praisers.add(user(server, "乙").uid);
        s.visitors.add(user(server, "丙").uid);
        awaitNames(open(s, true), "乙", "甲");
        // Views are asked for with the interaction type's value as a String in place of the
        // Boolean.
        awaitNames(open(s, InteractionType.ReView.getValue()), "丙");
    }
}
