/*
 * Exercises the screen that lists one channel's services, started with the channel's topicId
 * extra. Each test logs a user in on a MeTestSupport server, copies the store's system codes into
 * SysCodeCache and clears AppConfig's cached systemCode so the app reads that copy, then creates a
 * topic in the store. The first test checks that only the service tagged with the topic's id is
 * listed and that its like reaches the store. The posting tests press send repeatedly, and the
 * toast each press shows tells which piece is still missing: title, picture, then speech. The
 * posting tests also check what the store holds for the posted service. attachPicture and row are
 * shared helpers for handing over a cut picture and for reaching a laid-out list row.
 */
package com.zenvetro.hm.activity.service;

import static com.misano.circle.activity.my.MeTestSupport.await;
import static com.misano.circle.activity.my.MeTestSupport.loggedIn;
import static com.misano.circle.activity.my.MeTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.misano.circle.V500.ActionCode;
import com.misano.circle.V500.AppConfig;
import com.misano.circle.V500.AppUtils;
import com.misano.circle.V500.IntentKey;
import com.misano.circle.V500.RewardType;
import com.misano.circle.V500.SysCodeCache;
import com.misano.circle.activity.my.MeTestSupport;
import com.misano.yuanquan.R;
import com.zenvetro.hm.activity.Screens;
import com.zenvetro.hm.activity.myself.ServeTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import server.AppServer;
import server.Reply;
import server.Serve;
import server.Topic;
import server.User;

/** A channel's services, opened as the channel screens open it (topicId): listed, and one liked. */
@RunWith(RobolectricTestRunner.class)
public class HmServiceActivityTest {

