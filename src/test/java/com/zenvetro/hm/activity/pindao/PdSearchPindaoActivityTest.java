/*
 * Each test starts the search screen in name mode with a new logged-in user. Typing a unique
 * prefix must list just the two channels named with it, and a tap must open the channel's service
 * screen. Confirming a name no channel has must offer creation and pass the name on. The category
 * grid must mirror the serveCates list that loggedIn cached from the server's system codes.
 */
package com.zenvetro.hm.activity.pindao;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.misano.circle.V500.IntentKey;
import com.misano.circle.V500.RewardType;
import com.misano.circle.V500.SortKey;
import com.misano.yuanquan.R;
import com.zenvetro.hm.activity.Screens;
import com.zenvetro.hm.activity.service.HmServiceActivity;
import com.zenvetro.hm.model.Pindao.PindaoHomeBO;
import com.zenvetro.hm.model.bean.ServeCatesBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import server.Topic;
import server.User;

/** Searching channels by name, and the category panel of the search screen. */
@RunWith(RobolectricTestRunner.class)
public class PdSearchPindaoActivityTest {
    private PindaoTestSupport s;
    private PdSearchPindaoActivity activity;

    @Before
    public void setUp() throws Exception {
        s = new PindaoTestSupport();
        User me = s.user("我");
        s.loggedIn(me);
        // The searchType extra gets the Name sort key's value, which selects the name search the
        // first two tests type into.
        Intent intent = new Intent().putExtra("searchType", SortKey.Name.getValue());
        activity = Screens.start(PdSearchPindaoActivity.class, intent);
    }

    @Test
    public void typingListsTheChannelsWithThatNameAndARowOpensItsChannel() throws Exception {
        User host = s.user("主持人");
        // A unique prefix keeps other tests' channels out of the results. The third channel below
        // lacks it and must not appear.
        String word = PindaoTestSupport.name("搜");
        Topic fishing = s.topic(host, word + "钓鱼", 1, RewardType.Buy.getKey());
        Topic hiking = s.topic(host, word + "登山", 4, RewardType.Sell.getKey());
        s.topic(host, PindaoTestSupport.name("别的"), 4, RewardType.Sell.getKey());

        Screens.type(activity, R.id.ed_search, word);
        ListView list = (ListView) activity.findViewById(R.id.list_pindao_more);
        PindaoTestSupport.awaitRows(list, 2);
        // Hiking was created after fishing and is expected above it.
        assertEquals(hiking.name, PindaoTestSupport.rows(list).get(0).getName());
        assertEquals(fishing.name, PindaoTestSupport.rows(list).get(1).getName());
        assertEquals(View.VISIBLE, list.getVisibility());

        PindaoTestSupport.tapRow(list, fishing.name);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(HmServiceActivity.class.getName(), opened.getComponent().getClassName());
        // The channel reaches the next screen as a serialized PindaoHomeBO under the pindaoBO3
        // key. A matching id shows that the tapped row's channel was passed on.
        assertEquals(fishing.id, ((PindaoHomeBO) opened.getSerializableExtra(IntentKey.pindaoBO3.getKey())).getId());
    }

    @Test
    public void confirmingANameNoChannelHasOffersToCreateIt() throws Exception {
        // A new unique name, so the search is certain to find nothing.
        final String name = PindaoTestSupport.name("新");
        Screens.type(activity, R.id.ed_search, name);
        Screens.click(activity, R.id.tv_search_ok);
        Screens.waitUntil("the create offer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(R.id.ll_pindao_create).getVisibility() == View.VISIBLE;
            }
        });
        // The message quotes the typed name inside the create offer.
        assertEquals("没有找到,你可以创建\"" + name + "\"频道", PindaoTestSupport.text(activity.getWindow().getDecorView(), R.id.tv_create_info));

        Screens.click(activity, R.id.tv_create_ok);
        Intent create = shadowOf(activity).getNextStartedActivity();
        assertEquals(PdCreatePindaoTypeActivity.class.getName(), create.getComponent().getClassName());
        assertEquals(name, create.getStringExtra(IntentKey.pindaoName.getKey()));
    }

    @Test
    public void aCategoryOfThePanelOpensItsChannels() {
        GridView grid = (GridView) activity.findViewById(R.id.gridview);
        // There is one cell per serveCates entry in the cached system codes, so the count tracks
        // that data rather than a fixed number.
        assertEquals(s.server.store.systemCodes.getJSONArray("serveCates").size(), grid.getAdapter().getCount());
        // The second cell is drawn directly from the adapter. The test expects 看电影 there and
        // category code 2 in the bean it sends on.
        View cell = grid.getAdapter().getView(1, null, grid);
        assertEquals("看电影", PindaoTestSupport.text(cell, R.id.tv_name));

        cell.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(PdFenleiPindaoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(2, ((ServeCatesBean) opened.getSerializableExtra("ServeCatesBean")).getCode());
    }
}
