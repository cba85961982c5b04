/*
 * Robolectric tests that start MainFragmentActivity for a user logged in on the HomeTestSupport
 * fake server, covering its start-up and user actions. These include chat login and contact sync,
 * the update offer, tab switching and the unread dot, a wallet notice, a chat conflict, pressing
 * back twice to exit, and publishing a wish. start() keeps the controller so that leave() can
 * pause, stop and destroy the activity after each test. Chat events are injected through the chat
 * SDK's simulate calls, and the main looper is idled before results are checked.
 */
package com.zenvetro.hm.activity.main;

import static com.misano.circle.activity.main.HomeTestSupport.click;
import static com.misano.circle.activity.main.HomeTestSupport.layout;
import static com.misano.circle.activity.main.HomeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.easemob.EMError;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.chatuidemo.domain.User;
import com.easemob.hx.activity.ChatAdminActivity;
import com.misano.circle.V500.AdminAccount;
import com.misano.circle.V500.IntentKey;
import com.misano.circle.V500.TemplateType;
import com.misano.circle.V500.UserType;
import com.misano.circle.activity.main.HomeTestSupport;
import com.misano.circle.activity.my.YcMyInfoActivity;
import com.misano.yuanquan.R;
import com.zenvetro.common.app.CApplication;
import com.zenvetro.hm.activity.Screens;
import com.zenvetro.hm.activity.login.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;

