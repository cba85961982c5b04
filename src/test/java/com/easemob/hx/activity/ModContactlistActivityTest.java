/*
 * Drives the contact list screen against the test server. setUp logs a fresh user in, adds two new
 * users to that user's server contacts and saves them on the device after one system account; each
 * test then opens the screen through Robolectric. The helpers read rows only after laying the
 * screen out, and menu feeds a long-press entry to onContextItemSelected with a hand-built menu
 * info. Results reach the screen later than the request, so checks wait with waitFor before
 * reading the server's store.
 */
package com.easemob.hx.activity;

import static com.easemob.hx.activity.ChatTestSupport.idle;
import static com.easemob.hx.activity.ChatTestSupport.layout;
import static com.easemob.hx.activity.ChatTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.View;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.misano.circle.V500.AdminAccount;
import com.misano.circle.V500.IntentKey;
import com.misano.circle.V500.PageCode;
import com.misano.circle.activity.shop.YcShopFragmentActivity;
import com.misano.yuanquan.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The contact list: open a contact, blacklist, un-blacklist and delete through contact/*.json; share a serve to a contact. */
@RunWith(RobolectricTestRunner.class)
public class ModContactlistActivityTest {
    /**
     * Holds the shared test server and the logged-in user; built anew for each test.
     */
    private ChatTestSupport t;
    private server.User a;
    private server.User b;

    @Before
    public void setUp() throws Exception {
        t = new ChatTestSupport();
        // Logging in first sets t.me, which the server contact lines below read.
        t.loggedIn(t.user("小美"));
        a = t.user("阿强");
        b = t.user("阿珍");
        // As the contact sync leaves it: the server's contacts kept on the device, the system accounts first.
        t.server.store.contacts(t.me.uid).add(a.uid);
        t.server.store.contacts(t.me.uid).add(b.uid);
        // manageContacts expects this system account as the list's first row, ahead of the two
        // contacts.
        t.admin(AdminAccount.Admin_Leave_Message.getValue(), "留言");
        t.contact(a);
        t.contact(b);
    }

    @After
    public void tearDown() {
        // Logs the chat client out so the next test's loggedIn starts without a chat session.
        EMChatManager.getInstance().logout();
    }

    private static ModContactlist_Activity open(Intent intent) {
        // setup() takes the activity through create, start and resume; idle then runs what those
        // steps posted to the main looper.
        ModContactlist_Activity screen = Robolectric.buildActivity(ModContactlist_Activity.class, intent).setup().get();
        idle();
        return screen;
    }

