/*
 * Builds one user who made a channel and follows another host's channel, plus a third channel the
 * user has no tie to. It then opens the "more" list twice. With isPinNew false the list must show
 * only the made and followed channels. With isPinNew true it shows the newest channels across the
 * server.
 */
package com.zenvetro.hm.activity.pindao;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.misano.circle.V500.IntentKey;
import com.misano.circle.V500.RewardType;
import com.misano.yuanquan.R;
import com.zenvetro.hm.activity.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Topic;
import server.User;

/** "更多" of the channel home: all my channels, and all the newest channels. */
@RunWith(RobolectricTestRunner.class)
public class PdMoreActivityTest {

    @Test
    public void listsMyChannelsOrTheNewestChannels() throws Exception {
        PindaoTestSupport s = new PindaoTestSupport();
        User me = s.user("我");
        User host = s.user("主持人");
        Topic made = s.topic(me, PindaoTestSupport.name("我建的"), 1, RewardType.Buy.getKey());
        Topic followed = s.topic(host, PindaoTestSupport.name("我关注的"), 2, RewardType.Sell.getKey());
        followed.carers.add(me.uid);
        Topic other = s.topic(host, PindaoTestSupport.name("别人的"), 3, RewardType.Sell.getKey());
        s.loggedIn(me);

        PdMoreActivity mine = Screens.start(PdMoreActivity.class,
                new Intent().putExtra(IntentKey.isPinNew.getKey(), false));
        ListView list = (ListView) mine.findViewById(R.id.list_pindao_more);
        PindaoTestSupport.awaitRows(list, 2);
        // The expected order is the reverse of creation: followed was made after made, so it sits
        // on top.
        assertEquals(followed.name, PindaoTestSupport.rows(list).get(0).getName());
        assertEquals(made.name, PindaoTestSupport.rows(list).get(1).getName());
        assertEquals("更多频道", PindaoTestSupport.text(mine.getWindow().getDecorView(), R.id.title_txt));

        PdMoreActivity newest = Screens.start(PdMoreActivity.class,
                new Intent().putExtra(IntentKey.isPinNew.getKey(), true));
        final ListView all = (ListView) newest.findViewById(R.id.list_pindao_more);
        // The shared server may hold channels from other tests. So this waits for any row rather
        // than an exact count, and checks only the top two, which are the two made last here.
        Screens.waitUntil("the newest channels", new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                return PindaoTestSupport.rows(all).size() > 0;
            }
        });
        assertEquals(other.name, PindaoTestSupport.rows(all).get(0).getName());
        assertEquals(followed.name, PindaoTestSupport.rows(all).get(1).getName());
    }
}
