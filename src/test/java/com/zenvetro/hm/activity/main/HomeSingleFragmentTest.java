/*
 * Tests of HomeSingleFragment's service list and its filter dialog against the HomeTestSupport
 * fake server. setUp seeds two services with titles unique to the run: girls by a user created
 * with false and payer Sell, and boys by a user created with true and payer Buy. It then logs in a
 * third user, hosts the fragment and marks it visible. Each test waits until both titles are
 * listed, opens the filter dialog from the title text, chooses, submits, and waits for the list to
 * narrow or widen.
 */
package com.zenvetro.hm.activity.main;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.misano.circle.V500.RewardType;
import com.misano.circle.activity.main.HomeTestSupport;
import com.misano.yuanquan.R;
import com.zenvetro.hm.activity.Screens;
import com.zenvetro.hm.model.bean.CBaseUserAndServerBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import server.Serve;
import server.User;

/** The old home list and its filter dialog, whose choices go to getHomeServerList. */
@RunWith(RobolectricTestRunner.class)
public class HomeSingleFragmentTest {
    private HomeTestSupport t;
    private FragmentActivity host;
    private ListView list;
    private String girls;
    private String boys;

    @Before
    public void setUp() throws Exception {
        t = new HomeTestSupport();
        // The suffix is nanoTime mod 100000 (0 to 99999). It keeps these titles apart from any
        // other services in the store, so shown() can pick out just these two; a nanoTime ending
        // in 12345 gives 陪你吃饭12345.
        String n = String.valueOf(System.nanoTime() % 100000);
        girls = "陪你吃饭" + n;
        boys = "一起打球" + n;
        serve(t.user("小红", false, 0), girls, RewardType.Sell.getKey());
        serve(t.user("小刚", true, 0), boys, RewardType.Buy.getKey());
        t.loggedIn(t.user("小明", true, 0));
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeSingleFragment home = new HomeSingleFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        // Marks the page visible, as a pager would. The list is only read after this call.
        home.setUserVisibleHint(true);
        list = (ListView) home.getView().findViewById(R.id.home_server_lv2);
    }

    /**
     * Adds a service for u to the store. The fee is fixed at 20; only the title and payer differ
     * between the two services.
     */
    private void serve(User u, String title, String payer) {
        Serve s = t.server.store.newServe(u);
        s.title = title;
        s.payer = payer;
        s.fee = 20;
    }

    /** Of this test's two services, the titles the list shows once it shows the expected ones. */
    private List<String> shown(final List<String> expected) throws Exception {
        // Filled by the poll and cleared on every try, so titles from an earlier partial read
        // don't linger. The comparison is order-sensitive: expected must list titles as the list
        // shows them, for example boys before girls.
        final List<String> titles = new ArrayList<String>();
        Screens.waitUntil("the list " + expected, () -> {
            titles.clear();
            for (int p = 0; p < list.getCount(); p++) {
                Object item = list.getItemAtPosition(p);
                if (item instanceof CBaseUserAndServerBean) {
                    String title = ((CBaseUserAndServerBean) item).getTitle();
                    // Items of other types and other services are skipped, so only this test's two
                    // titles are collected.
                    if (girls.equals(title) || boys.equals(title)) {
                        titles.add(title);
                    }
                }
            }
            return titles.equals(expected);
        });
        return titles;
    }

    private Dialog filters() throws Exception {
        // The filter dialog opens from the title's right-hand text, and the latest dialog is taken
        // to be it.
        Screens.click(host, R.id.title_right_txt);
        return ShadowDialog.getLatestDialog();
    }

    private static List<String> titles(String... titles) {
        List<String> list = new ArrayList<String>();
        for (String s : titles) {
            list.add(s);
        }
        return list;
    }

    @Test
    public void aSexChosenInTheFilterLeavesHerServicesOnly() throws Exception {
        shown(titles(boys, girls));

        Dialog dialog = filters();
        // After the girl choice and submit, the list must narrow to the girls service only.
        dialog.findViewById(R.id.sex_girl_layout).performClick();
        dialog.findViewById(R.id.submit_btn).performClick();
        assertEquals(titles(girls), shown(titles(girls)));
    }

    @Test
    public void aPayerChosenFiltersAndAllClearsTheFilters() throws Exception {
        shown(titles(boys, girls));

        Dialog dialog = filters();
        dialog.findViewById(R.id.buy_layout).performClick();
        dialog.findViewById(R.id.submit_btn).performClick();
        shown(titles(boys));
        // The all button in a newly opened dialog must clear the payer filter set earlier and
        // bring both rows back.
        filters().findViewById(R.id.all_btn).performClick();
        assertEquals(titles(boys, girls), shown(titles(boys, girls)));
    }
}
