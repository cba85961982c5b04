/*
 * Drives ChatActivity, ModChatAllHistoryActivity, MainFragmentActivity and ContextMenu under
 * Robolectric, with ChatTestSupport supplying users, the login, contacts and simulated incoming
 * messages. Static helpers walk a decor view depth-first to find views, collect visible non-button
 * texts, press buttons by label and map a list position to its row view. Menu tests follow the
 * startActivityForResult round trip: longPress captures the menu intent, a ContextMenu is built
 * from it, choose taps an entry and reads its result, and receiveResult hands that result back to
 * the chat. Each test ends by logging out of EMChatManager.
 */
package com.easemob.hx.activity;

import static com.easemob.hx.activity.ChatTestSupport.click;
import static com.easemob.hx.activity.ChatTestSupport.idle;
import static com.easemob.hx.activity.ChatTestSupport.layout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.misano.circle.V500.IntentKey;
import com.misano.circle.V500.PageCode;
import com.zenvetro.hm.activity.main.MainFragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Chat with a user, the message history, a message's long-press menu. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
    private ChatTestSupport t;

    @Before
    public void setUp() throws Exception {
        // Recreated before each test, and every test creates its users, login and contacts through
        // it.
        t = new ChatTestSupport();
    }

    @After
    public void tearDown() {
        EMChatManager.getInstance().logout();
    }

    /** The chat screen as a user page or an order opens it (ChatCall): the contact kept, its chat id as HXUserId. */
    private ChatActivity openChat(server.User peer) {
        t.contact(peer);
        Intent intent = new Intent().putExtra(IntentKey.HXUserId.getKey(), t.hx(peer));
        // setup() runs create, start and resume at once, so the contact and the HXUserId extra
        // must exist before this call.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        layout(chat);
        return chat;
    }

    /**
     * Depth-first and pre-order, testing v itself first, then each child in index order; it
     * returns the first match or null when the tree has none.
     */
    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts a list row shows, in order. */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<String>();
        // Button extends TextView, so it is excluded explicitly to keep button labels out of row
        // texts; invisible and gone TextViews are skipped.
        if (v instanceof TextView && !(v instanceof Button) && v.getVisibility() == View.VISIBLE) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    static View row(Activity a, int i) {
        layout(a);
        ListView list = find(a.getWindow().getDecorView(), ListView.class);
        // getChildAt indexes only the rows on screen, so the first visible position is subtracted.
        // With the list scrolled to first visible 3, position 5 is child 2; a position that is not
        // on screen gives null.
        return list.getChildAt(i - list.getFirstVisiblePosition());
    }

    private static void send(ChatActivity chat, String text) throws Exception {
        View root = chat.getWindow().getDecorView();
        find(root, EditText.class).setText(text);
        Button send = null;
        // Every button is checked, so if several are labelled 发送 the last one in tree order is
        // clicked.
        for (Button b : buttons(root)) {
            if ("发送".contentEquals(b.getText())) {
                send = b;
            }
        }
        click(send);
    }

    /**
     * Collects every Button in depth-first order; a Button is never searched further because it is
     * not a ViewGroup.
     */
    private static List<Button> buttons(View v) {
        List<Button> out = new ArrayList<Button>();
        if (v instanceof Button) {
            out.add((Button) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(buttons(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    /** The chat shows the contact's name; a sent text and the answer appear in it and in the history list. */
    @Test
    public void chatWithAUser() throws Exception {
        t.loggedIn(t.user("小美"));
        server.User peer = t.user("小王");
        ChatActivity chat = openChat(peer);
        // The title shows the contact's name, not the chat id that the intent carried.
        assertEquals("小王", ((TextView) chat.findViewById(com.misano.yuanquan.R.id.title_txt)).getText().toString());

        send(chat, "周六有空吗");
        // The sent text is row 0 and, after the reply arrives, the reply is row 1.
        assertTrue(texts(row(chat, 0)).contains("周六有空吗"));
        // Sending empties the input box.
        assertEquals("", find(chat.getWindow().getDecorView(), EditText.class).getText().toString());

        ChatTestSupport.receive(t.hx(peer), "有空");
        assertTrue(texts(row(chat, 1)).contains("有空"));
        // The reply counts as read because its chat is open when it arrives.
        assertEquals(0, EMChatManager.getInstance().getConversation(t.hx(peer)).getUnreadMsgCount());

        chat.finish();
        // The chat is finished first, then the history is built from scratch, so it reads the
        // stored conversations.
        ModChatAllHistoryActivity history = Robolectric.buildActivity(ModChatAllHistoryActivity.class).setup().get();
        List<String> shown = texts(row(history, 0));
        // A history row shows the contact's name first and then the conversation's latest message.
        assertEquals("小王", shown.get(0));
        assertEquals("有空", shown.get(1));
    }

    /** Nothing is sent without text, and without a chat login the send fails with a message. */
    @Test
    public void nothingIsSentWithoutTextOrChatLogin() throws Exception {
        t.loggedIn(t.user("小美"));
        server.User peer = t.user("小李");
        ChatActivity chat = openChat(peer);
        // Text made only of spaces must send nothing, so blank text is treated as empty.
        send(chat, "   ");
        assertEquals(0, EMChatManager.getInstance().getConversation(t.hx(peer)).getMsgCount());

        // Logging out with the chat still open makes the next send fail.
        EMChatManager.getInstance().logout();
        send(chat, "在吗");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("发送失败"));
        assertEquals(0, EMChatManager.getInstance().getConversation(t.hx(peer)).getMsgCount());
    }

    /** The history lists conversations newest first with unread counts; a row opens its chat, which reads it. */
    @Test
    public void historyShowsUnreadCountsAndOpensAConversation() throws Exception {
        t.loggedIn(t.user("小美"));
        server.User a = t.user("阿强");
        server.User b = t.user("阿珍");
        t.contact(a);
        t.contact(b);
        ChatTestSupport.receive(t.hx(a), "你好");
        ChatTestSupport.receive(t.hx(a), "在吗");
        // The pause makes 阿珍's message later than both of 阿强's, so her conversation is newest and
        // must be row 0.
        Thread.sleep(5);
        ChatTestSupport.receive(t.hx(b), "晚上见");

        ModChatAllHistoryActivity history = Robolectric.buildActivity(ModChatAllHistoryActivity.class).setup().get();
        List<String> first = texts(row(history, 0));
        List<String> second = texts(row(history, 1));
        assertEquals("阿珍", first.get(0));
        // A row's unread count is its last text: one message from 阿珍, two from 阿强.
        assertEquals("1", first.get(first.size() - 1));
        assertEquals("阿强", second.get(0));
        assertEquals("2", second.get(second.size() - 1));

        ListView list = find(history.getWindow().getDecorView(), ListView.class);
        // Position 1 is 阿强's conversation, so the started chat must carry 阿强's chat id.
        list.performItemClick(row(history, 1), 1, 1);
        Intent open = shadowOf(history).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(t.hx(a), open.getStringExtra(IntentKey.HXUserId.getKey()));
        // Building the chat from the history's own intent checks that opening it marks the
        // conversation read.
        Robolectric.buildActivity(ChatActivity.class, open).setup();
        assertEquals(0, EMChatManager.getInstance().getConversation(t.hx(a)).getUnreadMsgCount());
    }

    /** The main screen shows the unread count on its message button, which opens the history. */
    @Test
    public void mainScreenShowsUnreadCountAndOpensHistory() throws Exception {
        t.loggedIn(t.user("小美"));
        server.User a = t.user("阿强");
        t.contact(a);
        ChatTestSupport.receive(t.hx(a), "你好");
        ChatTestSupport.receive(t.hx(a), "在吗");

        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        // Lets pending work run so the badge is filled in before it is read.
        idle();
        TextView count = (TextView) main.findViewById(com.misano.yuanquan.R.id.home_msg_red_tv);
        // The badge shows the total unread count, the two messages from 阿强.
        assertEquals("2", count.getText().toString());
        assertEquals(View.VISIBLE, count.getVisibility());
        click(main.findViewById(com.misano.yuanquan.R.id.home_msg_red));
        assertEquals(ModChatAllHistoryActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** A long press opens the message menu; copy puts the text on the clipboard, delete removes the message. */
    @Test
    public void longPressMenuCopiesAndDeletes() throws Exception {
        t.loggedIn(t.user("小美"));
        server.User peer = t.user("小赵");
        ChatActivity chat = openChat(peer);
        send(chat, "明天见");

        Intent menu = longPress(chat, 0);
        assertEquals(ContextMenu.class.getName(), menu.getComponent().getClassName());
        // Pageid tells the menu which screen opened it.
        assertEquals(PageCode.ChatActivity.getCode(), menu.getIntExtra(IntentKey.Pageid.getKey(), -1));
        ContextMenu shown = Robolectric.buildActivity(ContextMenu.class, menu).setup().get();
        // Entries must appear in this order, with nothing else among the texts.
        assertEquals(java.util.Arrays.asList("复制", "转发", "删除"), texts(shown.getWindow().getDecorView()));
        Intent copied = choose(shown, "复制");
        // The result is delivered to the chat as the answer to the request started with this
        // intent.
        shadowOf(chat).receiveResult(menu, shadowOf(shown).getResultCode(), copied);
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("明天见", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // A new long press is needed because choose left the first menu finishing.
        menu = longPress(chat, 0);
        shown = Robolectric.buildActivity(ContextMenu.class, menu).setup().get();
        Intent deleted = choose(shown, "删除");
        shadowOf(chat).receiveResult(menu, shadowOf(shown).getResultCode(), deleted);
        assertEquals(0, EMChatManager.getInstance().getConversation(t.hx(peer)).getMsgCount());
        // Deleting removes the message from both the stored conversation and the list.
        assertEquals(0, find(chat.getWindow().getDecorView(), ListView.class).getCount());
    }

    /** 转发 sends a copy of a received card to the contact picked, as the user; the open chat and its typed text stay. */
    @Test
    public void forwardSendsACopyToThePickedContact() throws Exception {
        t.loggedIn(t.user("小美"));
        server.User peer = t.user("小周");
        server.User other = t.user("小吴");
        t.contact(other);
        t.admin("2", "留言");
        ChatActivity chat = openChat(peer);
        // receive returns the message, so the attribute is set on that same object after it
        // arrives.
        ChatTestSupport.receive(t.hx(peer), "周末爬山").setAttribute(IntentKey.Attr_pushMsg.getKey(), "{\"id\":\"7\"}");
        find(chat.getWindow().getDecorView(), EditText.class).setText("草稿");

        Intent menu = longPress(chat, 0);
        ContextMenu shown = Robolectric.buildActivity(ContextMenu.class, menu).setup().get();
        Intent forwarded = choose(shown, "转发");
        shadowOf(chat).receiveResult(menu, shadowOf(shown).getResultCode(), forwarded);
        ListView picker = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // openChat also stored 小周 as a contact and an admin account was added, yet the picker must
        // list only 小吴, so both are left out.
        assertEquals(1, picker.getCount());
        assertEquals("小吴", picker.getAdapter().getItem(0));
        // A null view is enough here: only the position and id are passed to the picker's item
        // click handling.
        picker.performItemClick(null, 0, 0);
        // Lets the send of the copy finish before its conversation is read.
        idle();

        EMMessage copy = EMChatManager.getInstance().getConversation(t.hx(other)).getLastMessage();
        // The copy is an outgoing message from the user, carrying the card's pushMsg attribute
        // unchanged, the user's uid as Attr_TxUid and nickname as Attr_TxNickname.
        assertEquals(EMMessage.Direct.SEND, copy.direct);
        assertEquals("周末爬山", ChatActivity.textOf(copy));
        assertEquals("{\"id\":\"7\"}", copy.getStringAttribute(IntentKey.Attr_pushMsg.getKey()));
        assertEquals(String.valueOf(t.me.uid), copy.getStringAttribute(IntentKey.Attr_TxUid.getKey()));
        assertEquals("小美", copy.getStringAttribute(IntentKey.Attr_TxNickname.getKey()));
        assertEquals("已发送", ShadowToast.getTextOfLatestToast());
        // The original chat still holds only the received card: forwarding adds nothing there.
        assertEquals(1, EMChatManager.getInstance().getConversation(t.hx(peer)).getMsgCount());
        assertEquals("草稿", find(chat.getWindow().getDecorView(), EditText.class).getText().toString());
    }

    /** Opened from a service page, 发送服务 sends the service card and leaves the typed, unsent text in the box. */
    @Test
    public void sendingTheServiceCardKeepsTheTypedText() throws Exception {
        t.loggedIn(t.user("小美"));
        server.User peer = t.user("小郑");
        t.contact(peer);
        // A Pageid of ServiceDetailActivity together with ServerId and ServerTitle is what makes
        // the chat offer 发送服务.
        Intent intent = new Intent().putExtra(IntentKey.HXUserId.getKey(), t.hx(peer))
                .putExtra(IntentKey.Pageid.getKey(), PageCode.ServiceDetailActivity.getCode())
                .putExtra(IntentKey.ServerId.getKey(), 7L)
                .putExtra(IntentKey.ServerTitle.getKey(), "陪跑步");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        layout(chat);
        find(chat.getWindow().getDecorView(), EditText.class).setText("草稿");
        // Every button labelled 发送服务 is clicked.
        for (Button b : buttons(chat.getWindow().getDecorView())) {
            if ("发送服务".contentEquals(b.getText())) {
                click(b);
            }
        }
        EMMessage card = EMChatManager.getInstance().getConversation(t.hx(peer)).getLastMessage();
        // The card's text is the service title from ServerTitle.
        assertEquals("陪跑步", ChatActivity.textOf(card));
        assertEquals("草稿", find(chat.getWindow().getDecorView(), EditText.class).getText().toString());
    }

    private static Intent longPress(ChatActivity chat, int position) {
        ListView list = find(chat.getWindow().getDecorView(), ListView.class);
        // The listener is called directly, with the position passed both as position and as id,
        // instead of going through the view's long-click handling.
        list.getOnItemLongClickListener().onItemLongClick(list, row(chat, position), position, position);
        idle();
        // The wrapper returned also holds the request code; only the intent is kept, and
        // receiveResult later matches the request by that intent.
        return shadowOf(chat).getNextStartedActivityForResult().intent;
    }

    /** Taps the menu entry with this text; returns the result the menu hands back. */
    private static Intent choose(ContextMenu menu, String entry) {
        clickText(menu.getWindow().getDecorView(), entry);
        // Tapping an entry must set a result and finish the menu.
        assertTrue(menu.isFinishing());
        return shadowOf(menu).getResultIntent();
    }

    private static boolean clickText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            // The search stops at the first match, and this returns whether a click listener ran.
            return v.performClick();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                // When a matching view has no click listener, its false result lets the search
                // carry on to later siblings.
                if (clickText(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

}
