/*
 * Opens ShopFragmentActivity for another user's uid and waits until the page's list holds that
 * user's one published service. It then likes the service from its row, waits for the row's count
 * to read "1" and checks that the store recorded the logged-in user among its praisers.
 */
package com.zenvetro.hm.activity.shop;

import static com.misano.circle.activity.my.MeTestSupport.await;
import static com.misano.circle.activity.my.MeTestSupport.loggedIn;
import static com.misano.circle.activity.my.MeTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.misano.circle.V500.IntentKey;
import com.misano.circle.activity.my.MeTestSupport;
import com.misano.yuanquan.R;
import com.zenvetro.hm.activity.myself.ServeTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import server.AppServer;
import server.Serve;
import server.User;

/** The older page: ShopFragmentActivity's first page, ShopServerFragment, lists a user's services and takes a like. */
@RunWith(RobolectricTestRunner.class)
public class ShopServerFragmentTest {

    @Test
    public void listsTheUsersServicesAndTakesALike() throws Exception {
        AppServer server = MeTestSupport.server();
        User me = loggedIn(RuntimeEnvironment.getApplication(), server, null);
        User owner = server.store.createUser(ServeTestSupport.mobile(), "x");
        final Serve s = ServeTestSupport.publish(server, owner, "陪跑步", 50);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopFragmentActivity.class);
        intent.putExtra(IntentKey.ServerUid.getKey(), owner.uid);
        ShopFragmentActivity activity = Robolectric.buildActivity(ShopFragmentActivity.class, intent).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.home_server_lv2);
        await("the service", new Callable<Boolean>() {
            public Boolean call() {
                // The adapter can still be null right after setup, so it is checked before
                // counting rows.
                return list.getAdapter() != null
                        && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1;
            }
        });
        // On this page the row's title view has the id title.
        assertEquals("陪跑步", ((TextView) row(list).findViewById(R.id.title)).getText().toString());
        // The like is answered asynchronously, so the row is fetched again on every poll after a
        // fresh layout.
        tap(row(list).findViewById(R.id.ll_zan));
        await("the like", new Callable<Boolean>() {
            public Boolean call() {
                return "1".equals(((TextView) row(list).findViewById(R.id.tv_zan)).getText().toString());
            }
        });
        assertTrue(s.praisers.contains(me.uid));
    }

    /**
     * Forces a 480×3000 layout so rows exist as children, then maps the first service's adapter
     * position (the header count) to a child index by subtracting the first visible position.
     */
    private static View row(ListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 3000);
        return list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition());
    }
}