    private static List<String> names(ModContactlist_Activity screen) {
        // Without this measure and layout pass the ListView has no child views, and the name list
        // would come back empty.
        layout(screen);
        ListView list = (ListView) screen.findViewById(R.id.list);
        List<String> names = new ArrayList<String>();
        // Only the rows laid out in the 480x800 window are children; the lists here hold three
        // rows at most.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.name)).getText().toString());
        }
        return names;
    }

    private static int position(ModContactlist_Activity screen, String name) {
        // Gives -1 for a name that isn't shown, so list.getChildAt in the callers would return
        // null.
        return names(screen).indexOf(name);
    }

    /** Chooses an entry of a row's long-press menu. */
    private static void menu(ModContactlist_Activity screen, int itemId, String name) throws Exception {
        final int position = position(screen, name);
        final ListView list = (ListView) screen.findViewById(R.id.list);
        // Built as a long press on that row would give it, with the row's position also used as
        // its id.
        final AdapterContextMenuInfo info = new AdapterContextMenuInfo(list.getChildAt(position), position, position);
        // Waits past the app's 500 ms double-click window, as ChatTestSupport.click does.
        Thread.sleep(550);
        // getMenuInfo is overridden so the screen receives the row info built above instead of
        // RoboMenuItem's own.
        screen.onContextItemSelected(new RoboMenuItem(itemId) {
            @Override
            public ContextMenuInfo getMenuInfo() {
                return info;
            }
        });
        idle();
    }

    /** The list opens a contact's page; blacklisting, un-blacklisting and deleting reach the server and the list. */
    @Test
    public void manageContacts() throws Exception {
        final ModContactlist_Activity screen = open(new Intent());
        List<String> shown = names(screen);
        assertEquals("留言", shown.get(0));
        assertTrue(shown.contains("阿强") && shown.contains("阿珍"));

        ListView list = (ListView) screen.findViewById(R.id.list);
        int row = position(screen, "阿强");
        // A plain tap must start the contact's page with that contact's server uid; the default -1
        // makes a missing extra fail the check.
        list.performItemClick(list.getChildAt(row), row, row);
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(YcShopFragmentActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(a.uid, page.getLongExtra(IntentKey.ServerUid.getKey(), -1));

        menu(screen, R.id.add_to_blacklist, "阿强");
        // A blacklisted contact is shown with a suffix, e.g. 阿强 becomes 阿强（黑名单）; the server's
        // shielded set is read only once the row has changed.
        waitFor(() -> names(screen).contains("阿强（黑名单）"));
        assertTrue(t.server.store.shielded(t.me.uid).contains(a.uid));

        // The row is found by its suffixed name, since that is what the list now shows.
        menu(screen, R.id.out_to_blacklist, "阿强（黑名单）");
        waitFor(() -> names(screen).contains("阿强"));
        assertFalse(t.server.store.shielded(t.me.uid).contains(a.uid));

        menu(screen, R.id.delete_contact, "阿珍");
        waitFor(() -> !names(screen).contains("阿珍"));
        assertFalse(t.server.store.contacts(t.me.uid).contains(b.uid));
    }

    /** A contact the server no longer has stays in the list, with the server's reason. */
    @Test
    public void refusedDeleteKeepsTheContact() throws Exception {
        // The server drops b first, so the delete is refused while the device still lists b.
        t.server.store.contacts(t.me.uid).remove(Long.valueOf(b.uid));
        final ModContactlist_Activity screen = open(new Intent());
        menu(screen, R.id.delete_contact, "阿珍");
        // The refusal shows as a toast carrying the server's message; waitFor polls because the
        // reply comes later.
        waitFor(() -> "对方不是你的联系人".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(names(screen).contains("阿珍"));
    }

    /** Sharing a serve (ShareManager's share to a contact): the tapped contact gets the serve card, the share is reported. */
    @Test
    public void shareAServeToAContact() throws Exception {
        // Makes the token passed in the intent below known to the server as the logged-in user's.
        t.server.store.shareTokens.put("tok-" + t.me.uid, t.me.uid);
        // The page id and share extras put the screen in share mode: a tap sends the serve card
        // instead of opening a page, and the system account is left out of the list, as the next
        // check shows.
        Intent share = new Intent()
                .putExtra(IntentKey.Pageid.getKey(), PageCode.ServiceActivity.getCode())
                .putExtra(IntentKey.ShareServeId.getKey(), 7L)
                .putExtra(IntentKey.ShareTitle.getKey(), "周末爬山")
                .putExtra(IntentKey.ShareContent.getKey(), "一起去香山")
                .putExtra(IntentKey.ShareToken.getKey(), "tok-" + t.me.uid);
        final ModContactlist_Activity screen = open(share);
        assertFalse(names(screen).contains("留言"));

        ListView list = (ListView) screen.findViewById(R.id.list);
        int row = position(screen, "阿珍");
        // Counted before the tap so the new report is the one at this index.
        int reports = t.server.store.shareReports.size();
        list.performItemClick(list.getChildAt(row), row, row);
        idle();
        // A successful send shows a toast and finishes the screen.
        assertEquals("分享发送成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        EMConversation chat = EMChatManager.getInstance().getConversation(t.hx(b));
        EMMessage card = chat.getLastMessage();
        // The card's text body carries the share title, while the content travels in the
        // Attr_pushMsg attribute.
        assertEquals("周末爬山", ((TextMessageBody) card.getBody()).getMessage());
        assertTrue(card.getStringAttribute(IntentKey.Attr_pushMsg.getKey()).contains("一起去香山"));
        waitFor(() -> t.server.store.shareReports.size() > reports);
        String[] report = t.server.store.shareReports.get(reports);
        // Field 4 of the report holds the serve id 7 from the intent, as a string.
        assertEquals("7", report[4]);
    }
}
