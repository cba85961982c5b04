/*
 * Drives the second, full publish screen against the in-process test server, with the earlier
 * step's choices already written into preferences. The region and the introduction are supplied
 * the way their own screens would supply them: through preferences plus a local broadcast, or by
 * running the introduction screen itself with simulated speech. The picture arrives as a
 * clip-finished broadcast and is uploaded before publishing. publish() taps submit and waits for
 * the store's service count to grow by one, while submit() only captures the toast for the refusal
 * cases.
 */
package com.zenvetro.hm.activity.myself;

import static com.misano.circle.activity.my.MeTestSupport.await;
import static com.misano.circle.activity.my.MeTestSupport.loggedIn;
import static com.misano.circle.activity.my.MeTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.iflytek.cloud.ui.RecognizerDialog;
import com.misano.circle.V500.ActionCode;
import com.misano.circle.V500.AppConfig;
import com.misano.circle.V500.AppUtils;
import com.misano.circle.V500.PreferenceUtils;
import com.misano.circle.V500.RewardType;
import com.misano.circle.V500.SysCodeCache;
import com.misano.circle.activity.my.MeTestSupport;
import com.misano.yuanquan.R;
import com.zenvetro.hm.activity.Screens;
import com.zenvetro.hm.model.bean.CityBean;
import com.zenvetro.hm.model.bean.ProvBean;
import com.zenvetro.hm.model.user.UserBO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.Callable;

import server.AppServer;
import server.Reply;
import server.Serve;
import server.User;

