/*
 * Tests the list of the user's own services against the server. Services are published through
 * ServeTestSupport. open builds the activity and waits until the adapter, less its header and
 * footer, holds the expected rows. row forces a measure and layout so that the requested row
 * exists as a child view before its texts are read or its buttons tapped. Tests cover the
 * newest-first listing, the pause and open switches, the no-network view and a refresh, a reused
 * row view, the intents each area of a row starts, deleting through the context menu, and sharing
 * to a chat contact.
 */
package com.zenvetro.hm.activity.myself;

import static com.misano.circle.activity.my.MeTestSupport.await;
import static com.misano.circle.activity.my.MeTestSupport.loggedIn;
import static com.misano.circle.activity.my.MeTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.easemob.hx.activity.ModContactlist_Activity;
import com.misano.circle.V500.AuditStatus;
import com.misano.circle.V500.IntentKey;
import com.misano.circle.activity.my.MeTestSupport;
import com.misano.yuanquan.R;
import com.zenvetro.hm.activity.ServerDetail.ServerDetailActivity;
import com.zenvetro.hm.activity.service.HmZanUserActivity;
import com.zenvetro.hm.widgets.CListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import server.AppServer;
import server.Serve;
import server.User;

/** My services are listed; a row switches its service off and on and opens its detail, likers and edit form; a long press deletes it. */
@RunWith(RobolectricTestRunner.class)
public class MyServerActivityTest {
    private AppServer server;
    private User me;
    private MyServerActivity activity;

    @Before
    public void setUp() throws Exception {
        server = MeTestSupport.server();
        me = loggedIn(RuntimeEnvironment.getApplication(), server, null);
    }

    private void open(int rows) throws Exception {
        activity = Robolectric.buildActivity(MyServerActivity.class).setup().get();
        awaitRows(rows);
    }

    private void awaitRows(final int rows) throws Exception {
        final CListView list = (CListView) activity.findViewById(R.id.home_server_lv2);
        await(rows + " rows", new Callable<Boolean>() {
            public Boolean call() {
                // The adapter counts header and footer views as well, so they are subtracted to
                // leave only service rows.
                return list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount()
                        - list.getFooterViewsCount() == rows;
            }
        });
    }

    private View row(int index) {
        CListView list = (CListView) activity.findViewById(R.id.home_server_lv2);
        // A 2000-pixel-high layout is forced so the rows needed are children; without it the list
        // may have no children yet.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        // Children start at the first visible position; with one header and nothing scrolled,
        // index 1 is child 2.
        return list.getChildAt(list.getHeaderViewsCount() + index - list.getFirstVisiblePosition());
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsMyServicesAndSwitchesOneOffAndOnAgain() throws Exception {
        ServeTestSupport.publish(server, me, "陪跑步", 50);
        final Serve walk = ServeTestSupport.publish(server, me, "陪逛街", 80);
        // A service of another user is published too, yet only two rows, both the user's own, are
        // expected.
        ServeTestSupport.publish(server, server.store.createUser(ServeTestSupport.mobile(), "secret1"), "别人的", 10);
        open(2);
        // Row 0 is the service published last, so the list shows the newest first.
        assertEquals("陪逛街", text(row(0), R.id.title));
        assertEquals("80", text(row(0), R.id.fee));

        tap(row(0).findViewById(R.id.yy_btn_pause)); // 暂停
        await("the row shows it paused", new Callable<Boolean>() {
            public Boolean call() {
                // Polls the button label until it shows the paused status, and only then checks
                // the server's status.
                return AuditStatus.Pause.getLabel().equals(text(row(0), R.id.yy_btn_pause));
            }
        });
        assertEquals(AuditStatus.Pause.getKey(), walk.status);

        tap(row(0).findViewById(R.id.yy_btn_open)); // 开启
        await("the row shows it open", new Callable<Boolean>() {
            public Boolean call() {
                return AuditStatus.Open.getLabel().equals(text(row(0), R.id.yy_btn_open));
            }
        });
        assertEquals(AuditStatus.Open.getKey(), walk.status);
    }

    /** Opened offline: the no-network view; pulled down once back online, the services are listed. */
    @Test
    public void openedOfflineThenRefreshedOnlineListsMyServices() throws Exception {
        ServeTestSupport.publish(server, me, "陪跑步", 50);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be restored after going offline.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network makes the device look offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        activity = Robolectric.buildActivity(MyServerActivity.class).setup().get();
        final View noNet = activity.findViewById(R.id.haoduo_no_net_view);
        await("the no-network view", new Callable<Boolean>() {
            public Boolean call() {
                return noNet.getVisibility() == View.VISIBLE;
            }
        });
        shadowOf(cm).setActiveNetworkInfo(online);
        activity.getList_refresh(); // what pulling the list down runs
        awaitRows(1);
        // After the refresh, the service published before going offline is listed.
        assertEquals("陪跑步", text(row(0), R.id.title));
    }

    @Test
    public void aScrolledRowSwitchesOnlyItsOwnService() throws Exception {
        // the newest service is open, the older ones are paused; the list shows a few rows at a time
        Serve[] paused = new Serve[6];
        for (int i = 0; i < paused.length; i++) {
            paused[i] = ServeTestSupport.publish(server, me, "陪跑步" + i, 50);
            // The status is changed on the store's object after publishing, so these six load as
            // paused.
            paused[i].status = AuditStatus.Pause.getKey();
        }
        Serve open = ServeTestSupport.publish(server, me, "陪逛街", 80);
        open(paused.length + 1);
        CListView list = (CListView) activity.findViewById(R.id.home_server_lv2);
        // A height of 400 pixels shows only a few rows, so row views get reused as the list
        // scrolls.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 400);
        // The first row after the header is the newest service, the open one.
        View first = list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition());
        assertEquals("陪逛街", text(first, R.id.title));
        // the user scrolls down until the open service's row is reused for a paused one
        for (int i = 0; i < 100 && (first.getParent() != list || list.getPositionForView(first) <= list.getHeaderViewsCount()); i++) {
            list.scrollListBy(20);
        }
        assertEquals(list, first.getParent());
        // The reused view now shows the paused label of the paused service it displays.
        assertEquals(AuditStatus.Pause.getLabel(), text(first, R.id.yy_btn_pause));

        tap(first.findViewById(R.id.yy_btn_pause)); // 已暂停: nothing to switch
        // There is nothing to await, so the main looper is run 50 times with 20 ms pauses to let
        // any request finish.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The open service stays open: the tap acted on the service the view now shows, not the
        // one it first held.
        assertEquals(AuditStatus.Open.getKey(), open.status);
    }

