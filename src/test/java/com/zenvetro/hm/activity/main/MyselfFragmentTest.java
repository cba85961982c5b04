/*
 * Tests of MyselfFragment hosted in a bare activity against the HomeTestSupport fake server. Once
 * the fragment is marked visible, it must show the logged-in user's nickname and region names, and
 * its account row must open MyAccoutActivity. When it is never marked visible, tapping the same
 * row must show the hm_info_isnodata alert. setUp clears AppConfig's tempUser, so no earlier user
 * is held when a test starts.
 */
package com.zenvetro.hm.activity.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.misano.circle.V500.AppConfig;
import com.misano.circle.activity.main.HomeTestSupport;
import com.misano.yuanquan.R;
import com.zenvetro.hm.activity.Screens;
import com.zenvetro.hm.activity.myself.MyAccoutActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import server.User;

/** The old Me tab shows my profile from the server and then opens my account. */
@RunWith(RobolectricTestRunner.class)
public class MyselfFragmentTest {
    private HomeTestSupport t;

    @Before
    public void setUp() throws Exception {
        t = new HomeTestSupport();
        AppConfig.getInstance().tempUser = null;
    }

    /**
     * The shown flag decides whether setUserVisibleHint(true) is called. Only a test passing true
     * waits for and checks the profile on screen.
     */
    private FragmentActivity host(User me, boolean shown) {
        t.loggedIn(me);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MyselfFragment me_ = new MyselfFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, me_).commitNow();
        if (shown) {
            me_.setUserVisibleHint(true);
        }
        return host;
    }

    @Test
    public void showsMyProfileThenOpensMyAccount() throws Exception {
        User me = t.user("小红", false, 0);
        // The region codes are set on the server user, and the fragment must show them as the
        // province and city names asserted below.
        me.provinceCode = "44";
        me.cityCode = "4403";
        final FragmentActivity host = host(me, true);
        final TextView nickname = (TextView) host.findViewById(R.id.nickname);
        Screens.waitUntil("my profile", () -> "小红".equals(nickname.getText().toString()));
        assertEquals("广东", ((TextView) host.findViewById(R.id.prov)).getText().toString());
        assertEquals("深圳", ((TextView) host.findViewById(R.id.city)).getText().toString());

        Screens.click(host, R.id.pub_accout_layout);
        assertEquals(MyAccoutActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void beforeMyProfileHasComeTheAccountWaits() throws Exception {
        // The host is not marked visible and there is no wait, so the tap happens before any
        // profile is on screen.
        FragmentActivity host = host(t.user("小刚", true, 0), false);

        Screens.click(host, R.id.pub_accout_layout);
        assertEquals(host.getString(R.string.hm_info_isnodata),
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
    }
}