/** Publishing a service on the full form: type, title, picture, fee, time, region, introduction, trade type. */
@RunWith(RobolectricTestRunner.class)
public class MyServerPublishTest {
    private AppServer server;
    private User me;
    private MyServerPublishNew2Activity activity;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = MeTestSupport.server();
        me = loggedIn(app, server, null);
        // Seeds the code cache with the server's own code table, wrapped as a successful reply, so
        // code lookups such as the province label in the region test match the server's data.
        SysCodeCache.put(app, "Key_syscodemap", Reply.ok("", server.store.systemCodes).toJSONString());
        AppConfig.getInstance().systemCode = null;
        // what step one (MyServerPublishNew1Activity) leaves: who pays, and the first service type
        PreferenceUtils.put(app, "server_pub_fee_payer", RewardType.Sell.getKey());
        PreferenceUtils.put(app, "server_pub_type1", 0);
        activity = Robolectric.buildActivity(MyServerPublishNew2Activity.class).setup().get();
    }

    private void fillEverythingButThePicture() throws Exception {
        ((EditText) activity.findViewById(R.id.title_edit)).setText("陪吃饭");
        ((EditText) activity.findViewById(R.id.fee_edit)).setText("50");
        ((EditText) activity.findViewById(R.id.time_edit)).setText("2");
        // the region picker's choice
        PreferenceUtils.put(activity, "server_pub_prov_code_NEW", "11");
        PreferenceUtils.put(activity, "server_pub_prov_label", "北京");
        PreferenceUtils.put(activity, "server_pub_city_code_NEW", "1105");
        PreferenceUtils.put(activity, "server_pub_city_label", "朝阳区");
        // The broadcast is what makes the open form take up the four region preferences written
        // just above.
        AppUtils.sendLocalBroadcast(activity, ActionCode.HM_ACTION_Server_pub_pcity_select.getCode(), "");
        // the introduction is spoken on its own page
        tap(activity.findViewById(R.id.intro_layout));
        // Tapping the intro row only records a started intent, since Robolectric does not launch
        // started activities, so the intro screen is built by hand from that intent.
        Intent introIntent = shadowOf(activity).getNextStartedActivity();
        MyServerPublishNew2_introActivity intro = Robolectric.buildActivity(MyServerPublishNew2_introActivity.class,
                introIntent).setup().get();
        // Queues the text the recognizer dialog will return. Tapping the dictate row then fills
        // the intro, and the top-right text hands it back to the form, which the wait below
        // observes.
        RecognizerDialog.simulateSpeech("一起吃顿好的");
        tap(intro.findViewById(R.id.intro_edit_dictateLayout));
        tap(intro.findViewById(R.id.title_right_txt));
        await("the introduction", new Callable<Boolean>() {
            public Boolean call() {
                return "一起吃顿好的".equals(((TextView) activity.findViewById(R.id.intro_td)).getText().toString());
            }
        });
    }

    /** Taps publish and returns the service the server then holds as its newest. */
    private Serve publish() throws Exception {
        // Counting before the tap lets the wait tell the new service apart from the ones already
        // in the store.
        final int before = server.store.serves().size();
        tap(activity.findViewById(R.id.submit_btn));
        await("the new service", new Callable<Boolean>() {
            public Boolean call() {
                return server.store.serves().size() == before + 1;
            }
        });
        return server.store.serves().get(0);
    }

    private String submit() throws Exception {
        return Screens.nextToast(new Screens.Step() {
            public void run() throws Exception {
                tap(activity.findViewById(R.id.submit_btn));
            }
        });
    }

    @Test
    public void publishesTheServiceWithItsUploadedPicture() throws Exception {
        fillEverythingButThePicture();
        File picture = new File(activity.getCacheDir(), "serve.png");
        FileOutputStream out = new FileOutputStream(picture);
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        out.close();
        // what the clip screen sends when the picture is ready
        AppUtils.sendLocalBroadcast(activity, ActionCode.HM_ACTION_PicCutFinish_Pic_Bigpic_Server.getCode(),
                picture.getAbsolutePath());
        // The upload has finished once the icon preference holds a server path containing /files/
        // in place of the local file path.
        await("the uploaded picture", new Callable<Boolean>() {
            public Boolean call() {
                return String.valueOf(PreferenceUtils.get(activity, "server_pub_icon", "")).contains("/files/");
            }
        });
        Serve s = publish();
        assertEquals(me.uid, s.user.uid);
        assertEquals("陪吃饭", s.title);
        assertEquals(50, s.fee);
        assertEquals("一起吃顿好的", s.intro);
        assertEquals("1105", s.cityCode);
        assertTrue(s.servePic.contains("/files/"));
        // The spoken introduction is uploaded along with the service, and its length is checked
        // through the test server's record of the upload at that URL.
        assertEquals(48000, Screens.uploaded(server, s.soundIntroUrl).bytes.length);
        assertEquals(RewardType.Sell.getKey(), s.payer);
    }

    /** No region picked: the region of the publisher's profile (as the My tab leaves it) is sent as its codes. */
    @Test
    public void withoutAPickedRegionTheProfilesRegionCodesAreSent() throws Exception {
        // The profile set as the config's temporary user carries only codes; the form shows the
        // label for province code 31 on its own.
        UserBO profile = new UserBO();
        ProvBean prov = new ProvBean();
        prov.setCode("31");
        profile.setProvince(prov);
        CityBean city = new CityBean();
        city.setCode("3104");
        profile.setCity(city);
        AppConfig.getInstance().tempUser = profile;
        try {
            activity = Robolectric.buildActivity(MyServerPublishNew2Activity.class).setup().get();
            assertEquals("上海", ((TextView) activity.findViewById(R.id.prov_td)).getText().toString());
            ((EditText) activity.findViewById(R.id.title_edit)).setText("陪逛街");
            ((EditText) activity.findViewById(R.id.fee_edit)).setText("50");
            ((EditText) activity.findViewById(R.id.time_edit)).setText("2");
            // The intro and the picture are supplied directly: the intro as a preference plus its
            // broadcast, and the icon as an already-uploaded URL, so nothing has to be uploaded
            // before publishing.
            PreferenceUtils.put(activity, "server_pub_intro", "一起逛逛");
            AppUtils.sendLocalBroadcast(activity, ActionCode.HM_ACTION_Server_pub_intro_write.getCode(), "");
            PreferenceUtils.put(activity, "server_pub_icon", "http://127.0.0.1/files/serve.png");
            Serve s = publish();
            assertEquals("陪逛街", s.title);
            assertEquals("31", s.provinceCode);
            assertEquals("3104", s.cityCode);
        } finally {
            // Cleared in finally so the profile cannot leak into later tests, even when an
            // assertion fails.
            AppConfig.getInstance().tempUser = null;
        }
    }

    @Test
    public void backOnTheFirstSubtypeItsUnitsAreOfferedAgain() throws Exception {
        GridView types = (GridView) activity.findViewById(R.id.type_gv);
        // Picks the second subtype and then the first again; the time-unit row must still open the
        // unit picker after this round trip.
        types.performItemClick(types.getChildAt(1), 1, 1);
        types.performItemClick(types.getChildAt(0), 0, 0);
        // Lets the screen's queued work run before the tap.
        Screens.idleFor(10);
        tap(activity.findViewById(R.id.time_unit_td));
        assertEquals(MyServerPublishNew2_tranActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theFormAsksForWhatIsMissing() throws Exception {
        assertEquals(activity.getString(R.string.hm_server_pub_title_nodata), submit());
        ((EditText) activity.findViewById(R.id.title_edit)).setText("陪吃饭");
        ((EditText) activity.findViewById(R.id.fee_edit)).setText("5");
        // With a fee of 5, the toast must contain 10 and, later on the same line, 500. Only then
        // does the regex replace the whole text and leave an empty string.
        assertEquals("", submit().replaceAll(".*10.*500.*", ""));
        fillEverythingButThePicture();
        // Everything except the picture is filled, so the picture is now what the form asks for.
        assertEquals(activity.getString(R.string.hm_server_pub_pic_nodata), submit());
        // None of the refused submits may have created a service for this user.
        List<Serve> all = server.store.serves();
        for (Serve s : all) {
            assertTrue(s.user.uid != me.uid);
        }
    }
}
