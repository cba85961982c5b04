/*
 * Tests the service list fragment attached by hand to a user page. Only services that are not
 * paused are listed. A like is taken once and refused on a second tap. Sharing a service to a chat
 * contact starts the contact list with the service id. Setup creates the page owner and logs in
 * the viewer through the shared test helpers; open adds the fragment and polls until the list
 * holds the expected number of rows.
 */
package com.misano.circle.activity.shop;

import static com.misano.circle.activity.my.MeTestSupport.await;
import static com.misano.circle.activity.my.MeTestSupport.loggedIn;
import static com.misano.circle.activity.my.MeTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.hx.activity.ModContactlist_Activity;
import com.misano.circle.V500.AuditStatus;
import com.misano.circle.V500.IntentKey;
import com.misano.circle.activity.my.MeTestSupport;
import com.misano.yuanquan.R;
import com.zenvetro.hm.activity.Screens;
import com.zenvetro.hm.activity.myself.ServeTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import server.AppServer;
import server.Serve;
import server.User;

/**
 * A user's services on their page (YcShopServerFragment, which YcShopFragmentActivity does not add: the host
 * adds it to that activity, the one it works in): listed, liked once, shared to a chat contact.
 */
@RunWith(RobolectricTestRunner.class)
public class YcShopServerFragmentTest {
    private AppServer server;
    private User me;
    private User owner;
    private YcShopFragmentActivity activity;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        server = MeTestSupport.server();
        // The owner needs only a mobile and a nickname; the logged-in viewer is a separate user,
        // so likes and shares come from someone else.
        owner = server.store.createUser(ServeTestSupport.mobile(), "x");
        owner.nickname = "小红";
        me = loggedIn(RuntimeEnvironment.getApplication(), server, null);
    }

    private void open(final int rows) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YcShopFragmentActivity.class);
        intent.putExtra(IntentKey.ServerUid.getKey(), owner.uid);
        activity = Robolectric.buildActivity(YcShopFragmentActivity.class, intent).setup().get();
        YcShopServerFragment fragment = new YcShopServerFragment();
        // commitNow attaches the fragment synchronously, so its view exists on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        list = (ListView) fragment.getView().findViewById(R.id.home_server_lv2);
        await(rows + " services", new Callable<Boolean>() {
            public Boolean call() {
                // Counts data rows only: adapter count minus header and footer views, so 3 items
                // with one header and one footer leave 1 row.
                return list.getAdapter() != null
                        && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == rows;
            }
        });
    }

    private View row(int index) {
        // A 3000 px tall layout gives every row of these short lists a child view before it is
        // looked up.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 3000);
        // The child index corrects for headers and for the first visible position, so index 0 is
        // the first data row.
        return list.getChildAt(list.getHeaderViewsCount() + index - list.getFirstVisiblePosition());
    }

    @Test
    public void listsTheOpenServicesAndTakesOneLike() throws Exception {
        final Serve run = ServeTestSupport.publish(server, owner, "陪跑步", 50);
        Serve paused = ServeTestSupport.publish(server, owner, "陪逛街", 80);
        // Paused after publishing, so open(1) expects it to be left out of the list.
        paused.status = AuditStatus.Pause.getKey();
        open(1);
        assertEquals("陪跑步", ((TextView) row(0).findViewById(R.id.title)).getText().toString());

        tap(row(0).findViewById(R.id.ll_zan));
        await("the like", new Callable<Boolean>() {
            public Boolean call() {
                return "1".equals(((TextView) row(0).findViewById(R.id.tv_zan)).getText().toString());
            }
        });
        // The like is recorded on the serve under the viewer's uid.
        assertTrue(run.praisers.contains(me.uid));
        // a second tap is refused on the spot
        assertEquals("您已经点赞过了", Screens.nextToast(new Screens.Step() {
            public void run() throws Exception {
                tap(row(0).findViewById(R.id.ll_zan));
            }
        }));
        // The refused second tap adds no second praiser.
        assertEquals(1, run.praisers.size());
    }

    @Test
    public void sharesAServiceToAChatContact() throws Exception {
        Serve s = ServeTestSupport.publish(server, owner, "陪跑步", 50);
        open(1);
        tap(row(0).findViewById(R.id.ll_share));
        await("the share dialog", new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                        && ShadowDialog.getLatestDialog().findViewById(R.id.taoxin_th) != null;
            }
        });
        // The taoxin_th entry of the share dialog leads on to the chat contact list.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.taoxin_th));
        await("the contact list", new Callable<Boolean>() {
            public Boolean call() {
                // peek leaves the intent queued, so the assertion below can still take it with
                // getNextStartedActivity.
                Intent next = shadowOf(activity).peekNextStartedActivity();
                return next != null && ModContactlist_Activity.class.getName().equals(next.getComponent().getClassName());
            }
        });
        // The shared serve's id travels to the contact list as the ShareServeId extra.
        assertEquals(s.id, shadowOf(activity).getNextStartedActivity().getLongExtra(IntentKey.ShareServeId.getKey(), 0));
    }
}
