/*
 * Robolectric tests walk the home filter screens one activity at a time: each step builds the next
 * activity from the Intent the previous one recorded as started, so extras pass along as the app
 * sets them. Picked and confirmed choices live in shared preferences, so a screen built later in
 * the same test sees what earlier screens stored. Confirming with title_right_txt must copy the
 * current choice into the keys ending in _confim or _confim_NEW. Leaving with title_left_btn must
 * leave those keys untouched for a later confirm. The helpers pick, pickShenzhen and tapFirstType
 * hold the walks that several tests repeat.
 */
package com.zenvetro.hm.activity.home;

import static com.misano.circle.activity.main.HomeTestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.misano.circle.V500.CountFilter;
import com.misano.circle.V500.FilterState;
import com.misano.circle.V500.IntentKey;
import com.misano.circle.V500.PageCode;
import com.misano.circle.V500.PreferenceUtils;
import com.misano.circle.V500.RegionFilter;
import com.misano.circle.activity.main.HomeTestSupport;
import com.misano.yuanquan.R;
import com.zenvetro.hm.activity.myself.MyServerPublishNew2_cityActivity;
import com.zenvetro.hm.activity.myself.MyServerPublishNew2_provActivity;
import com.zenvetro.hm.model.bean.RegionBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeFilterScreensTest {

    /** Clicks the row of the region list that shows this label. */
    private static void pick(Activity picker, String label) {
        // Both the province and the city picker are searched through the same list id, so one
        // helper serves both.
        ListView list = (ListView) picker.findViewById(R.id.home_server_lv2);
        ListAdapter adapter = list.getAdapter();
        // Rows whose item is not a RegionBean are skipped, and the first row whose label matches
        // wins.
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof RegionBean && label.equals(((RegionBean) item).getLabel())) {
                // The row view is built fresh from the adapter for position i instead of taken
                // from the list's children, so the list needs no layout before the click.
                click(adapter.getView(i, null, list));
                return;
            }
        }
        // An AssertionError, not a silent return, turns a missing label into a test failure that
        // names the label.
        throw new AssertionError("no row " + label);
    }

    @Test
    public void customFilterPicksProvinceAndCityAndConfirmsThem() throws Exception {
        HomeTestSupport t = new HomeTestSupport();
        t.loggedIn(t.user("阿峰", true, 0));
        HomeSXNewActivity filter = Robolectric.buildActivity(HomeSXNewActivity.class).setup().get();
        click(filter.findViewById(R.id.other_layout));
        // The shadow records started activities instead of launching them, so the test reads the
        // intent here and builds the next screen from it itself.
        Intent next = shadowOf(filter).getNextStartedActivity();
        assertEquals(HomeSXNewOtherActivity.class.getName(), next.getComponent().getClassName());

        HomeSXNewOtherActivity other = Robolectric.buildActivity(HomeSXNewOtherActivity.class, next).setup().get();
        click(other.findViewById(R.id.pcity_layout));
        next = shadowOf(other).getNextStartedActivity();
        assertEquals(MyServerPublishNew2_provActivity.class.getName(), next.getComponent().getClassName());
        // The default of 0 makes an absent Pageid extra fail the comparison instead of passing by
        // chance.
        assertEquals(PageCode.HomeSX_pcity.getCode(), next.getIntExtra(IntentKey.Pageid.getKey(), 0));

        MyServerPublishNew2_provActivity provinces = Robolectric.buildActivity(MyServerPublishNew2_provActivity.class, next).setup().get();
        pick(provinces, "广东");
        next = shadowOf(provinces).getNextStartedActivity();
        assertEquals(MyServerPublishNew2_cityActivity.class.getName(), next.getComponent().getClassName());
        MyServerPublishNew2_cityActivity cities = Robolectric.buildActivity(MyServerPublishNew2_cityActivity.class, next).setup().get();
        pick(cities, "深圳");
        // The city picker finishes itself after a pick; idle then runs pending main-thread work
        // before city_td is read on the screen still open beneath it.
        assertTrue(cities.isFinishing());
        HomeTestSupport.idle();
        assertEquals("深圳", ((TextView) other.findViewById(R.id.city_td)).getText().toString());

        click(other.findViewById(R.id.title_right_txt));
        assertTrue(other.isFinishing());
        // Confirming stores the picked codes under the confirmed keys, 44 for the province and
        // 4403 for the city.
        assertEquals("44", PreferenceUtils.get(other, "home_user_select_prov_code_confim_NEW", ""));
        assertEquals("4403", PreferenceUtils.get(other, "home_user_select_city_code_confim_NEW", ""));

        // The outer filter screen is confirmed last and must finish as well.
        click(filter.findViewById(R.id.title_right_txt));
        assertTrue(filter.isFinishing());
    }

    /** Picks 广东 深圳 on the other-filters screen, through the province and city pickers. */
    private static void pickShenzhen(HomeSXNewOtherActivity other) throws Exception {
        // Follows the same walk as the first test without checking class names; the caller gets
        // back a screen that shows 深圳 but has confirmed nothing.
        click(other.findViewById(R.id.pcity_layout));
        Intent next = shadowOf(other).getNextStartedActivity();
        MyServerPublishNew2_provActivity provinces = Robolectric.buildActivity(MyServerPublishNew2_provActivity.class, next).setup().get();
        pick(provinces, "广东");
        next = shadowOf(provinces).getNextStartedActivity();
        MyServerPublishNew2_cityActivity cities = Robolectric.buildActivity(MyServerPublishNew2_cityActivity.class, next).setup().get();
        pick(cities, "深圳");
        HomeTestSupport.idle();
        assertEquals("深圳", ((TextView) other.findViewById(R.id.city_td)).getText().toString());
    }

    @Test
    public void aRegionLeftWithBackIsNotConfirmedByALaterFinish() throws Exception {
        HomeTestSupport t = new HomeTestSupport();
        t.loggedIn(t.user("阿东", true, 0));
        HomeSXNewOtherActivity other = Robolectric.buildActivity(HomeSXNewOtherActivity.class).setup().get();
        pickShenzhen(other);
        // The screen is left with the back button, so the 深圳 pick is never confirmed.
        click(other.findViewById(R.id.title_left_btn));
        assertTrue(other.isFinishing());

        // A new screen must fall back to All_city, showing that the unconfirmed pick did not carry
        // over to what it displays.
        HomeSXNewOtherActivity again = Robolectric.buildActivity(HomeSXNewOtherActivity.class).setup().get();
        assertEquals(RegionFilter.All_city.getLabel(), ((TextView) again.findViewById(R.id.city_td)).getText().toString());
        click(again.findViewById(R.id.title_right_txt));
        assertTrue(again.isFinishing());
        // Confirming the new screen must store All_city's value and label, so the abandoned pick
        // cannot reach the confirmed keys either.
        assertEquals(RegionFilter.All_city.getValue(), PreferenceUtils.get(again, "home_user_select_city_code_confim_NEW", ""));
        assertEquals(RegionFilter.All_city.getLabel(), PreferenceUtils.get(again, "home_user_select_city_label_confim", ""));
    }

    /** Taps the first service type of the filter's grid; returns its code list as the screen keeps it. */
    private static String tapFirstType(HomeSXNewActivity filter) {
        GridView grid = (GridView) filter.findViewById(R.id.type_gv);
        // Like pick, this builds cell 0 from the adapter, so the grid needs no layout.
        View cell = grid.getAdapter().getView(0, null, grid);
        // The click is placed between HomeTestSupport.pause and idle, and the preference is read
        // only after idle.
        HomeTestSupport.pause();
        grid.performItemClick(cell, 0, grid.getAdapter().getItemId(0));
        HomeTestSupport.idle();
        // The working key, without the confirm suffix, must now differ from CountFilter.ALL's
        // extra, proving the tap changed the selection; the picked value doubles as the failure
        // message.
        String picked = (String) PreferenceUtils.get(filter, "home_user_select_servertype2_code_newString", "");
        assertTrue(picked, !CountFilter.ALL.getExtra().equals(picked));
        return picked;
    }

    @Test
    public void aResetFilterStaysResetWhenFinished() throws Exception {
        HomeTestSupport t = new HomeTestSupport();
        t.loggedIn(t.user("阿南", true, 0));
        HomeSXNewActivity filter = Robolectric.buildActivity(HomeSXNewActivity.class).setup().get();
        tapFirstType(filter);
        // Reset after a type tap, then confirm: the confirmed type key must hold ALL's extra, and
        // the summary label must hold Have_ALL's label.
        click(filter.findViewById(R.id.reset_btn));
        click(filter.findViewById(R.id.title_right_txt));
        assertTrue(filter.isFinishing());
        assertEquals(CountFilter.ALL.getExtra(), PreferenceUtils.get(filter, "h_u_s_servertype2_code_newString_confim", ""));
        assertEquals(FilterState.Have_ALL.getLabel(), PreferenceUtils.get(filter, "home_user_select_all_label", ""));
    }

    @Test
    public void aServiceTypeLeftWithBackIsNotConfirmedByALaterFinish() throws Exception {
        HomeTestSupport t = new HomeTestSupport();
        t.loggedIn(t.user("阿西", true, 0));
        HomeSXNewActivity filter = Robolectric.buildActivity(HomeSXNewActivity.class).setup().get();
        tapFirstType(filter);
        // Leaves with back after the tap, so that type is never confirmed.
        click(filter.findViewById(R.id.title_left_btn));
        assertTrue(filter.isFinishing());

        HomeSXNewActivity again = Robolectric.buildActivity(HomeSXNewActivity.class).setup().get();
        // The new screen confirms only a sex choice, so the confirmed type must still be ALL and
        // not the type tapped on the earlier screen.
        click(again.findViewById(R.id.sex_v_layout));
        click(again.findViewById(R.id.title_right_txt));
        assertTrue(again.isFinishing());
        assertEquals(CountFilter.ALL.getExtra(), PreferenceUtils.get(again, "h_u_s_servertype2_code_newString_confim", ""));
    }
}
