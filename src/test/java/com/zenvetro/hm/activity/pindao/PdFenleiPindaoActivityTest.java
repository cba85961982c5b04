/*
 * Seeds one category with twelve channels from the logged-in host, plus one channel in another
 * category, then opens that category's list screen. The list first shows a page with a footer.
 * Selecting the last row and laying out the list brings in the rest, after which every row belongs
 * to the category and the footer is gone.
 */
package com.zenvetro.hm.activity.pindao;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.misano.circle.V500.RewardType;
import com.misano.circle.V500.UserInfoFormatter;
import com.misano.yuanquan.R;
import com.zenvetro.hm.activity.Screens;
import com.zenvetro.hm.model.Pindao.PindaoHomeBO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.Topic;
import server.User;

/** The channels of a category, a page at a time, to the list's end. */
@RunWith(RobolectricTestRunner.class)
public class PdFenleiPindaoActivityTest {

    @Test
    public void listsTheCategorysChannelsPageByPageToTheEnd() throws Exception {
        PindaoTestSupport s = new PindaoTestSupport();
        User host = s.user("主持人");
        s.loggedIn(host);
        for (int i = 0; i < 12; i++) {
            s.topic(host, PindaoTestSupport.name("球"), 4, RewardType.Sell.getKey());
        }
        s.topic(host, PindaoTestSupport.name("饭"), 1, RewardType.Buy.getKey());
        // Counts every topic of category 4 in the store, not only the twelve made here, since that
        // is the total the list must reach.
        int inCategory = 0;
        synchronized (s.server.store) {
            for (Topic t : s.server.store.topics) {
                inCategory += t.categoryCode == 4 ? 1 : 0;
            }
        }
        Intent intent = new Intent().putExtra("ServeCatesBean",
                UserInfoFormatter.getServeCate(org.robolectric.RuntimeEnvironment.getApplication(), "4"));
        PdFenleiPindaoActivity activity = Screens.start(PdFenleiPindaoActivity.class, intent);
        assertEquals("运动", PindaoTestSupport.text(activity.getWindow().getDecorView(), R.id.title_txt));

        ListView list = (ListView) activity.findViewById(R.id.list_pindao_more);
        // The first page holds 10 rows, and a footer remains because more channels exist.
        PindaoTestSupport.awaitRows(list, 10);
        assertEquals(1, list.getFooterViewsCount());

        Thread.sleep(510);
        // The last row (the footer below it can't be selected).
        list.setSelection(list.getCount() - 2);
        // Measures and lays out the list at a fixed 480 by 800 so the new selection takes effect.
        layout(list);
        PindaoTestSupport.awaitRows(list, inCategory);
        List<PindaoHomeBO> rows = PindaoTestSupport.rows(list);
        for (PindaoHomeBO row : rows) {
            assertEquals(4, row.getCategory().getCode());
        }
        // Once all rows are loaded, the footer has been removed.
        assertEquals(0, list.getFooterViewsCount());
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }
}
