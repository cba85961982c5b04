/*
 * Tests the Me tab fragment inside a plain FragmentActivity host. Each test logs a user in through
 * MeTestSupport, edits that user on the server, then shows the tab as the pager does and polls
 * with await until the server's answer reaches the views. Covered are the summary and balance, the
 * WeChat row hidden once an id is bound, the toast for a stale token, the share click reported
 * before WeChat is found missing, and the avatar upload started by a local broadcast. Every test
 * gets a fresh host from setUp.
 */
package com.misano.circle.activity.main;

import static com.misano.circle.activity.my.MeTestSupport.await;
import static com.misano.circle.activity.my.MeTestSupport.loggedIn;
import static com.misano.circle.activity.my.MeTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.misano.circle.V500.ActionCode;
import com.misano.circle.V500.AppUtils;
import com.misano.circle.V500.PreferenceUtils;
import com.misano.circle.activity.my.MeTestSupport;
import com.misano.yuanquan.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import server.AppServer;
import server.User;

/** The Me tab shows my summary and coin balance from the server. */
@RunWith(RobolectricTestRunner.class)
public class YcMyFragmentTest {
    private AppServer server;
    private FragmentActivity host;

    @Before
    public void setUp() throws Exception {
        server = MeTestSupport.server();
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /** Shows the tab as MainFragmentActivity's pager does: added, then made visible. */
    private void showTab() {
        YcMyFragment fragment = new YcMyFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.setUserVisibleHint(true);
    }

    /**
     * Searches the host's whole view tree, which reaches the tab's views because the tab sits in
     * android.R.id.content; an id absent from it throws a NullPointerException.
     */
    private String text(int id) {
        return ((TextView) host.findViewById(id)).getText().toString();
    }

    @Test
    public void showsMySummaryAndBalance() throws Exception {
        // The user is edited after logging in but before the tab is shown, so the tab's first
        // request already returns these values.
        User me = loggedIn(host, server, null);
        me.nickname = "阿强";
        me.balance = 120;
        me.vipExpireTime = "2027-01-31";
        showTab();

        // Balance and nickname are checked together, so the wait ends only once both parts of the
        // reply are on screen.
        await("balance", new Callable<Boolean>() {
            public Boolean call() {
                return text(R.id.balance).equals("120") && text(R.id.nickname).equals("阿强");
            }
        });
        // A set VIP expiry must show the vip badge and the expiry text, and a user with no WeChat
        // id must see the unbound text in the WeChat row.
        assertEquals(View.VISIBLE, host.findViewById(R.id.vip).getVisibility());
        assertEquals("2027-01-31", text(R.id.vipTime));
        assertEquals(host.getString(R.string.my_bangwx_no), text(R.id.wx_td));
    }

    @Test
    public void aBoundWeChatIdHidesTheBindRow() throws Exception {
        User me = loggedIn(host, server, null);
        me.wx = "qiang_88";
        showTab();

        await("wx row hidden", new Callable<Boolean>() {
            public Boolean call() {
                return host.findViewById(R.id.wx_layout).getVisibility() == View.GONE;
            }
        });
        // This test sets no VIP expiry, and vipTime must then be gone.
        assertEquals(View.GONE, host.findViewById(R.id.vipTime).getVisibility());
    }

    @Test
    public void aStaleLoginShowsTheServerText() throws Exception {
        User me = loggedIn(host, server, null);
        // Issuing a new token on the server leaves the one stored on the device stale, so the
        // tab's request is refused.
        server.store.newLoginToken(me);
        showTab();

        await("toast", new Callable<Boolean>() {
            public Boolean call() {
                return "请先登录".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void sharingToWeChatReportsTheClickThenFindsNoWeChat() throws Exception {
        User me = loggedIn(host, server, null);
        showTab();

        tap(host.findViewById(R.id.pub_share_layout));
        await("share dialog", new Callable<Boolean>() {
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && d.findViewById(R.id.wx_th) != null;
            }
        });
        // The report count is taken before the click, so the report this click adds is found at
        // exactly that index.
        int reports = server.store.shareReports.size();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.wx_th));

        await("toast", new Callable<Boolean>() {
            public Boolean call() {
                return "您还未安装微信客户端".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // Each report is a string array: index 0 holds the uid, 2 the channel "wx" and 3 the
        // action "click".
        String[] click = server.store.shareReports.get(reports);
        assertEquals(String.valueOf(me.uid), click[0]);
        assertEquals("wx", click[2]);
        assertEquals("click", click[3]);
        // The click must add exactly one report, even though sharing then fails for lack of
        // WeChat.
        assertEquals(reports + 1, server.store.shareReports.size());
    }

    @Test
    public void aCroppedAvatarIsUploadedAndSetAsMyIcon() throws Exception {
        User me = loggedIn(host, server, null);
        showTab();
        File picture = new File(host.getCacheDir(), "avatar.png");
        FileOutputStream out = new FileOutputStream(picture);
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 4, 5, 6});
        out.close();

        // What ClipImageActivity sends when the avatar is cut.
        AppUtils.sendLocalBroadcast(host, ActionCode.HM_ACTION_PicCutFinish_Pic_Logo_UserInfo.getCode(),
                picture.getAbsolutePath());

        // The broadcast alone must lead to the upload, and the success toast marks its end.
        await("toast", new Callable<Boolean>() {
            public Boolean call() {
                return "头像修改成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The icon must become a server file url containing "/files/", and the same value must be
        // saved locally under "myself_mod_icon".
        assertTrue(me.icon.contains("/files/"));
        assertEquals(me.icon, PreferenceUtils.get(host, "myself_mod_icon", ""));
    }
}
