/*
 * Robolectric tests that host HomePindaoFragment in a bare FragmentActivity over the
 * PindaoTestSupport fake server, and check what the channel list, the banner pager and the title
 * buttons show and start. Each test seeds users and topics, logs a user in, and only then calls
 * open(). Assertions poll with Screens.waitUntil because the replies arrive asynchronously.
 * Screens that a tap starts are read back as intents from the host's shadow.
 */
package com.zenvetro.hm.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.misano.circle.V500.IntentKey;
import com.misano.circle.V500.RewardType;
import com.misano.circle.V500.SortKey;
import com.misano.circle.activity.main.HomeTestSupport;
import com.misano.yuanquan.R;
import com.zenvetro.hm.activity.Screens;
import com.zenvetro.hm.activity.pindao.PdCreatePindaoTypeActivity;
import com.zenvetro.hm.activity.pindao.PdMoreActivity;
import com.zenvetro.hm.activity.pindao.PdSearchPindaoActivity;
import com.zenvetro.hm.activity.pindao.PindaoTestSupport;
import com.zenvetro.hm.activity.service.HmServiceActivity;
import com.zenvetro.hm.model.Pindao.PindaoHomeBO;
import com.zenvetro.hm.model.bean.HomeAdBannerBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import server.Topic;
import server.User;

/** The channel home, as the other version's main screen held it (here in a plain host). */
@RunWith(RobolectricTestRunner.class)
public class HomePindaoFragmentTest {
    /**
     * Created fresh for each test in setUp. It gives the users, topics and login helpers, the fake
     * server's store (s.server.store), and the helpers that read rows and texts out of the list.
     */
    private PindaoTestSupport s;
    /**
     * Set by open(). The banner half of the first test reads both of these fields after the list
     * has shown its rows.
     */
    private FragmentActivity activity;
    private HomePindaoFragment fragment;

    @Before
    public void setUp() throws Exception {
        s = new PindaoTestSupport();
    }

    /**
     * Builds and sets up a plain host, then adds the fragment with commitNow so its view exists
     * synchronously and getView() is not null when the list is looked up. The tests seed their
     * data and log in before calling it.
     */
    private ListView open() throws Exception {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = new HomePindaoFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return (ListView) fragment.getView().findViewById(R.id.listview_pindao);
    }

