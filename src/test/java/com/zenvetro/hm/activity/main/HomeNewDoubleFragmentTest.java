/*
 * A Robolectric test hosts HomeNewDoubleFragment in a plain FragmentActivity, seeds two services
 * in the server store and waits until the list shows both. It then opens the filter from the title
 * bar, chooses a sex and confirms. The confirmed choice must narrow the list to one service. The
 * helpers titles and collect read which seeded titles the list currently shows by walking its
 * laid-out views.
 */
package com.zenvetro.hm.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.misano.circle.V500.RewardType;
import com.misano.circle.activity.main.HomeTestSupport;
import com.misano.yuanquan.R;
import com.zenvetro.hm.activity.Screens;
import com.zenvetro.hm.activity.home.HomeSX_Activity;
import com.zenvetro.hm.activity.home.HomeSX_server_typeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import server.Serve;
import server.User;

/** The old two-column home list; its filter screen (HomeSX_Activity) opens the service types and sends the chosen sex to getHomeServerList. */
@RunWith(RobolectricTestRunner.class)
public class HomeNewDoubleFragmentTest {

    @Test
    public void theFilterScreensSexReachesTheList() throws Exception {
        HomeTestSupport t = new HomeTestSupport();
        // The suffix from nanoTime modulo 100000 keeps the titles apart from services left in the
        // shared store by earlier runs.
        String n = String.valueOf(System.nanoTime() % 100000);
        final String girls = "陪你逛街" + n;
        final String boys = "一起爬山" + n;
        // Two different users each offer one service; only the first one's service should survive
        // the filter.
        serve(t, t.user("小红", false, 0), girls);
        serve(t, t.user("小刚", true, 0), boys);
        t.loggedIn(t.user("小明", true, 0));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeNewDoubleFragment home = new HomeNewDoubleFragment();
        // commitNow attaches the fragment at once, so its view exists when the list is looked up
        // right after.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        home.setUserVisibleHint(true);
        final ListView list = (ListView) home.getView().findViewById(R.id.home_server_lv2);
        Screens.waitUntil("both services", () -> titles(list, girls, boys).size() == 2);

        // The fragment's title button is found through the host, since the fragment's views sit in
        // the host's content.
        Screens.click(host, R.id.title_right_txt);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(HomeSX_Activity.class.getName(), next.getComponent().getClassName());
        HomeSX_Activity filter = Screens.start(HomeSX_Activity.class, next);
        Screens.click(filter, R.id.server_type_layout);
        // Tapping the service-type row must start HomeSX_server_typeActivity; the test does not
        // open it.
        assertEquals(HomeSX_server_typeActivity.class.getName(),
                shadowOf(filter).getNextStartedActivity().getComponent().getClassName());
        // The sex row is tapped, then the filter is confirmed and must finish.
        Screens.click(filter, R.id.sex_v_layout);
        Screens.click(filter, R.id.title_right_txt);
        assertTrue(filter.isFinishing());

        // The list must drop to the one service that matches the chosen sex.
        Screens.waitUntil("her service only", () -> titles(list, girls, boys).size() == 1);
        assertEquals(girls, titles(list, girls, boys).get(0));
    }

    private static void serve(HomeTestSupport t, User u, String title) {
        Serve s = t.server.store.newServe(u);
        s.title = title;
        // The service is marked with the Sell reward type.
        s.payer = RewardType.Sell.getKey();
    }

    /** Of the given titles, those the list shows (two services a row). */
    private static List<String> titles(ListView list, String... wanted) {
        // The root is laid out first so the list has row views to read.
        HomeTestSupport.layout(list.getRootView());
        List<String> texts = new ArrayList<String>();
        collect(list, texts);
        List<String> shown = new ArrayList<String>();
        // The result keeps the order of wanted, e.g. both shown gives [girls, boys], so get(0) is
        // meaningful when only one remains.
        for (String w : wanted) {
            if (texts.contains(w)) {
                shown.add(w);
            }
        }
        return shown;
    }

    private static void collect(View v, List<String> texts) {
        // A TextView is taken whole without looking inside; any other ViewGroup is searched
        // recursively through all its children.
        if (v instanceof TextView) {
            texts.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), texts);
            }
        }
    }
}
