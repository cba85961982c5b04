/*
 * Checks that the profile form sends only what changed when Back is pressed. Each test logs a
 * server user in for a bare FragmentActivity host, sets profile fields straight on that User, and
 * shows the Me tab so that its load fills the profile the form then displays. The form is built
 * next, a field is changed through the age dialog or the province and city pickers, and onKeyDown
 * with Back finishes it. Because the save is asynchronous, await polls the server's User until the
 * new value arrives, and then the untouched fields are compared.
 */
package com.zenvetro.hm.activity.myself;

import static com.misano.circle.activity.my.MeTestSupport.await;
import static com.misano.circle.activity.my.MeTestSupport.loggedIn;
import static com.misano.circle.activity.my.MeTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.misano.circle.V500.AgeBound;
import com.misano.circle.V500.SysCodeCache;
import com.misano.circle.activity.main.YcMyFragment;
import com.misano.circle.activity.my.MeTestSupport;
import com.misano.yuanquan.R;
import com.zenvetro.hm.model.bean.RegionBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import server.AppServer;
import server.Reply;
import server.User;

/** The old profile form sends the changed fields when left with Back. */
@RunWith(RobolectricTestRunner.class)
public class MyInfoActivityTest {

    @Test
    public void aNewAgeIsSentOnBack() throws Exception {
        AppServer server = MeTestSupport.server();
        final FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final User me = loggedIn(host, server, null);
        me.age = "25";
        me.height = "175";
        // Must come before the form is built, or the form would not show the values set just
        // above.
        showMeTab(host);

        MyInfoActivity form = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        assertEquals("25岁", ((TextView) form.findViewById(R.id.age_td)).getText().toString());
        tap(form.findViewById(R.id.age_layout));
        pickAge(33);

        // Back is sent straight to onKeyDown, the path on which the form saves and finishes.
        form.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        assertTrue(form.isFinishing());
        await("saved", new Callable<Boolean>() {
            public Boolean call() {
                return "33".equals(me.age);
            }
        });
        // Height and nickname were not touched, so the save must leave them as they were; the
        // nickname is the one showMeTab waited for.
        assertEquals("175", me.height);
        assertEquals("小明", me.nickname);
    }

    /** A new city in the same province is sent and kept. */
    @Test
    public void aNewCityInTheSameProvinceIsSentOnBack() throws Exception {
        AppServer server = MeTestSupport.server();
        final FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final User me = loggedIn(host, server, null);
        me.provinceCode = "44";
        me.cityCode = "4401";
        // The region names, as the start screen leaves the system codes.
        SysCodeCache.put(host, "Key_syscodemap", Reply.ok("", server.store.systemCodes).toJSONString());
        showMeTab(host);

        MyInfoActivity form = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        // City code 4401 is turned into its name through the system codes cached just above.
        assertEquals("广州", ((TextView) form.findViewById(R.id.city_td)).getText().toString());
        tap(form.findViewById(R.id.pcity_layout));
        // Tapping the region row starts the province picker; its intent is passed to buildActivity
        // so the picker gets the same extras.
        Intent next = shadowOf(form).getNextStartedActivity();
        MyServerPublishNew2_provActivity provinces = Robolectric.buildActivity(MyServerPublishNew2_provActivity.class, next).setup().get();
        // The province the profile already has is picked, then a city in it, which the server must
        // store as code 4403.
        pick(provinces, "广东");
        next = shadowOf(provinces).getNextStartedActivity();
        MyServerPublishNew2_cityActivity cities = Robolectric.buildActivity(MyServerPublishNew2_cityActivity.class, next).setup().get();
        pick(cities, "深圳");
        // The picked city comes back to the form asynchronously, so its label is polled before
        // Back is pressed.
        await("city shown", new Callable<Boolean>() {
            public Boolean call() {
                return "深圳".equals(((TextView) form.findViewById(R.id.city_td)).getText().toString());
            }
        });

        form.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(form.isFinishing());
        await("saved", new Callable<Boolean>() {
            public Boolean call() {
                return "4403".equals(me.cityCode);
            }
        });
        assertEquals("44", me.provinceCode);
    }

    /** Leaving the form after changing the age only keeps the province and city the profile has. */
    @Test
    public void anUntouchedRegionIsNotOverwritten() throws Exception {
        AppServer server = MeTestSupport.server();
        final FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final User me = loggedIn(host, server, null);
        me.age = "25";
        me.provinceCode = "44";
        me.cityCode = "4403";
        // No system codes are cached in this test, and the region pickers are never opened.
        showMeTab(host);

        MyInfoActivity form = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        tap(form.findViewById(R.id.age_layout));
        pickAge(30);
        form.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        await("saved", new Callable<Boolean>() {
            public Boolean call() {
                return "30".equals(me.age);
            }
        });
        // Saving the new age must not replace the stored region codes with anything the form holds
        // for them.
        assertEquals("44", me.provinceCode);
        assertEquals("4403", me.cityCode);
    }

    /** Shows the Me tab in host and waits for its summary: the form shows the profile the tab loaded last. */
    private static void showMeTab(final FragmentActivity host) throws Exception {
        YcMyFragment tab = new YcMyFragment();
        // commitNow attaches the tab synchronously, so it is in place before it is marked visible.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        tab.setUserVisibleHint(true);
        await("summary", new Callable<Boolean>() {
            public Boolean call() {
                return "小明".equals(((TextView) host.findViewById(R.id.nickname)).getText().toString());
            }
        });
    }

    /** Picks this age in the open age dialog and waits for it to close. */
    private static void pickAge(int age) throws Exception {
        ListView ages = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.hm_user_age_lv);
        // Rows start at AgeBound.Start, so an age's row is its offset from that value; the age
        // must lie within the list.
        int position = age - AgeBound.Start.getValue();
        // getChildAt finds the row only while it is laid out as a child and the list is scrolled
        // to its top, so that child index and position agree.
        ages.performItemClick(ages.getChildAt(position), position, ages.getAdapter().getItemId(position));
        MeTestSupport.await("dialog closed", new Callable<Boolean>() {
            public Boolean call() {
                // Polls until the dialog closes, which marks the pick as handled.
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
    }

    /** Taps the row of the region list that shows this label. */
    private static void pick(Activity picker, String label) throws Exception {
        ListView list = (ListView) picker.findViewById(R.id.home_server_lv2);
        ListAdapter adapter = list.getAdapter();
        // Only RegionBean items are compared, so items of other kinds in the adapter are skipped.
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof RegionBean && label.equals(((RegionBean) item).getLabel())) {
                // A fresh row view from getView is tapped, so the click works only through
                // listeners the adapter attaches there.
                tap(adapter.getView(i, null, list));
                return;
            }
        }
        throw new AssertionError("no row " + label);
    }
}
