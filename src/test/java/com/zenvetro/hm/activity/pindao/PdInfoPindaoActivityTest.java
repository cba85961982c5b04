/*
 * Opens the channel detail screen for a channel made by another user, waits until the server's
 * reply is drawn, checks each field, then taps the follow control twice and checks the toast and
 * the channel's follower set after each tap. A second case opens an id the server has no channel
 * for and expects the error toast. Both cases run with a newly registered user logged in before
 * each test.
 */
package com.zenvetro.hm.activity.pindao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.misano.circle.V500.IntentKey;
import com.misano.circle.V500.RewardType;
import com.misano.yuanquan.R;
import com.zenvetro.hm.activity.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import server.Topic;
import server.User;

/** A channel's detail, as the channel's service screen opens it, and following it. */
@RunWith(RobolectricTestRunner.class)
public class PdInfoPindaoActivityTest {
    /**
     * Made new for every test. Its server is the shared test server, so channel names come from
     * PindaoTestSupport.name to keep them apart from other tests' channels.
     */
    private PindaoTestSupport s;
    private User me;

    @Before
    public void setUp() throws Exception {
        s = new PindaoTestSupport();
        me = s.user("我");
        s.loggedIn(me);
    }

    @Test
    public void showsTheChannelAndFollowsAndUnfollowsIt() throws Exception {
        // Category 3 and the Buy reward key are what the screen is expected to show as 唱歌 and 悬赏
        // below.
        final Topic t = s.topic(s.user("老张"), PindaoTestSupport.name("唱K"), 3, RewardType.Buy.getKey());
        final PdInfoPindaoActivity activity = Screens.start(PdInfoPindaoActivity.class,
                new Intent().putExtra(IntentKey.topicId.getKey(), t.id));
        final View screen = activity.getWindow().getDecorView();
        // The fields fill in once the server replies, so the other fields are read only after the
        // name field holds the channel's name.
        Screens.waitUntil("the channel", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return t.name.equals(PindaoTestSupport.text(screen, R.id.tv_detail_name_info));
            }
        });
        assertEquals(t.name, PindaoTestSupport.text(screen, R.id.title_txt));
        assertEquals(t.intro, PindaoTestSupport.text(screen, R.id.tv_detail_info_say));
        assertEquals("唱歌", PindaoTestSupport.text(screen, R.id.tv_type_info));
        assertEquals("老张", PindaoTestSupport.text(screen, R.id.tv_detail_zhu_info));
        assertEquals("悬赏", PindaoTestSupport.text(screen, R.id.tv_detail_type_info));
        assertEquals(activity.getString(R.string.hm_pindao_focus), PindaoTestSupport.text(screen, R.id.tv_focus));

        // The same step runs twice. The first tap follows, the second unfollows, and the label
        // returns to the focus text.
        Screens.Step tapFocus = new Screens.Step() {
            @Override
            public void run() {
                activity.findViewById(R.id.tv_focus).performClick();
            }
        };
        assertEquals("关注成功", Screens.nextToast(tapFocus));
        assertTrue(t.carers.contains(me.uid));
        assertEquals(activity.getString(R.string.hm_pindao_focus_dis), PindaoTestSupport.text(screen, R.id.tv_focus));

        assertEquals("取消关注成功", Screens.nextToast(tapFocus));
        assertFalse(t.carers.contains(me.uid));
        assertEquals(activity.getString(R.string.hm_pindao_focus), PindaoTestSupport.text(screen, R.id.tv_focus));
    }

    @Test
    public void aChannelTheServerDoesNotHaveShowsItsMessage() throws Exception {
        assertEquals("频道不存在", Screens.nextToast(new Screens.Step() {
            @Override
            public void run() {
                Screens.start(PdInfoPindaoActivity.class, new Intent().putExtra(IntentKey.topicId.getKey(), "no-such"));
            }
        }));
    }
}
