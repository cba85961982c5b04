/*
 * Tests ChatAdminActivity, the screen that shows the leave-message admin account's notices as
 * rows. notice() builds a received text message whose Attr_pushMsg attribute holds JSON with
 * template T2, a link type and point and a title-and-line content, hands it to EMChatManager as
 * incoming and lets pending work run. Rows are read from R.id.list after layout, and opened()
 * drains the queue of started activities to find the page a tap launched. The tests cover display
 * and the unread dot, link following, the start-screen fallback, routing from the history, and the
 * menu and long-press delete paths.
 */
package com.easemob.hx.activity;

import static com.easemob.hx.activity.ChatTestSupport.click;
import static com.easemob.hx.activity.ChatTestSupport.idle;
import static com.easemob.hx.activity.ChatTestSupport.layout;
import static com.easemob.hx.activity.ChatTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.chatuidemo.utils.UserUtils;
import com.easemob.hx.db.IM_Notice_LeaveMsg.PushMsgDao;
import com.misano.circle.V500.AdminAccount;
import com.misano.circle.V500.AppConfig;
import com.misano.circle.V500.IntentKey;
import com.misano.circle.V500.JumpPage;
import com.misano.circle.V500.PageCode;
import com.misano.circle.V500.TemplateType;
import com.misano.circle.activity.my.BindWxActivity;
import com.misano.circle.activity.shop.YcShopFragmentActivity;
import com.misano.yuanquan.R;
import com.zenvetro.hm.activity.SplashActivity;
import com.zenvetro.hm.activity.main.MainFragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The leave-message admin's notices and their links; the menu's delete as ChatAdminActivity handles it. */
@RunWith(RobolectricTestRunner.class)
public class ChatAdminActivityTest {
    /**
     * The admin account's chat id; every notice is sent from it and the screen is opened for it.
     */
    private static final String ADMIN = AdminAccount.Admin_Leave_Message.getValue();
    private ChatTestSupport t;
    /**
     * Set by open(), or by a test that builds the screen from an intent itself.
     */
    private ChatAdminActivity screen;

    @Before
    public void setUp() throws Exception {
        t = new ChatTestSupport();
        // Every test runs logged in as 小美.
        t.loggedIn(t.user("小美"));
    }

    /** The screen as the message history or a chat notification opens it, the system account kept on the device. */
    private void open() {
        // The admin is stored before the screen is built, because setup() runs create through
        // resume at once.
        t.admin(ADMIN, "留言");
        Intent intent = new Intent().putExtra(IntentKey.HXUserId.getKey(), ADMIN);
        screen = Robolectric.buildActivity(ChatAdminActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        EMChatManager.getInstance().logout();
    }

    /** The admin's chat message carrying a notice: a T2 template with a title, a line and a link. */
    private static EMMessage notice(String title, String line, JumpPage linkType, String linkPoint) {
        JSONObject content = new JSONObject();
        content.put("title", title);
        content.put("item1", line);
        JSONObject push = new JSONObject();
        // The id and the link point are the same value, so a user link's point is also the notice
        // id.
        push.put("id", linkPoint);
        push.put("template", TemplateType.T2.getKey());
        push.put("linkType", linkType.getKey());
        push.put("linkPoint", linkPoint);
        push.put("content", content);
        EMMessage m = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        m.setFrom(ADMIN);
        // The message body holds only the title; the line and link exist only in the JSON
        // attribute.
        m.addBody(new TextMessageBody(title));
        m.setAttribute(IntentKey.Attr_pushMsg.getKey(), push.toJSONString());
        // Arrives as if received from ADMIN, and idle() lets the screen's handling finish before
        // the method returns.
        EMChatManager.getInstance().simulateIncomingMessage(m);
        idle();
        // Returned so tests can look up or delete the stored message by its id.
        return m;
    }

    private View row(int i) {
        layout(screen);
        ListView list = (ListView) screen.findViewById(R.id.list);
        return list.getChildAt(i - list.getFirstVisiblePosition());
    }

    /** The page the tap opened (with no main screen open, the start screen is opened before it). */
    private Intent opened(Class<?> page) {
        Intent next;
        // Each started page is either the one sought or must be SplashActivity; any other page
        // fails, and an empty queue throws. With Splash then YcShopFragmentActivity queued, Splash
        // passes the check and the shop intent is returned.
        while ((next = shadowOf(screen).getNextStartedActivity()) != null) {
            if (next.getComponent().getClassName().equals(page.getName())) {
                return next;
            }
            assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        }
        throw new AssertionError(page.getName() + " not opened");
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A notice shows with its title, line and unread dot; a tap marks it read and follows its link. */
    @Test
    public void noticesShowAndFollowTheirLinks() throws Exception {
        open();
        server.User writer = t.user("小王");
        notice("小王给你留言了", "周六一起吃饭吗？", JumpPage.Server_User, String.valueOf(writer.uid));
        View row = row(0);
        assertEquals("小王给你留言了", text(row, R.id.pushMsg_Title));
        assertEquals("周六一起吃饭吗？", text(row, R.id.pushMsg_Content_Item1));
        assertEquals(View.VISIBLE, row.findViewById(R.id.pushMsg_Title_Red).getVisibility());

        Thread.sleep(550);
        // Tapping the row hides its unread dot at once, before pending work runs.
        row.findViewById(R.id.pushMsg_Layout).performClick();
        assertEquals(View.GONE, row.findViewById(R.id.pushMsg_Title_Red).getVisibility());
        idle();
        // Once the row is read, its stored count is cleared to an empty string.
        assertEquals("", new PushMsgDao(screen).getList_LeaveMsg().get(0).getNums());
        Intent user = opened(YcShopFragmentActivity.class);
        // The link point is passed on as ServerUid, so the page opened is the writer's.
        assertEquals(writer.uid, user.getLongExtra(IntentKey.ServerUid.getKey(), -1));

        notice("请绑定微信", "绑定后别人才能加你", JumpPage.Bind_Wx, "wx");
        // The newer notice becomes row 0 with its dot shown; the row read earlier moves to row 1
        // and keeps its dot hidden.
        assertEquals(2, ((ListView) screen.findViewById(R.id.list)).getCount());
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.pushMsg_Title_Red).getVisibility());
        assertEquals(View.GONE, row(1).findViewById(R.id.pushMsg_Title_Red).getVisibility());
        click(row(0).findViewById(R.id.pushMsg_Layout));
        opened(BindWxActivity.class);
    }