import server.Serve;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentActivityTest {
    /**
     * Null until start() runs. leave() checks it, so a test that fails before starting has nothing
     * to tear down.
     */
    private ActivityController<MainFragmentActivity> controller;

    /**
     * Login must come before setup(), which runs the whole create-to-resume lifecycle at once.
     */
    private MainFragmentActivity start(HomeTestSupport t, server.User me) {
        t.loggedIn(me);
        controller = Robolectric.buildActivity(MainFragmentActivity.class).setup();
        return controller.get();
    }

    @After
    public void leave() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void startLogsIntoChatAndStoresTheContacts() throws Exception {
        HomeTestSupport t = new HomeTestSupport();
        final server.User me = t.user("阿飞", true, 0);
        server.User friend = t.user("小芳", false, 0);
        server.User blocked = t.user("小坏", false, 0);
        // Both contact lists are edited under the store's lock. The blocked user is both a contact
        // and shielded.
        synchronized (t.server.store) {
            t.server.store.contacts(me.uid).add(friend.uid);
            t.server.store.contacts(me.uid).add(blocked.uid);
            t.server.store.shielded(me.uid).add(blocked.uid); // blacklisted from the contact list before
        }
        start(t, me);
        // Element 0 of chatAccount is the chat id the client is expected to log in as.
        String hxId = t.server.store.chatAccount(me)[0];
        waitFor("the chat login", () -> hxId.equals(EMChatManager.getInstance().getCurrentUser()));
        // Six entries is the expected size with these two contacts. The leave-message admin
        // checked below is one of them.
        waitFor("the contacts", () -> CApplication.getInstance().getContactList().size() == 6);
        Map<String, User> contacts = CApplication.getInstance().getContactList();
        User leaveMessage = contacts.get(AdminAccount.Admin_Leave_Message.getValue());
        assertEquals(UserType.Admin.getValue(), leaveMessage.getType());
        assertEquals(AdminAccount.Admin_Leave_Message.getValue(), leaveMessage.getUid());
        assertEquals("小芳", contacts.get(t.server.store.chatAccount(friend)[0]).getNick());
        // The shielded contact stays in the list but is flagged black; the plain friend is not
        // flagged.
        assertFalse(contacts.get(t.server.store.chatAccount(friend)[0]).isBlack());
        assertTrue(contacts.get(t.server.store.chatAccount(blocked)[0]).isBlack());
    }

    @Test
    public void startOffersANewerVersion() throws Exception {
        HomeTestSupport t = new HomeTestSupport();
        // Publishes version code 99, named 9.9, with an apk url on the configured base url, a size
        // text, and a semicolon-separated content text.
        t.server.store.publishVersion(99, "9.9", com.misano.circle.V500.AppConfig.getInstance().baseUrl + "files/app.apk",
                "5M", "新的首页;修复问题", false);
        try {
            start(t, t.user("阿新", true, 0));
            Screens.idleFor(300); // the check starts 200 ms after the main screen
            // The wait also requires a version_name view, so any earlier dialog is not mistaken
            // for the update one.
            waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().findViewById(R.id.version_name) != null);
            Dialog update = ShadowDialog.getLatestDialog();
            assertEquals("9.9", ((TextView) update.findViewById(R.id.version_name)).getText().toString());
            // Each ";"-separated item becomes a line ending in "\n": 新的首页;修复问题 is shown as
            // 新的首页\n修复问题\n.
            assertEquals("新的首页\n修复问题\n", ((TextView) update.findViewById(R.id.update_content)).getText().toString());
        } finally {
            t.server.store.publishVersion(0, "", "", "", "", false); // no newer version for the other tests
        }
    }

    @Test
    public void tabsSwitchPagesAndTheDotCountsUnreadMessages() throws Exception {
        HomeTestSupport t = new HomeTestSupport();
        MainFragmentActivity a = start(t, t.user("阿华", true, 0));
        waitFor("the chat login", () -> EMChatManager.getInstance().getCurrentUser() != null);
        // Tabs and the pages they must select, in pairs: message 1, yy 2, myself 3, home 0. Home
        // is clicked last, so the loop ends back on page 0.
        int[] tabs = {R.id.tab_imsg_layout_f, R.id.tab_yy_layout_f, R.id.tab_myself_layout_f, R.id.tab_home_layout_f};
        int[] pages = {1, 2, 3, 0};
        for (int i = 0; i < tabs.length; i++) {
            click(a.findViewById(tabs[i]));
            assertEquals(pages[i], a.mPager.getCurrentItem());
        }

        // A leave-message notice from the system account that the contact sync keeps.
        String leave = AdminAccount.Admin_Leave_Message.getValue();
        // The notice is built to come from this system account, so the test waits for the contact
        // sync to include it.
        waitFor("the system accounts", () -> CApplication.getInstance().getContactList().containsKey(leave));
        JSONObject content = new JSONObject();
        content.put("title", "小王给你留言了");
        // The push payload is template T2 with a content object holding the title. It is
        // serialized into the Attr_pushMsg attribute of the text message.
        JSONObject push = new JSONObject();
        push.put("template", TemplateType.T2.getKey());
        push.put("content", content);
        EMMessage notice = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        notice.setFrom(leave);
        notice.addBody(new TextMessageBody("小王给你留言了"));
        notice.setAttribute(IntentKey.Attr_pushMsg.getKey(), push.toJSONString());
        EMChatManager.getInstance().simulateIncomingMessage(notice);
        // Idling lets the main-thread handling of the injected message run before the dot is read.
        // The dot must then be visible and show 1.
        HomeTestSupport.idle();
        TextView dot = (TextView) a.findViewById(R.id.home_msg_red_tv);
        assertEquals(View.VISIBLE, dot.getVisibility());
        assertEquals("1", dot.getText().toString());

        // An admin chat screen opened separately on the same system account must list exactly this
        // one message.
        ChatAdminActivity admin = Robolectric.buildActivity(ChatAdminActivity.class,
                new Intent().putExtra(IntentKey.HXUserId.getKey(), leave)).setup().get();
        assertEquals(1, ((ListView) admin.findViewById(R.id.list)).getAdapter().getCount());
    }

    @Test
    public void walletNoticeOpensTheMeTab() throws Exception {
        HomeTestSupport t = new HomeTestSupport();
        JSONObject notice = new JSONObject();
        notice.put("id", "n-balance");
        notice.put("title", "充值送心币");
        notice.put("linkType", "balance");
        notice.put("listenClick", false);
        synchronized (t.server.store) {
            // The notice list is replaced under the lock, so the marquee can only show this
            // balance-linked notice.
            t.server.store.notices.clear();
            t.server.store.notices.add(notice);
        }
        MainFragmentActivity a = start(t, t.user("阿财", true, 0));
        final TextView marquee = (TextView) a.mPager.findViewById(R.id.tv_marquee);
        final Field shown = marquee.getClass().getDeclaredField("mText"); // the text the marquee draws
        shown.setAccessible(true);
        waitFor("the notice", () -> "充值送心币".equals(shown.get(marquee)));
        click(marquee);
        // A notice with linkType balance switches the pager to page 3, the same page the myself
        // tab selects in the tab test.
        assertEquals(3, a.mPager.getCurrentItem());
    }

    @Test
    public void conflictOnTheChatConnectionLogsOutToTheLoginScreen() throws Exception {
        HomeTestSupport t = new HomeTestSupport();
        server.User me = t.user("阿超", true, 0);
        final MainFragmentActivity a = start(t, me);
        waitFor("the chat login", () -> EMChatManager.getInstance().getCurrentUser() != null);

        // A CONNECTION_CONFLICT disconnect must bring up the connect_conflict alert. Confirming it
        // starts LoginActivity and finishes this activity.
        EMChatManager.getInstance().simulateDisconnected(EMError.CONNECTION_CONFLICT);
        HomeTestSupport.idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(a.getString(R.string.connect_conflict), shadowOf(dialog).getMessage().toString());
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() throws Exception {
        HomeTestSupport t = new HomeTestSupport();
        MainFragmentActivity a = start(t, t.user("阿宝", true, 0));
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press is consumed (returns true, shows the hm_exit_confim2 toast,
        // activity kept). The second press within the two-second window returns false and finishes
        // the activity.
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(a.getString(R.string.hm_exit_confim2), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        assertFalse(a.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertTrue(a.isFinishing());
    }

    /** Publish button, first category, the amount typed, commit. */
    private static void publish(MainFragmentActivity a, String coins) {
        click(a.findViewById(R.id.tab_publish_layout_f));
        Dialog types = ShadowDialog.getLatestDialog();
        // The category dialog's grid needs a layout pass before getChildAt(0) returns a view to
        // click.
        layout(types.getWindow().getDecorView());
        GridView grid = (GridView) types.findViewById(R.id.type_gv);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // Idling lets the amount dialog appear before confirm() takes the latest dialog.
        HomeTestSupport.idle();
        confirm(coins);
    }

    private static void confirm(String coins) {
        // Takes whatever dialog is latest. It therefore works both right after publish() and on
        // the amount dialog that is still open after a refused try.
        Dialog amount = ShadowDialog.getLatestDialog();
        ((EditText) amount.findViewById(R.id.zhang_edit)).setText(coins);
        click(amount.findViewById(R.id.commit_button));
    }

    @Test
    public void publishingAWishTakesTheCoinsAndListsIt() throws Exception {
        HomeTestSupport t = new HomeTestSupport();
        // With a balance of 100 and a wish of 50, the balance must drop to 50. The first stored
        // serve must be an auto-created one owned by me, with giftNum 50.
        final server.User me = t.user("阿龙", true, 100);
        MainFragmentActivity a = start(t, me);
        publish(a, "50");
        waitFor("the reply", () -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(50, me.balance);
        Serve wish = t.server.store.serves().get(0);
        assertEquals(me, wish.user);
        assertTrue(wish.autoCreate);
        assertEquals(50, wish.giftNum);
    }

    @Test
    public void publishingChecksTheAmountTheBalanceAndTheProfile() throws Exception {
        HomeTestSupport t = new HomeTestSupport();
        final server.User me = t.user("阿虎", true, 30);
        final MainFragmentActivity a = start(t, me);
        publish(a, "");
        // An empty amount is rejected with the toyy_gift_zhang_nodata toast.
        assertEquals(a.getString(R.string.toyy_gift_zhang_nodata), ShadowToast.getTextOfLatestToast());

        confirm("50");
        // 50 against a balance of 30 is refused with a balance toast, and the balance stays at 30.
        waitFor("the refusal", () -> "余额不足，请先充值".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(30, me.balance);

        // With age cleared, an affordable 20 leads to the profile screen instead, and the balance
        // still stays at 30.
        me.age = null;
        confirm("20");
        waitFor("the profile screen", () -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(YcMyInfoActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(30, me.balance);
    }
}
