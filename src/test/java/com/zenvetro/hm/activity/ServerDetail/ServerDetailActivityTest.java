/*
 * Exercises the service detail page against the server from MeTestSupport. setUp creates an owner
 * in the store with a published service at 50 and logs in a second user on the app. Each test
 * opens the page by service id and waits for the title, which shows the detail reply has been
 * applied. Helpers read a TextView's text and send the message box through the send button,
 * returning the toast that follows. The assertions then read the server's own objects: messages,
 * visitors, orders, balance and uploaded files.
 */
package com.zenvetro.hm.activity.ServerDetail;

import static com.misano.circle.activity.my.MeTestSupport.await;
import static com.misano.circle.activity.my.MeTestSupport.loggedIn;
import static com.misano.circle.activity.my.MeTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.easemob.hx.activity.ChatActivity;
import com.iflytek.cloud.ui.RecognizerDialog;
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
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import server.AppServer;
import server.Order;
import server.Serve;
import server.User;

/** A service's detail page: read it, leave and reply to messages, book and pay it, chat with its owner. */
@RunWith(RobolectricTestRunner.class)
public class ServerDetailActivityTest {
    private AppServer server;
    private User me;
    private User owner;
    private Serve serve;
    /**
     * Set by open(), which each test calls before touching the page.
     */
    private ServerDetailActivity activity;

    @Before
    public void setUp() throws Exception {
        server = MeTestSupport.server();
        // The owner is created directly in the store, not through the app, and gets the nickname
        // that later appears in the reply text.
        owner = server.store.createUser(ServeTestSupport.mobile(), "secret1");
        owner.nickname = "小红";
        serve = ServeTestSupport.publish(server, owner, "陪跑步", 50);
        // The logged-in viewer is a different user from the owner of the service.
        me = loggedIn(RuntimeEnvironment.getApplication(), server, null);
    }

    private void open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServerDetailActivity.class);
        // isShow is set true, and the service id tells the page which service to load.
        intent.putExtra(IntentKey.isShow.getKey(), true);
        intent.putExtra(IntentKey.ServerId.getKey(), serve.id);
        activity = Robolectric.buildActivity(ServerDetailActivity.class, intent).setup().get();
        // The title matching the published name means the server's detail reply has landed.
        await("the detail", new Callable<Boolean>() {
            public Boolean call() {
                return "陪跑步".equals(text(R.id.tv_title_service));
            }
        });
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Sets the text directly, then taps send and waits for the toast, which may only come with the
     * server's answer.
     */
    private String say(String words) throws Exception {
        ((EditText) activity.findViewById(R.id.ed_liuyan)).setText(words);
        return Screens.nextToast(new Screens.Step() {
            public void run() throws Exception {
                tap(activity.findViewById(R.id.tv_send_ok));
            }
        });
    }

    @Test
    public void showsTheServiceAndLeavesAMessageAndAReply() throws Exception {
        // An owner message is put on the server before the page opens, so the list starts with one
        // row.
        JSONObject earlier = new JSONObject();
        earlier.put("uid", owner.uid);
        earlier.put("content", "欢迎预约");
        earlier.put("time", "昨天");
        serve.messages.add(earlier);
        open();
        assertEquals("50", text(R.id.fee_td));
        assertEquals("陪跑步的介绍", text(R.id.intro_td));
        // Opening the page once records exactly one visitor.
        assertEquals(1, serve.visitors.size());
        final ListView list = (ListView) activity.findViewById(R.id.listview_message);
        await("the message", new Callable<Boolean>() {
            public Boolean call() {
                // Header and footer views are subtracted so that only message rows are counted.
                return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1;
            }
        });

        tap(activity.findViewById(R.id.iv_liuyan));
        assertEquals("留言成功", say("明天有空吗"));
        // The new message is stored second, after the owner's earlier one.
        assertEquals("明天有空吗", serve.messages.get(1).getString("content"));

        // tapping the owner's message answers it
        await("the new row", new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2;
            }
        });
        // The list is measured and laid out 4000 px tall so both rows get child views; without a
        // layout, getChildAt would have nothing to tap.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        // Adapter position header count + 1 is the second row, the owner's message, since the new
        // one is listed first. Subtracting the first visible position turns it into a child index:
        // with one header and no scrolling that is child 2.
        tap(list.getChildAt(list.getHeaderViewsCount() + 1 - list.getFirstVisiblePosition()));
        assertEquals("回复成功", say("好的"));
        // The reply is stored third and addressed to the owner's uid, with the owner's nickname in
        // quotes at the start of its content.
        assertEquals(owner.uid, serve.messages.get(2).getLongValue("receiveUid"));
        assertEquals("回复\"小红\"：好的", serve.messages.get(2).getString("content"));
    }

    @Test
    public void anEmptyMessageIsNotSentAndASpokenOneIsWithItsRecording() throws Exception {
        open();
        tap(activity.findViewById(R.id.iv_liuyan));
        // Text made only of spaces is refused with a toast, and nothing reaches the server.
        assertEquals("请输入内容", say("   "));
        assertTrue(serve.messages.isEmpty());

        // The recognizer is primed with the words it will return before the record layout is
        // tapped.
        RecognizerDialog.simulateSpeech("明天见");
        tap(activity.findViewById(R.id.Layout_record));
        assertEquals("留言成功", Screens.nextToast(new Screens.Step() {
            public void run() throws Exception {
                tap(activity.findViewById(R.id.tv_send_ok));
            }
        }));
        assertEquals("明天见", serve.messages.get(0).getString("content"));
        String sound = serve.messages.get(0).getString("soundContentUrl");
        // The message's sound URL names an upload kept by the server, and it must hold 24000
        // bytes.
        assertEquals(24000, Screens.uploaded(server, sound).bytes.length);
    }

    @Test
    public void bookingAsksToPayAndPaysFromTheBalance() throws Exception {
        // With a balance of 80 and a fee of 50, paying leaves 30, which is checked at the end.
        me.balance = 80;
        open();
        tap(activity.findViewById(R.id.iv_yy));
        // The online button in the booking dialog leads to the pay dialog, which may show only
        // after a server reply, hence the wait below.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.online_btn));
        final Dialog[] pay = new Dialog[1];
        await("the pay dialog", new Callable<Boolean>() {
            public Boolean call() {
                // The latest dialog is kept in an array so the anonymous Callable can hand it out.
                // It must be showing and hold ok_btn, which tells it apart from the booking
                // dialog.
                pay[0] = ShadowDialog.getLatestDialog();
                return pay[0] != null && pay[0].isShowing() && pay[0].findViewById(R.id.ok_btn) != null;
            }
        });
        assertEquals("支付成功", Screens.nextToast(new Screens.Step() {
            public void run() throws Exception {
                tap(pay[0].findViewById(R.id.ok_btn));
            }
        }));
        // The viewer's first order must be for this service and marked paid.
        Order order = server.store.ordersOf(me).get(0);
        assertEquals(serve.id, order.serveId);
        assertEquals("paid", order.statusCode);
        assertEquals(30, me.balance);
    }

    @Test
    public void chatOpensWithTheOwner() throws Exception {
        open();
        tap(activity.findViewById(R.id.iv_imsg));
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat screen must open for the first value of the owner's chat account.
        assertEquals(server.store.chatAccount(owner)[0], chat.getStringExtra(IntentKey.HXUserId.getKey()));
    }
}