    @Test
    public void showsTheChannelGroupsAndBannersAndReportsABannerClick() throws Exception {
        // There are three topics, one for each group checked below. The popular topic gets 20
        // carers and is asserted as the first row tagged 推荐频道. The mine topic belongs to the
        // logged-in user and is expected last. The newest topic is created last.
        User host = s.user("主持人");
        User me = s.user("我");
        Topic popular = s.topic(host, PindaoTestSupport.name("热门"), 1, RewardType.Buy.getKey());
        for (int i = 0; i < 20; i++) {
            popular.carers.add(s.user("粉丝").uid);
        }
        Topic mine = s.topic(me, PindaoTestSupport.name("我的"), 2, RewardType.Sell.getKey());
        Topic newest = s.topic(host, PindaoTestSupport.name("最新"), 3, RewardType.Buy.getKey());
        s.loggedIn(me);

        final ListView list = open();
        Screens.waitUntil("the channel groups", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The check is ">= 3" rather than "== 3", so extra rows from other data in the
                // store do not stall the wait.
                return PindaoTestSupport.rows(list).size() >= 3;
            }
        });
        // Two places in the order are asserted: the popular topic comes first, and the user's own
        // channel is the final row with tag 我的频道.
        List<PindaoHomeBO> rows = PindaoTestSupport.rows(list);
        assertEquals(popular.name, rows.get(0).getName());
        View first = PindaoTestSupport.row(list, popular.name);
        assertEquals("推荐频道", PindaoTestSupport.text(first, R.id.tv_tag));
        assertEquals("悬赏", PindaoTestSupport.text(first, R.id.tv_type));
        // The detail shows zero services because none were seeded for this topic.
        assertEquals("已经产生0条服务", PindaoTestSupport.text(first, R.id.tv_detail));
        View newRow = PindaoTestSupport.row(list, newest.name);
        assertEquals("最新频道", PindaoTestSupport.text(newRow, R.id.tv_tag));
        // The newest-group row must show its more link.
        assertEquals(View.VISIBLE, newRow.findViewById(R.id.tv_more).getVisibility());
        PindaoHomeBO lastRow = rows.get(rows.size() - 1);
        assertEquals(mine.name, lastRow.getName());
        assertEquals("我的频道", lastRow.getTagName());

        // The banners: the shown one is the first; tapping it reports the click.
        Screens.waitUntil("the banners", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The banner container gets children only after the ad reply has been handled, so
                // a layout pass before then would find nothing to place.
                return ((ViewGroup) fragment.getView().findViewById(R.id.relative_turn)).getChildCount() > 0;
            }
        });
        // A layout pass gives the pager's pages their positions. shownPage compares getLeft with
        // scrollX, which is meaningless before layout.
        HomeTestSupport.layout(activity.getWindow().getDecorView());
        final ViewGroup turn = (ViewGroup) fragment.getView().findViewById(R.id.relative_turn);
        Screens.waitUntil("the banners", new Callable<Boolean>() {
            public Boolean call() {
                // The cast below needs the container's first child to be a ViewPager, so the test
                // waits for that too.
                return turn.getChildAt(0) instanceof ViewPager;
            }
        });
        ViewPager pager = (ViewPager) turn.getChildAt(0);
        // The visible page is clicked rather than child 0, because the pager also keeps
        // neighbouring pages as children.
        shownPage(pager).performClick();
        Screens.waitUntil("the click report", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The click list is read under the store's monitor. A record matches when its
                // element 1 equals banner-1.
                synchronized (s.server.store) {
                    for (String[] click : s.server.store.adBannerClicks) {
                        if ("banner-1".equals(click[1])) {
                            return true;
                        }
                    }
                    return false;
                }
            }
        });

        // A banner stays long enough to be read, then the next one comes.
        int shown = pager.getCurrentItem();
        // After 1 s the page must not have moved; after 2 s more (3 s in total) it must be one
        // further on. So the autoplay step is longer than 1 s and at most 3 s.
        Screens.idleFor(1000);
        assertEquals(shown, pager.getCurrentItem());
        Screens.idleFor(2000);
        assertEquals(shown + 1, pager.getCurrentItem());

        // A reply with no banners leaves an empty pager.
        fragment.initAd(new ArrayList<HomeAdBannerBean>());
        // A re-layout after initAd with an empty list puts the rebuilt pager in place. Its adapter
        // must then report 0 pages.
        HomeTestSupport.layout(activity.getWindow().getDecorView());
        assertEquals(0, ((ViewPager) turn.getChildAt(0)).getAdapter().getCount());
    }

    /** The page the pager shows (once laid out). */
    private static View shownPage(ViewPager pager) {
        // Returns the child whose left edge equals the scroll offset, which is the page lined up
        // with the viewport. For example, with 720-px pages and scrollX 720, that is the child
        // whose left is 720.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        // Fails the test when no child lines up with scrollX, as happens before any layout.
        throw new AssertionError("no page shown");
    }

    @Test
    public void aRowOpensItsChannelAndTheButtonsOpenMoreCreateAndSearch() throws Exception {
        // Only one channel is seeded, so the last group row is the user's own.
        User me = s.user("我");
        Topic mine = s.topic(me, PindaoTestSupport.name("我的"), 2, RewardType.Sell.getKey());
        s.loggedIn(me);
        final ListView list = open();
        Screens.waitUntil("my channel", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return PindaoTestSupport.rows(list).size() > 0;
            }
        });

        PindaoTestSupport.tapRow(list, mine.name);
        // getNextStartedActivity removes the intent it returns, so each later assertion sees only
        // what the latest tap started.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(HmServiceActivity.class.getName(), opened.getComponent().getClassName());
        // The channel travels as a serializable PindaoHomeBO under pindaoBO3, and only its id is
        // compared.
        assertEquals(mine.id, ((PindaoHomeBO) opened.getSerializableExtra(IntentKey.pindaoBO3.getKey())).getId());

        List<PindaoHomeBO> rows = PindaoTestSupport.rows(list);
        // This is the more link of the last row, the user's own group. The default of true passed
        // to getBooleanExtra makes a missing isPinNew extra fail the assertion.
        PindaoTestSupport.row(list, rows.size() - 1).findViewById(R.id.tv_more).performClick();
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(PdMoreActivity.class.getName(), more.getComponent().getClassName());
        assertFalse(more.getBooleanExtra(IntentKey.isPinNew.getKey(), true));

        Screens.click(activity, R.id.title_left_btn);
        assertEquals(PdCreatePindaoTypeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        Screens.click(activity, R.id.title_right_btn);
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(PdSearchPindaoActivity.class.getName(), search.getComponent().getClassName());
        // Search must open sorted by name, passed as a plain "searchType" string extra.
        assertTrue(SortKey.Name.getValue().equals(search.getStringExtra("searchType")));
    }
}