    @Test
    public void aRowOpensTheDetailTheLikersAndTheEditForm() throws Exception {
        Serve s = ServeTestSupport.publish(server, me, "陪跑步", 50);
        open(1);
        // The message area opens the detail for this service id, the like area opens the likers
        // list, and the body opens the edit form with the same id.
        tap(row(0).findViewById(R.id.ll_liuyan));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ServerDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(s.id, detail.getLongExtra(IntentKey.ServerId.getKey(), 0));

        tap(row(0).findViewById(R.id.ll_zan));
        Intent likers = shadowOf(activity).getNextStartedActivity();
        assertEquals(HmZanUserActivity.class.getName(), likers.getComponent().getClassName());

        tap(row(0).findViewById(R.id.body_layout));
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyServerPublishNew2EditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(s.id, edit.getLongExtra(IntentKey.ServerId.getKey(), 0));
    }

    @Test
    public void deletingFromTheLongPressMenuRemovesTheService() throws Exception {
        final Serve s = ServeTestSupport.publish(server, me, "陪跑步", 50);
        ServeTestSupport.publish(server, me, "陪逛街", 80);
        open(2);
        // s was published first, so with newest first it is the second row.
        final View second = row(1);
        // the user long-presses the second row (list position 2, after the header) and picks 删除
        activity.onContextItemSelected(new RoboMenuItem(R.id.delete_message) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(second, 2, s.id);
            }
        });
        // One row is left, and the store no longer holds s.
        awaitRows(1);
        assertNull(server.store.serve(s.id));
    }

    @Test
    public void sharesAServiceToAChatContact() throws Exception {
        final Serve s = ServeTestSupport.publish(server, me, "陪跑步", 50);
        open(1);
        tap(row(0).findViewById(R.id.ll_share));
        await("the share dialog", new Callable<Boolean>() {
            public Boolean call() {
                // The share dialog counts as open only once it shows the contact option.
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                        && ShadowDialog.getLatestDialog().findViewById(R.id.taoxin_th) != null;
            }
        });
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.taoxin_th));
        // The contact list may start after a delay, so the next started activity is peeked until
        // it exists.
        await("the contact list", new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        Intent contacts = shadowOf(activity).getNextStartedActivity();
        assertEquals(ModContactlist_Activity.class.getName(), contacts.getComponent().getClassName());
        assertEquals(s.id, contacts.getLongExtra(IntentKey.ShareServeId.getKey(), 0));
        // The last share report records this click, with the action at 3 and the service id as
        // text at 4.
        String[] click = server.store.shareReports.get(server.store.shareReports.size() - 1);
        assertEquals("click", click[3]);
        assertEquals(String.valueOf(s.id), click[4]);
    }
}
