/*
 * Tests the store's pay screen. Each test opens it with the same extras the store passes for one
 * item and waits for the two pay-way rows. It taps Alipay or WeChat and awaits the resulting
 * toast. It then inspects the server's payOrders list to see which order, if any, was recorded.
 * PayTask's static paid flag decides whether the Alipay step reports success.
 */
package com.misano.circle.activity.my;

import static com.misano.circle.activity.my.MeTestSupport.await;
import static com.misano.circle.activity.my.MeTestSupport.loggedIn;
import static com.misano.circle.activity.my.MeTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.misano.circle.V500.IntentKey;
import com.misano.circle.V500.MemberType;
import com.misano.yuanquan.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import server.AppServer;
import server.User;

/** Paying for a store item makes an order on the server and shows the pay app's answer. */
@RunWith(RobolectricTestRunner.class)
public class YcMyPayMoneyActivityTest {
    private AppServer server;
    private User user;

    @Before
    public void setUp() throws Exception {
        server = MeTestSupport.server();
        user = loggedIn(RuntimeEnvironment.getApplication(), server, null);
    }

    @After
    public void tearDown() {
        // Resets the static PayTask flag so a test that set it does not make later tests see
        // success.
        PayTask.setPaidForTest(false);
    }

    /** The pay screen as the store opens it for one item; returns its pay-way rows once shown. */
    private ViewGroup open(int money, String buyType) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YcMyPayMoneyActivity.class);
        intent.putExtra(IntentKey.Xb.getKey(), 0);
        intent.putExtra(IntentKey.XbLabel.getKey(), "");
        intent.putExtra(IntentKey.Money.getKey(), money);
        intent.putExtra(IntentKey.MoneyLabel.getKey(), "￥" + money);
        intent.putExtra(IntentKey.buyType.getKey(), buyType);
        YcMyPayMoneyActivity activity = Robolectric.buildActivity(YcMyPayMoneyActivity.class, intent).setup().get();
        final ViewGroup ways = (ViewGroup) activity.findViewById(R.id.type1_gv);
        await("pay ways", new Callable<Boolean>() {
            public Boolean call() {
                // The screen fills its rows after loading, so the test waits for exactly two
                // (Alipay and WeChat).
                return ways.getChildCount() == 2;
            }
        });
        return ways;
    }

    private void awaitToast(final String text) throws Exception {
        await("toast " + text, new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    private JSONObject lastOrder() {
        // Orders are appended, so the last entry is the newest. This throws if no order was made.
        return server.store.payOrders.get(server.store.payOrders.size() - 1);
    }

    @Test
    public void alipayMakesAnUnpaidOrderAndShowsThePaymentFailed() throws Exception {
        // 30 for a VIP membership; the order must record the uid, amount, buy type and alipay, and
        // remain unpaid.
        ViewGroup ways = open(30, MemberType.VIP.getValue());
        assertEquals("支付宝充值", ((TextView) ways.getChildAt(0).findViewById(R.id.money_th)).getText().toString());
        assertEquals("微信充值", ((TextView) ways.getChildAt(1).findViewById(R.id.money_th)).getText().toString());

        tap(ways.getChildAt(0).findViewById(R.id.money_layout));

        awaitToast("支付失败");
        JSONObject order = lastOrder();
        assertEquals(user.uid, order.getLongValue("uid"));
        assertEquals(30, order.getIntValue("money"));
        assertEquals("vip", order.getString("buyType"));
        assertEquals("alipay", order.getString("payType"));
        assertEquals("unpaid", order.getString("status"));
    }

    @Test
    public void alipayPaidShowsSuccess() throws Exception {
        PayTask.setPaidForTest(true);
        // With the flag set, the Alipay step reports paid. The order for 6 records 60 jb.
        ViewGroup ways = open(6, MemberType.JB.getValue());

        tap(ways.getChildAt(0).findViewById(R.id.money_layout));

        awaitToast("支付成功");
        assertEquals(60, lastOrder().getIntValue("jb"));
    }

    @Test
    public void wechatPayMakesTheOrderButWeChatIsNotInstalled() throws Exception {
        // Counted before opening so the test checks that exactly one order was added.
        int before = server.store.payOrders.size();
        ViewGroup ways = open(98, MemberType.JB.getValue());

        tap(ways.getChildAt(1).findViewById(R.id.money_layout));

        // The order is made first; only then does the missing WeChat app stop the payment.
        awaitToast("您还未安装微信客户端");
        assertEquals(before + 1, server.store.payOrders.size());
        assertEquals("wxpay", lastOrder().getString("payType"));
    }

    @Test
    public void anAmountTheStoreDoesNotSellIsRefused() throws Exception {
        int before = server.store.payOrders.size();
        // 7 is not a sold amount, so the server refuses and no order is added.
        ViewGroup ways = open(7, MemberType.JB.getValue());

        tap(ways.getChildAt(0).findViewById(R.id.money_layout));

        awaitToast("没有这个金额的商品");
        assertTrue(server.store.payOrders.size() == before);
    }
}
