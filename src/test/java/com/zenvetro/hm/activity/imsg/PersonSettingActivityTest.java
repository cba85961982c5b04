/*
 * Robolectric tests run chat personalisation against the shared TestServer. Each test creates its
 * own account and token in server.store, writes the uid and token into preferences with logIn,
 * then opens the page and polls until the server's lists or the no-data view appear. Server
 * replies arrive while waitFor idles the main looper between short sleeps. Before any grid child
 * is tapped or inspected, layout gives the grid real children. After a save,
 * server.store.chatSetting returns the user's saved choice as a string array: its first two
 * entries are the picture and music selections and its third refers to the voice greeting.
 */
package com.zenvetro.hm.activity.imsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.iflytek.cloud.ui.RecognizerDialog;
import com.misano.circle.V500.IntentKey;
import com.misano.circle.V500.PreferenceUtils;
import com.misano.yuanquan.R;
import com.zenvetro.hm.activity.Screens;
import com.zenvetro.hm.model.bean.ChatBgMusicBean;
import com.zenvetro.hm.model.bean.ChatBgPicBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import server.AppServer;
import server.TestServer;
import server.User;

/** Chat personalisation (background picture, music, voice greeting) and its preview, against the server. */
@RunWith(RobolectricTestRunner.class)
public class PersonSettingActivityTest {
    /**
     * Seeded from the clock modulo 1,000,000 and incremented for each account, so runs against a
     * shared server get distinct numbers; %08d pads to eight digits, e.g. 42 gives 13700000042,
     * eleven digits.
     */
    private static int nextMobile = (int) (System.currentTimeMillis() % 1000000);
    private AppServer server;
    private User me;

    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
        // newLoginToken fills me.token, which logIn later writes to preferences.
        me = server.store.createUser("137" + String.format("%08d", nextMobile++), "pw123456");
        me.nickname = "小美";
        server.store.newLoginToken(me);
    }

    private void logIn(long uid, String token) {
        // The activity is built without setup so none of its lifecycle runs; it serves only as a
        // Context for the preference writes.
        PersonSettingActivity any = Robolectric.buildActivity(PersonSettingActivity.class).get();
        // The uid is boxed as a Long so it is stored as a long value.
        PreferenceUtils.put(any, "user_use_uid", Long.valueOf(uid));
        PreferenceUtils.put(any, "login_token", token);
    }

    private PersonSettingActivity open() throws Exception {
        final PersonSettingActivity a = Robolectric.buildActivity(PersonSettingActivity.class).setup().get();
        // Either a filled music grid or the visible no-data view ends the wait, so one helper
        // covers both the loaded page and a refused one.
        waitFor(() -> grid(a, R.id.sayMusic_gv).getCount() > 0 || a.findViewById(R.id.haoduo_no_data_view).getVisibility() == View.VISIBLE);
        layout(a);
        return a;
    }

    private static GridView grid(PersonSettingActivity a, int id) {
        return (GridView) a.findViewById(id);
    }

    private static void layout(PersonSettingActivity a) {
        View root = a.getWindow().getDecorView();
        // Without an exact measure and layout the GridView creates no children, and getChildAt in
        // tap and picked would return null.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 1600);
    }

    /** A tap on grid cell i, as a person makes it (after the app's double-click window). */
    private static void tap(GridView grid, int i) throws Exception {
        Thread.sleep(550);
        // The click uses the laid-out child at i, so layout must have run, and idle then runs the
        // work the click posts.
        grid.performItemClick(grid.getChildAt(i), i, grid.getAdapter().getItemId(i));
        idle();
    }

    private static void click(View v) throws Exception {
        Thread.sleep(550);
        v.performClick();
        idle();
    }

    private static boolean picked(GridView grid, int i) {
        // A cell counts as selected when its picOver overlay is visible.
        return grid.getChildAt(i).findViewById(R.id.picOver).getVisibility() == View.VISIBLE;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 250 rounds of idle and a 20 ms sleep, about five seconds of sleeping; the sleep
        // lets background work finish between looper runs.
        for (int i = 0; i < 250; i++) {
            idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting");
    }

    /** Pick a background and a music, preview them, speak a voice greeting, save; the server keeps the choice and the page shows it again. */
    @Test
    public void pickBackgroundAndMusicPreviewAndSave() throws Exception {
        logIn(me.uid, me.token);
        final PersonSettingActivity a = open();
        GridView pics = grid(a, R.id.sayPic_gv);
        GridView musics = grid(a, R.id.sayMusic_gv);
        // The server offers three pictures and two pieces of music.
        assertEquals(3, pics.getCount());
        assertEquals(2, musics.getCount());

        tap(pics, 1);
        tap(musics, 0);

        // commit_button opens the preview and passes the selected picture and music URLs as
        // extras.
        click(a.findViewById(R.id.commit_button));
        Intent preview = shadowOf(a).getNextStartedActivity();
        assertEquals(PersonSettingPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(((ChatBgPicBean) pics.getAdapter().getItem(1)).getPicUrl(),
                preview.getStringExtra(IntentKey.savePicUrl.getKey()));
        assertEquals(((ChatBgMusicBean) musics.getAdapter().getItem(0)).getMusicUrl(),
                preview.getStringExtra(IntentKey.saveMusicUrl.getKey()));
        PersonSettingPreviewActivity shown = Robolectric.buildActivity(PersonSettingPreviewActivity.class, preview).setup().get();
        // No greeting has been recorded yet, so the preview hides its listen row.
        assertEquals(View.GONE, shown.findViewById(R.id.RecordVoice_Listen_Layout).getVisibility());

        // The recognizer is given its speech before dictation is started with Dictate_Layout.
        RecognizerDialog.simulateSpeech("你好呀");
        click(a.findViewById(R.id.Dictate_Layout));
        click(a.findViewById(R.id.title_right_txt));
        // Saving runs against the server, so the test waits until the page finishes itself.
        waitFor(a::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        String[] saved = server.store.chatSetting(me.uid);
        // The picture tapped at index 1 is stored as "2" and the music at index 0 as "1".
        assertEquals("2", saved[0]);
        assertEquals("1", saved[1]);
        // The uploaded greeting referred to by the third entry must hold 24000 bytes.
        assertEquals(24000, Screens.uploaded(server, saved[2]).bytes.length);

        final PersonSettingActivity again = open();
        // Layout is redone inside the poll because the saved selection may be marked only after
        // the grids load.
        waitFor(() -> {
            layout(again);
            return picked(grid(again, R.id.sayPic_gv), 1);
        });
        assertTrue(picked(grid(again, R.id.sayMusic_gv), 0));
    }

    /** The saved voice greeting is offered for listening and previewing; deleting it and saving clears it. */
    @Test
    public void savedVoiceGreetingIsShownAndCanBeDeleted() throws Exception {
        String[] setting = server.store.chatSetting(me.uid);
        // Writing into the returned array changes what the store serves, so the page loads with a
        // saved greeting.
        setting[2] = "http://127.0.0.1:1/files/hello.wav";
        logIn(me.uid, me.token);
        final PersonSettingActivity a = open();
        waitFor(() -> a.findViewById(R.id.RecordVoice_Listen_Layout).getVisibility() == View.VISIBLE);

        click(a.findViewById(R.id.commit_button));
        Intent preview = shadowOf(a).getNextStartedActivity();
        // With a saved greeting, the preview receives its remote URL under previewRemoteUrl.
        assertEquals("http://127.0.0.1:1/files/hello.wav", preview.getStringExtra(IntentKey.previewRemoteUrl.getKey()));

        // Deleting hides the listen row; saving afterwards must leave an empty third entry on the
        // server.
        click(a.findViewById(R.id.Del_Layout));
        assertEquals(View.GONE, a.findViewById(R.id.RecordVoice_Listen_Layout).getVisibility());
        click(a.findViewById(R.id.title_right_txt));
        waitFor(a::isFinishing);
        assertEquals("", server.store.chatSetting(me.uid)[2]);
    }

    /** Without a login the page asks to log in; with a login the server no longer knows, its refusal is shown. */
    @Test
    public void noSettingsWithoutAValidLogin() throws Exception {
        // A zero uid and an empty token make the page ask for a login; only setup and idle run,
        // because no grid is expected to load.
        logIn(0L, "");
        Robolectric.buildActivity(PersonSettingActivity.class).setup();
        idle();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        // The toast record is cleared so the next assertion sees only the toast from the expired
        // login.
        ShadowToast.reset();
        // The server does not know this token, so open ends through the no-data branch with empty
        // grids.
        logIn(me.uid, "expired");
        PersonSettingActivity a = open();
        assertEquals(View.VISIBLE, a.findViewById(R.id.haoduo_no_data_view).getVisibility());
        assertEquals(0, grid(a, R.id.sayPic_gv).getCount());
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