    /** With no main screen open (as a chat notification opens it), a recharge notice opens the start screen and closes the chat. */
    @Test
    public void aPayNoticeWithNoMainScreenOpensTheStartScreen() throws Exception {
        // A null mainActivity is the case of no main screen being open.
        AppConfig.getInstance().mainActivity = null;
        open();
        notice("充值到账", "已充值100缘币", JumpPage.Pay, "pay");
        click(row(0).findViewById(R.id.pushMsg_Layout));
        assertEquals(SplashActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Besides opening the start screen, the admin screen finishes itself.
        assertTrue(screen.isFinishing());
    }

    /** The leave-message account the main screen's contact sync keeps opens from the history as the admin screen. */
    @Test
    public void leaveMessageAccountOpensFromTheHistory() throws Exception {
        // Building the main screen starts the contact sync, and waitFor polls until the admin
        // account is stored as a user.
        Robolectric.buildActivity(MainFragmentActivity.class).setup();
        waitFor(() -> UserUtils.getUser(RuntimeEnvironment.getApplication(), ADMIN) != null);
        ChatTestSupport.receive(ADMIN, "欢迎来到缘圈");
        ModChatAllHistoryActivity history = Robolectric.buildActivity(ModChatAllHistoryActivity.class).setup().get();
        // The history shows the admin under its stored name 留言, not its chat id.
        assertEquals("留言", ChatActivityTest.texts(ChatActivityTest.row(history, 0)).get(0));
        ListView list = ChatActivityTest.find(history.getWindow().getDecorView(), ListView.class);
        list.performItemClick(ChatActivityTest.row(history, 0), 0, 0);
        Intent admin = shadowOf(history).getNextStartedActivity();
        assertEquals(ChatAdminActivity.class.getName(), admin.getComponent().getClassName());

        // Built from the intent the history produced, so this checks that the history's extras are
        // enough to open the screen.
        screen = Robolectric.buildActivity(ChatAdminActivity.class, admin).setup().get();
        notice("小王给你留言了", "周六一起吃饭吗？", JumpPage.Server_User, String.valueOf(t.user("小王").uid));
        assertEquals("小王给你留言了", text(row(0), R.id.pushMsg_Title));
    }

    /** The menu's delete (result 2 for the row) removes the notice, its chat messages and its row. */
    @Test
    public void menuDeleteRemovesTheNotice() throws Exception {
        open();
        EMMessage m = notice("小李给你留言了", "在吗", JumpPage.Server_User, String.valueOf(t.user("小李").uid));
        // A hand-built menu intent like the one the screen would start: row 0, a text message, and
        // Pageid ChatAdminActivity.
        Intent menu = new Intent(screen, ContextMenu.class).putExtra("position", 0)
                .putExtra("type", EMMessage.Type.TXT.ordinal())
                .putExtra(IntentKey.Pageid.getKey(), PageCode.ChatAdminActivity.getCode());
        ContextMenu shown = Robolectric.buildActivity(ContextMenu.class, menu).setup().get();
        // Opened for this screen, the menu offers only 复制 and 删除, without 转发.
        assertEquals(java.util.Arrays.asList("复制", "删除"), ChatActivityTest.texts(shown.getWindow().getDecorView()));
        // delete is called directly with a null view rather than through a tap.
        shown.delete(null);
        assertTrue(shown.isFinishing());

        // Delivers the menu's result code and intent to the admin screen as an activity result.
        shadowOf(screen).callOnActivityResult(3, shadowOf(shown).getResultCode(), shadowOf(shown).getResultIntent());
        assertEquals(0, ((ListView) screen.findViewById(R.id.list)).getCount());
        assertTrue(new PushMsgDao(screen).getList_LeaveMsg().isEmpty());
        // The chat message itself is gone from the admin conversation, not only its row and stored
        // notice.
        assertEquals(null, EMChatManager.getInstance().getConversation(ADMIN).getMessage(m.getMsgId()));
    }

    /** The long-press dialog's delete removes the notice and its row at once. */
    @Test
    public void longPressDeleteRemovesTheRow() throws Exception {
        open();
        notice("小李给你留言了", "在吗", JumpPage.Server_User, String.valueOf(t.user("小李").uid));
        row(0).findViewById(R.id.pushMsg_Layout).performLongClick();
        // This delete works inside the dialog, with no menu activity or result, and the row
        // disappears at once.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        assertEquals(0, ((ListView) screen.findViewById(R.id.list)).getCount());
        assertTrue(new PushMsgDao(screen).getList_LeaveMsg().isEmpty());
    }
}
