/*
 * Checks the contact areas on another user's page. The mobile number is bought for 20 coins after
 * a confirm dialog. Once an order for a contact is confirmed, clicking it dials or copies that
 * contact. The page redirects when the buyer has no wx id of their own or too few coins. Setup
 * gives the buyer 100 coins and the seller a wx id; each test opens her page, clicks the row's
 * mobile or wx area and polls the looper for the resulting dialog, toast, intent or store change.
 */
package com.misano.circle.activity.shop;

import static com.misano.circle.activity.shop.ShopTestSupport.click;
import static com.misano.circle.activity.shop.ShopTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.misano.circle.V500.BuyChannel;
import com.misano.circle.activity.my.BindWxActivity;
import com.misano.yuanquan.R;
import com.zenvetro.hm.activity.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import server.Order;
import server.User;

/** Buying her mobile or WeChat id from her page, then dialling or copying it; the server's refusals. */
@RunWith(RobolectricTestRunner.class)
public class ContactPurchaseTest {
    private ShopTestSupport s;
    private User me;
    private User her;

    @Before
    public void setUp() throws Exception {
        s = new ShopTestSupport();
        me = s.user("小明", ShopTestSupport.boy(), 100);
        her = s.user("小红", ShopTestSupport.girl(), 0);
        // Set so a copied value can be matched exactly; the buyer's own wx stays unset, which the
        // last test relies on.
        her.wx = "xiaohong_wx";
        s.loggedIn(me);
    }

    private AlertDialog nextDialog() throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Accepts the latest showing dialog, not necessarily a new one, and the caller
                // gets it cast to AlertDialog.
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void awaitToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void buyingHerMobileAfterConfirmingThePriceShowsItOnHerPage() throws Exception {
        final YcShopFragmentActivity page = s.open(her.uid);

        click(s.row().findViewById(R.id.mobile_ll));
        AlertDialog confirm = nextDialog();
        assertEquals("查看TA的手机号需支付20心币，确定购买吗？", shadowOf(confirm).getMessage().toString());
        click(confirm.getButton(DialogInterface.BUTTON_POSITIVE));

        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return page.isFinishing();
            }
        });
        assertEquals("购买成功，手机号已显示在TA的主页", ShadowToast.getTextOfLatestToast());
        assertEquals(SplashActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // 100 coins minus the 20-coin price leaves 80.
        assertEquals(80, me.balance);
        assertEquals(BuyChannel.Mobile.getValue(), s.server.store.ordersOf(me).get(0).orderType);

        // Reopening loads the page again so the purchase shows in the row; only the mobile was
        // bought, so the wx id stays hidden.
        s.open(her.uid);
        assertEquals(her.mobile, ((TextView) s.row().findViewById(R.id.mobile_tv)).getText().toString());
        assertFalse(((TextView) s.row().findViewById(R.id.wx_tv)).getText().toString().contains("xiaohong_wx"));
    }

    @Test
    public void aBoughtMobileIsDialledAndABoughtWeChatIdCopied() throws Exception {
        for (String channel : new String[]{BuyChannel.Mobile.getValue(), BuyChannel.Wx.getValue()}) {
            Order bought = s.server.store.newOrder(me, her);
            bought.orderType = channel;
            // Orders with status confirm on both channels make both contacts count as bought, so
            // the clicks below act at once with no dialog.
            bought.statusCode = "confirm";
        }
        YcShopFragmentActivity page = s.open(her.uid);

        click(s.row().findViewById(R.id.mobile_ll));
        Intent dial = shadowOf(page).getNextStartedActivity();
        // The mobile is handed to the dialer as a tel: URI, with no price asked.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + her.mobile, dial.getData().toString());

        click(s.row().findViewById(R.id.wx_ll));
        // The copied wx id is read back from the system clipboard service.
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("xiaohong_wx", clipboard.getText().toString());
        assertEquals(page.getString(R.string.clipboard_copy), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutMyOwnWeChatIdOrEnoughCoinsTheAppSendsMeToBindOrRecharge() throws Exception {
        YcShopFragmentActivity page = s.open(her.uid);

        click(s.row().findViewById(R.id.wx_ll));
        // The buyer's own wx is unset, so the wx click is turned away before any price is shown.
        awaitToast("请先绑定您的微信号");
        assertEquals(BindWxActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // 5 coins is below the 20-coin price; it is set on the store's user record after the page
        // has opened.
        me.balance = 5;
        click(s.row().findViewById(R.id.mobile_ll));
        AlertDialog confirm = nextDialog();
        click(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The confirm dialog stays the latest until the reply arrives, so the wait matches
                // the balance message rather than any showing dialog.
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                        && "心币余额不足，请先充值".equals(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
            }
        });
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(SplashActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // The refusal leaves the balance at 5.
        assertEquals(5, me.balance);
    }
}
