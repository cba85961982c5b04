/*
 * Tests the store tab in a plain host. When logged in, the tab fills two grids from the server,
 * three coin packs and two VIP memberships, and tapping a coin pack starts the pay screen with
 * that pack's price, coin count and buy type as extras. When not logged in, showing the tab only
 * raises the login toast.
 */
package com.misano.circle.activity.main;

import static com.misano.circle.activity.my.MeTestSupport.await;
import static com.misano.circle.activity.my.MeTestSupport.loggedIn;
import static com.misano.circle.activity.my.MeTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.misano.circle.V500.IntentKey;
import com.misano.circle.V500.MemberType;
import com.misano.circle.activity.my.MeTestSupport;
import com.misano.circle.activity.my.YcMyPayMoneyActivity;
import com.misano.yuanquan.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import server.AppServer;

/** The store tab lists the server's coin packs and VIP memberships; a row opens the pay screen with its item. */
@RunWith(RobolectricTestRunner.class)
public class YcStoreFragmentTest {
    private AppServer server;
    private FragmentActivity host;
    private YcStoreFragment fragment;

    @Before
    public void setUp() throws Exception {
        server = MeTestSupport.server();
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /** Shows the tab as MainFragmentActivity's pager does: added, then made visible. */
    private void showTab() {
        fragment = new YcStoreFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Made visible after commitNow so the tab is attached before it is told it is shown.
        fragment.setUserVisibleHint(true);
    }

    @Test
    public void listsPacksAndVipsAndARowOpensPaymentForIt() throws Exception {
        loggedIn(host, server, null);
        showTab();
        final ViewGroup money = (ViewGroup) host.findViewById(R.id.MoneyList_gv);
        final ViewGroup vips = (ViewGroup) host.findViewById(R.id.VipList_gv);
        // Waits for the exact counts, three packs and two memberships, so rows still being added
        // cannot pass the check.
        await("store rows", new Callable<Boolean>() {
            public Boolean call() {
                return money.getChildCount() == 3 && vips.getChildCount() == 2;
            }
        });
        // A pack row shows its coins with the 金币 suffix and its price with the ￥ sign: the first
        // pack is 60 coins for 6.
        assertEquals("60金币", ((TextView) money.getChildAt(0).findViewById(R.id.money_th)).getText().toString());
        assertEquals("￥6", ((TextView) money.getChildAt(0).findViewById(R.id.money_td)).getText().toString());
        assertEquals("VIP会员6个月", ((TextView) vips.getChildAt(1).findViewById(R.id.money_th)).getText().toString());

        // Taps the second pack, whose extras below are checked.
        tap(money.getChildAt(1).findViewById(R.id.money_layout));

        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(YcMyPayMoneyActivity.class.getName(), next.getComponent().getClassName());
        // The second pack must pass 30 as Money and 300 as Xb, and JB as the buy type.
        assertEquals(30, next.getIntExtra(IntentKey.Money.getKey(), 0));
        assertEquals(300, next.getIntExtra(IntentKey.Xb.getKey(), 0));
        assertEquals(MemberType.JB.getValue(), next.getStringExtra(IntentKey.buyType.getKey()));
    }

    @Test
    public void notLoggedInAsksToLogIn() {
        // Without a login the toast must already be there right after showTab, with no await.
        showTab();
        assertEquals(host.getString(R.string.hm_login_userid_isnodata), ShadowToast.getTextOfLatestToast());
    }
}