    @Test
    public void listsTheChannelsServicesAndLikesOne() throws Exception {
        // Publishes two services from one owner, but only one gets the topic's id, so the list
        // must filter by channel.
        AppServer server = MeTestSupport.server();
        User me = loggedIn(RuntimeEnvironment.getApplication(), server, null);
        SysCodeCache.put(RuntimeEnvironment.getApplication(), "Key_syscodemap",
                Reply.ok("", server.store.systemCodes).toJSONString());
        // Cleared so the app rebuilds its code table from the SysCodeCache entry just written.
        AppConfig.getInstance().systemCode = null;
        User owner = server.store.createUser(ServeTestSupport.mobile(), "x");
        owner.nickname = "小红";
        Topic topic = server.store.newTopic("跑步圈", "一起跑", 1, RewardType.Sell.getKey(), owner);
        final Serve inTopic = ServeTestSupport.publish(server, owner, "陪跑步", 50);
        // Set on the store's object after publishing; this field alone ties the service to the
        // channel.
        inTopic.topicId = topic.id;
        // Left without a topicId, so it must not appear in the channel's list.
        ServeTestSupport.publish(server, owner, "别的频道外", 10);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HmServiceActivity.class);
        intent.putExtra(IntentKey.topicId.getKey(), topic.id);
        HmServiceActivity activity = Robolectric.buildActivity(HmServiceActivity.class, intent).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.home_server_lv2);
        await("the channel's service", new Callable<Boolean>() {
            public Boolean call() {
                // Adapter items minus headers and footers; exactly one means the untagged service
                // was left out.
                return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1;
            }
        });
        final View row = row(list);
        assertEquals("陪跑步", ((TextView) row.findViewById(R.id.title_tv)).getText().toString());

        // The like is asynchronous: the row's count turns to "1" only after the server answers, so
        // each poll fetches the row again after a fresh layout.
        tap(row.findViewById(R.id.ll_zan));
        await("the like", new Callable<Boolean>() {
            public Boolean call() {
                return "1".equals(((TextView) row(list).findViewById(R.id.tv_zan)).getText().toString());
            }
        });
        // The store records the logged-in user's uid among the service's praisers.
        assertTrue(inTopic.praisers.contains(me.uid));
    }

    /** Posting asks for the title, the picture and a spoken introduction, then the service is in the channel. */
    @Test
    public void postingAsksForTheTitleAndTheSpokenIntroductionThenPosts() throws Exception {
        AppServer server = MeTestSupport.server();
        loggedIn(RuntimeEnvironment.getApplication(), server, null);
        SysCodeCache.put(RuntimeEnvironment.getApplication(), "Key_syscodemap",
                Reply.ok("", server.store.systemCodes).toJSONString());
        AppConfig.getInstance().systemCode = null;
        User owner = server.store.createUser(ServeTestSupport.mobile(), "x");
        Topic topic = server.store.newTopic("跑步圈", "一起跑", 1, RewardType.Sell.getKey(), owner);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HmServiceActivity.class);
        intent.putExtra(IntentKey.topicId.getKey(), topic.id);
        final HmServiceActivity activity = Robolectric.buildActivity(HmServiceActivity.class, intent).setup().get();
        Screens.Step send = new Screens.Step() {
            public void run() throws Exception {
                tap(activity.findViewById(R.id.tv_service_send));
            }
        };
        // With nothing filled in, send asks for the title first.
        assertEquals("请输入标题", Screens.nextToast(send));
        ((android.widget.EditText) activity.findViewById(R.id.ed_content)).setText("陪跑步");
        // With a title, the next missing piece is the picture.
        assertEquals("选择发布的图片", Screens.nextToast(send));
        // Returns only once send already asks for speech, so the picture is uploaded before
        // recording starts.
        attachPicture(activity, "serve.png");

        // The recognizer's text is set before the record area is tapped, so it is ready when
        // recording opens the dialog.
        RecognizerDialog.simulateSpeech("周末一起跑");
        tap(activity.findViewById(R.id.Layout_record));
        // A time is picked and then confirmed with tv_max; the minimum-time test uses the same
        // pair with tv_min_time.
        tap(activity.findViewById(R.id.tv_max_time));
        tap(activity.findViewById(R.id.tv_max));
        assertEquals("发布成功", Screens.nextToast(send));
        Serve posted = null;
        // Keeps the last stored service with this topic's id; the topic is new, so only the one
        // just posted matches.
        for (Serve s : server.store.serves()) {
            if (topic.id.equals(s.topicId)) {
                posted = s;
            }
        }
        assertEquals("陪跑步", posted.title);
        assertEquals("周末一起跑", posted.intro);
        // The spoken introduction is stored as an upload, and its URL must resolve to stored
        // bytes.
        assertTrue(Screens.uploaded(server, posted.soundIntroUrl) != null);
    }

    /** A meal takes at least two hours here: minus at that minimum keeps two hours, and two hours are posted. */
    @Test
    public void minusAtTheMinimumTimePostsTheMinimum() throws Exception {
        AppServer server = MeTestSupport.server();
        loggedIn(RuntimeEnvironment.getApplication(), server, null);
        // Round-trips the store's table through a JSON string, so editing minTime changes only
        // this copy and not the server's own codes.
        JSONObject codes = JSONObject.parseObject(Reply.ok("", server.store.systemCodes).toJSONString());
        codes.getJSONObject("data").getJSONArray("serveCates").getJSONObject(0).put("minTime", 2); // 吃饭
        SysCodeCache.put(RuntimeEnvironment.getApplication(), "Key_syscodemap", codes.toJSONString());
        AppConfig.getInstance().systemCode = null;
        // The finally clause clears the cached table even if an assertion fails, because it was
        // built from the edited copy.
        try {
            User owner = server.store.createUser(ServeTestSupport.mobile(), "x");
            Topic topic = server.store.newTopic("饭局", "一起吃", 1, RewardType.Sell.getKey(), owner);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), HmServiceActivity.class);
            intent.putExtra(IntentKey.topicId.getKey(), topic.id);
            final HmServiceActivity activity = Robolectric.buildActivity(HmServiceActivity.class, intent).setup().get();
            ((android.widget.EditText) activity.findViewById(R.id.ed_content)).setText("陪吃饭");
            attachPicture(activity, "meal.png");
            RecognizerDialog.simulateSpeech("一起吃顿饭");
            tap(activity.findViewById(R.id.Layout_record));
            // Minus pressed at the minimum of 2 must leave 2 rather than go lower.
            tap(activity.findViewById(R.id.tv_min_time));
            tap(activity.findViewById(R.id.tv_max));
            assertEquals("发布成功", Screens.nextToast(new Screens.Step() {
                public void run() throws Exception {
                    tap(activity.findViewById(R.id.tv_service_send));
                }
            }));
            Serve posted = null;
            for (Serve s : server.store.serves()) {
                if (topic.id.equals(s.topicId)) {
                    posted = s;
                }
            }
            // The service is posted with the time "2", the edited minimum.
            assertEquals("2", posted.time);
        } finally {
            AppConfig.getInstance().systemCode = null; // the next test reads the usual table again
        }
    }

    /** Hands the screen a cut picture, as the clip screen does, and waits until it is uploaded. */
    private static void attachPicture(final HmServiceActivity activity, String name) throws Exception {
        File picture = new File(activity.getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(picture);
        // Just a PNG signature followed by three bytes: a small file that is enough to upload.
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        out.close();
        // Sends the same local broadcast the clip screen sends, with the file's path as its
        // payload.
        AppUtils.sendLocalBroadcast(activity, ActionCode.HM_ACTION_PicCutFinish_Pic_Bigpic_Server.getCode(),
                picture.getAbsolutePath());
        // Polls by pressing send: while the picture is still uploading the picture toast repeats,
        // and once it is in, send moves on to the speech prompt.
        await("the uploaded picture", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return Screens.nextToast(new Screens.Step() {
                    public void run() throws Exception {
                        tap(activity.findViewById(R.id.tv_service_send));
                    }
                }).equals("请说一段话");
            }
        });
    }

    /**
     * Lays the list out at 480×3000 so its rows exist as children, then returns the first service
     * row: its adapter position is the header count, and subtracting the first visible position
     * turns that into a child index, e.g. 1 header and scrolled to 0 gives child 1.
     */
    private static View row(ListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 3000);
        return list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition());
    }
}
