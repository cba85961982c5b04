/*
 * Tests the profile form against the test server. setUp gives the logged-in user a complete
 * profile, and open() waits until the form shows the loaded job. Each test then edits a field or
 * opens a row and taps save (title_right_txt). The form either closes with a success toast and the
 * server user updated, or stays open with a refusal toast.
 */
package com.misano.circle.activity.my;

import static com.misano.circle.activity.my.MeTestSupport.await;
import static com.misano.circle.activity.my.MeTestSupport.loggedIn;
import static com.misano.circle.activity.my.MeTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.cloud.ui.RecognizerDialog;
import com.misano.circle.V500.AgeBound;
import com.misano.circle.V500.IntentKey;
import com.misano.circle.V500.PageCode;
import com.misano.yuanquan.R;
import com.zenvetro.hm.activity.Screens;
import com.zenvetro.hm.activity.myself.MyServerPublishNew2_introActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import server.AppServer;
import server.User;

/** Editing my profile on the new form saves it on the server, after the form's checks. */
@RunWith(RobolectricTestRunner.class)
public class YcMyInfoActivityTest {
    private AppServer server;
    private User me;

    @Before
    public void setUp() throws Exception {
        server = MeTestSupport.server();
        me = loggedIn(RuntimeEnvironment.getApplication(), server, null);
        // Every field is filled so that saving passes the form's checks. The refusal test then
        // removes the age or the voice intro.
        me.age = "25";
        me.height = "175";
        me.weight = "65";
        me.diploma = "3";
        me.income = "2";
        me.job = "工程师";
        me.emotion = "1";
        me.provinceCode = "44";
        me.cityCode = "4403";
        me.voiceIntroUrl = "http://127.0.0.1/files/intro.wav";
    }

    /** Opens the form and waits until it shows the loaded profile. */
    private YcMyInfoActivity open() throws Exception {
        final YcMyInfoActivity activity = Robolectric.buildActivity(YcMyInfoActivity.class).setup().get();
        await("profile", new Callable<Boolean>() {
            public Boolean call() {
                // The job text appearing is used as the sign that the server's profile has been
                // applied to the form.
                return "工程师".equals(((TextView) activity.findViewById(R.id.job_td)).getText().toString());
            }
        });
        return activity;
    }

    private void awaitToast(final String text) throws Exception {
        await("toast " + text, new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void aNewAgeIsSavedAndTheFormCloses() throws Exception {
        YcMyInfoActivity activity = open();
        assertEquals("25岁", ((TextView) activity.findViewById(R.id.age_td)).getText().toString());

        tap(activity.findViewById(R.id.age_layout));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView ages = (ListView) dialog.findViewById(R.id.hm_user_age_lv);
        // The age list starts at AgeBound.Start, so age 30 sits at index 30 minus that start. If
        // the start were 18, the index would be 12.
        int position = 30 - AgeBound.Start.getValue();
        // getChildAt needs that row to be laid out in the dialog's list.
        ages.performItemClick(ages.getChildAt(position), position, ages.getAdapter().getItemId(position));
        final TextView age = (TextView) activity.findViewById(R.id.age_td);
        await("age shown", new Callable<Boolean>() {
            public Boolean call() {
                return "30岁".equals(age.getText().toString());
            }
        });
        tap(activity.findViewById(R.id.title_right_txt));

        // The form closes on save before the server's reply. The success toast is therefore
        // awaited after the finishing check.
        assertTrue(activity.isFinishing());
        awaitToast("资料修改成功");
        assertEquals("30", me.age);
        // Only the age changes; the job loaded from the server is sent back unchanged.
        assertEquals("工程师", me.job);
    }

    @Test
    public void theNicknameRowOpensTheNicknameEditor() throws Exception {
        YcMyInfoActivity activity = open();
        tap(activity.findViewById(R.id.nickname_layout));

        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyServerPublishNew2_introActivity.class.getName(), editor.getComponent().getClassName());
        // The editor is told which field it edits through the Pageid extra, with the nickname page
        // code.
        assertEquals(PageCode.MyselfInfo_nickname.getCode(), editor.getIntExtra(IntentKey.Pageid.getKey(), 0));
        assertEquals("小明", editor.getStringExtra(IntentKey.Nickname.getKey()));
    }

    @Test
    public void aMissingAgeOrVoiceIntroIsRefusedBeforeSending() throws Exception {
        // Each refusal uses a freshly opened form so that only one field is missing at a time.
        me.age = null;
        YcMyInfoActivity activity = open();
        tap(activity.findViewById(R.id.title_right_txt));
        assertEquals(activity.getString(R.string.hm_user_age_nodata), ShadowToast.getTextOfLatestToast());

        me.age = "25";
        me.voiceIntroUrl = null;
        activity = open();
        tap(activity.findViewById(R.id.title_right_txt));
        assertEquals(activity.getString(R.string.user_record_nodata), ShadowToast.getTextOfLatestToast());
        // A refused save must leave the form open.
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void aSpokenVoiceIntroIsUploadedThenSaved() throws Exception {
        me.voiceIntroUrl = null;
        YcMyInfoActivity activity = open();
        // The speech is queued before the dictate row is tapped, so the recognizer dialog returns
        // "你好".
        RecognizerDialog.simulateSpeech("你好");
        tap(activity.findViewById(R.id.Dictate_Layout));
        assertEquals("你好", ((TextView) activity.findViewById(R.id.sayHello_td)).getText().toString());

        tap(activity.findViewById(R.id.title_right_txt));

        awaitToast("资料修改成功");
        assertTrue(activity.isFinishing());
        // The upload is looked up by the URL saved on the server user. It must be 16000 bytes and
        // begin with the RIFF header of a WAV file.
        byte[] uploaded = Screens.uploaded(server, me.voiceIntroUrl).bytes;
        assertEquals(16000, uploaded.length);
        assertEquals("RIFF", new String(uploaded, 0, 4, "US-ASCII"));
    }
}
