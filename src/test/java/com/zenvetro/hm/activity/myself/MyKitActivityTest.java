/*
 * Exercises the cash withdrawal form with a logged-in server user and a form built fresh in setUp.
 * fill overwrites all four fields. A test then either collects the toast the form raises for a
 * local check, or waits for the dialog carrying the server's answer and reads every text in it.
 * Each test first sets the user's balance on the server, and the balance asserted afterwards shows
 * whether the server took the money.
 */
package com.zenvetro.hm.activity.myself;

import static com.misano.circle.activity.my.MeTestSupport.await;
import static com.misano.circle.activity.my.MeTestSupport.loggedIn;
import static com.misano.circle.activity.my.MeTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.misano.circle.activity.my.MeTestSupport;
import com.misano.yuanquan.R;
import com.zenvetro.hm.activity.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import server.AppServer;
import server.User;

/** Withdrawing cash: the form's checks and limits, then the server's answer in a dialog. */
@RunWith(RobolectricTestRunner.class)
public class MyKitActivityTest {
    private AppServer server;
    private User me;
    private MyKitActivity activity;

    @Before
    public void setUp() throws Exception {
        server = MeTestSupport.server();
        me = loggedIn(RuntimeEnvironment.getApplication(), server, null);
        activity = Robolectric.buildActivity(MyKitActivity.class).setup().get();
    }

    /**
     * All four fields are set on each call, so a later fill fully replaces the earlier input.
     */
    private void fill(String name, String account, String account2, String amount) {
        ((EditText) activity.findViewById(R.id.name_edit)).setText(name);
        ((EditText) activity.findViewById(R.id.accout_edit)).setText(account);
        ((EditText) activity.findViewById(R.id.accout_edit2)).setText(account2);
        ((EditText) activity.findViewById(R.id.fee_edit)).setText(amount);
    }

    private String submitToast() throws Exception {
        return Screens.nextToast(new Screens.Step() {
            public void run() throws Exception {
                tap(activity.findViewById(R.id.submit_btn));
            }
        });
    }

    /** Submits and returns the texts of the dialog the server's answer brings. */
    private String submitDialog() throws Exception {
        // The dialog present before the tap is remembered so that the wait below ignores it.
        final Dialog before = ShadowDialog.getLatestDialog();
        tap(activity.findViewById(R.id.submit_btn));
        await("the answer", new Callable<Boolean>() {
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                // ProgressDialog is excluded so that a loading indicator is not mistaken for the
                // answer.
                return d != null && d != before && d.isShowing() && !(d instanceof ProgressDialog);
            }
        });
        StringBuilder out = new StringBuilder();
        texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), out);
        return out.toString();
    }

    /**
     * Walks the view tree depth first, adding each TextView's text and a newline; buttons and edit
     * fields extend TextView, so their texts are included too.
     */
    private static void texts(View v, StringBuilder out) {
        if (v instanceof TextView) {
            out.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    @Test
    public void withdrawsFromTheBalance() throws Exception {
        me.balance = 300;
        fill("张三", "zs@example.com", "zs@example.com", "200");
        // contains is used because the texts of the whole dialog are joined; 300 less 200 leaves
        // 100.
        assertTrue(submitDialog().contains("提现申请已提交，余额100"));
        assertEquals(100, me.balance);
        // The last recorded withdrawal is this one; its entries at 2, 3 and 4 hold the account,
        // the amount and the channel.
        String[] asked = server.store.withdrawals.get(server.store.withdrawals.size() - 1);
        assertEquals("zs@example.com", asked[2]);
        assertEquals("200", asked[3]);
        assertEquals("alipay", asked[4]);
    }

    @Test
    public void theFormChecksTheAccountsAndTheLimits() throws Exception {
        me.balance = 300;
        fill("张三", "zs@example.com", "zs@example.org", "200");
        // A mismatched repeat account is refused by the form even with a valid amount in place.
        assertEquals("两次输入的账号不一致", submitToast());
        fill("张三", "zs@example.com", "zs@example.com", "99");
        // 99 and 501 fall outside the 100 to 500 range and are refused locally; the balance still
        // being 300 shows nothing was withdrawn.
        assertEquals("提现金额须在100元至500元之间", submitToast());
        fill("张三", "zs@example.com", "zs@example.com", "501");
        assertEquals("提现金额须在100元至500元之间", submitToast());
        assertEquals(300, me.balance);
    }

    /** The fee field takes two decimals; such a fee reaches the server instead of crashing the form. */
    @Test
    public void aFeeWithDecimalsIsSentNotACrash() throws Exception {
        me.balance = 300;
        fill("张三", "zs@example.com", "zs@example.com", "150.50");
        // The decimal fee gets past the form, the server answers with its error text in the
        // dialog, and the balance is left as it was.
        assertTrue(submitDialog().contains("请输入正确的金额"));
        assertEquals(300, me.balance);
    }

    @Test
    public void theServerRefusesMoreThanTheBalance() throws Exception {
        me.balance = 150;
        fill("张三", "zs@example.com", "zs@example.com", "200");
        // 200 exceeds the balance of 150, so the server refuses and the balance stays.
        assertTrue(submitDialog().contains("余额不足"));
        assertEquals(150, me.balance);
    }
}
