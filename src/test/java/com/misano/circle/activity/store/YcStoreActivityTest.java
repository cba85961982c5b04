/*
 * Logs a user in on the test server, builds the VIP store screen, waits until its list holds two
 * rows, then checks the rules text, the first row's label and that the money-list label is hidden.
 */
package com.misano.circle.activity.store;

import static com.misano.circle.activity.my.MeTestSupport.await;
import static com.misano.circle.activity.my.MeTestSupport.loggedIn;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.misano.circle.activity.my.MeTestSupport;
import com.misano.yuanquan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** The VIP page (from the store's member notes) lists the server's VIP rules and memberships. */
@RunWith(RobolectricTestRunner.class)
public class YcStoreActivityTest {

    @Test
    public void showsTheVipRulesAndMemberships() throws Exception {
        // Login comes before the activity is built, because setup() takes the activity through
        // onCreate to onResume in one call.
        loggedIn(RuntimeEnvironment.getApplication(), MeTestSupport.server(), null);
        final YcStoreActivity activity = Robolectric.buildActivity(YcStoreActivity.class).setup().get();
        final ViewGroup vips = (ViewGroup) activity.findViewById(R.id.VipList_gv);

        // The rows come with the server's reply, so the child count is polled until it is exactly
        // 2 rather than read straight after setup.
        await("vip rows", new Callable<Boolean>() {
            public Boolean call() {
                return vips.getChildCount() == 2;
            }
        });
        assertEquals("1. VIP会员每天可免费发布心愿\n2. VIP会员资料优先展示\n3. VIP会员专属标识",
                ((TextView) activity.findViewById(R.id.vip_intro_content_th)).getText().toString());
        assertEquals("VIP会员1个月", ((TextView) vips.getChildAt(0).findViewById(R.id.money_th)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.MoneyList_text).getVisibility());
    }
}
