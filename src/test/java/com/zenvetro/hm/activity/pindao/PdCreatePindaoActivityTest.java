/*
 * Walks through channel creation as a user would. The type screen is opened with a name, one
 * category cell is clicked, and the create screen is started from the intent that click produced.
 * The success test checks the opened channel screen and the new topic in the store. The refusal
 * test submits repeatedly, fixing one problem at a time, and checks each toast in order.
 */
package com.zenvetro.hm.activity.pindao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.misano.circle.V500.IntentKey;
import com.misano.circle.V500.RewardType;
import com.misano.yuanquan.R;
import com.zenvetro.hm.activity.Screens;
import com.zenvetro.hm.activity.service.HmServiceActivity;
import com.zenvetro.hm.model.Pindao.PindaoHomeBO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Topic;
import server.User;

/** Creating a channel: its type, then its name and intro, with the checks of both screens and the server. */
@RunWith(RobolectricTestRunner.class)
public class PdCreatePindaoActivityTest {
    private PindaoTestSupport s;
    private User me;

    @Before
    public void setUp() throws Exception {
        s = new PindaoTestSupport();
        me = s.user("我");
        s.loggedIn(me);
    }

    /** The type screen as the search screen opens it for this name, and the create screen its category opens. */
    private PdCreatePindaoActivity createScreen(String name, int cell) {
        PdCreatePindaoTypeActivity types = Screens.start(PdCreatePindaoTypeActivity.class,
                new Intent().putExtra(IntentKey.pindaoName.getKey(), name));
        GridView grid = (GridView) types.findViewById(R.id.gridview);
        // The cell view is built by the grid's adapter and clicked directly, so no layout pass is
        // needed; the type screen then starts the create screen.
        grid.getAdapter().getView(cell, null, grid).performClick();
        Intent next = shadowOf(types).getNextStartedActivity();
        assertEquals(PdCreatePindaoActivity.class.getName(), next.getComponent().getClassName());
        return Screens.start(PdCreatePindaoActivity.class, next);
    }

    private Topic topicNamed(String name) {
        // Scans under the store's lock, the same object the category list test locks on.
        synchronized (s.server.store) {
            for (Topic t : s.server.store.topics) {
                if (t.name.equals(name)) {
                    return t;
                }
            }
        }
        return null;
    }

    @Test
    public void createsTheChannelAndOpensIt() throws Exception {
        String name = PindaoTestSupport.name("读书");
        PdCreatePindaoActivity activity = createScreen(name, 2);
        View screen = activity.getWindow().getDecorView();
        assertEquals(name, PindaoTestSupport.text(screen, R.id.ed_name));
        // Cell 2 shows this category label on the create screen and is stored as category code 3,
        // as checked below.
        assertEquals("唱歌", PindaoTestSupport.text(screen, R.id.tv_name));
        Screens.type(activity, R.id.ed_content, "每周读一本书");
        // Choosing the sell option is what makes the topic's payer the Sell key checked below.
        Screens.click(activity, R.id.iv_photo_sell);

        Screens.click(activity, R.id.commit_button);
        // A successful commit opens the new channel's home screen, with the channel passed as a
        // serializable extra.
        Intent opened = Screens.nextStarted(activity);
        assertEquals(HmServiceActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(name, ((PindaoHomeBO) opened.getSerializableExtra(IntentKey.pindaoBO3.getKey())).getName());
        Topic t = topicNamed(name);
        assertNotNull(t);
        assertEquals(3, t.categoryCode);
        assertEquals(RewardType.Sell.getKey(), t.payerCode);
        assertEquals("每周读一本书", t.intro);
        assertEquals(me.uid, t.creator.uid);
    }

    @Test
    public void anEmptyNameOrIntroOrATakenNameIsRefused() throws Exception {
        final PdCreatePindaoActivity activity = createScreen("", 0);
        Screens.Step commit = new Screens.Step() {
            @Override
            public void run() throws Exception {
                Screens.click(activity, R.id.commit_button);
            }
        };
        // An empty name is refused on the screen before anything else is checked.
        assertEquals(activity.getString(R.string.hm_create_pindao_name_null), Screens.nextToast(commit));

        String taken = PindaoTestSupport.name("已有");
        s.topic(s.user("主持人"), taken, 1, RewardType.Buy.getKey());
        Screens.type(activity, R.id.ed_name, taken);
        // A taken name with no intro still gets the intro toast, so the intro is checked before
        // the server is asked about the name.
        assertEquals(activity.getString(R.string.hm_create_pindao_info_null), Screens.nextToast(commit));

        Screens.type(activity, R.id.ed_content, "简介");
        // With both fields filled, the server refuses the name held by the other user's topic, and
        // no screen is started.
        assertEquals("该频道已存在", Screens.nextToast(commit));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
