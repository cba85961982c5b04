package com.easemob.hx.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.chatuidemo.db.UserDao;
import com.easemob.chatuidemo.domain.User;
import com.misano.circle.V500.AppUtils;
import com.misano.circle.V500.PreferenceUtils;
import com.misano.circle.V500.UserType;
import com.zenvetro.common.app.CApplication;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import server.AppServer;
import server.TestServer;

/** The chat screens under test: the server's users, the device logged in to the app and the chat client, its contacts. */
final class ChatTestSupport {
    private static int nextMobile = (int) (System.currentTimeMillis() % 1000000);
    final AppServer server;
    server.User me;

    ChatTestSupport() throws Exception {
        server = TestServer.get();
    }

    server.User user(String nickname) {
        server.User u = server.store.createUser("136" + String.format("%08d", nextMobile++), "pw123456");
        u.nickname = nickname;
        u.sex = "1";
        server.store.newLoginToken(u);
        return u;
    }

    String hx(server.User u) {
        return server.store.chatAccount(u)[0];
    }

    /** The device as log-in and the main screen's chat login leave it: the app's uid and token, the chat client's user. */
    void loggedIn(server.User u) {
        me = u;
        android.content.Context app = RuntimeEnvironment.getApplication();
        PreferenceUtils.put(app, "user_use_uid", Long.valueOf(u.uid));
        PreferenceUtils.put(app, "login_token", u.token);
        PreferenceUtils.put(app, "user_use_nickname", u.nickname);
        String[] account = server.store.chatAccount(u);
        EMChatManager.getInstance().login(account[0], account[1], null);
    }

    /** A contact kept as a chat, an order or the user page keeps it (AppUtils.saveUserContactFields). */
    void contact(server.User u) {
        AppUtils.saveUserContactFields(RuntimeEnvironment.getApplication(), hx(u), String.valueOf(u.uid), u.nickname, null);
    }

    /** A system account kept as the contact sync keeps it: chat id = uid = the AdminAccount value. */
    void admin(String uid, String nickname) {
        User user = new User();
        user.setUsername(uid);
        user.setUid(uid);
        user.setNick(nickname);
        user.setType(UserType.Admin.getValue());
        new UserDao(RuntimeEnvironment.getApplication()).saveContact(user);
        CApplication.getInstance().getContactList().put(uid, user);
    }

    /** The chat server delivering a text message from this chat user. */
    static EMMessage receive(String from, String text) {
        EMMessage m = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        m.setFrom(from);
        m.addBody(new TextMessageBody(text));
        EMChatManager.getInstance().simulateIncomingMessage(m);
        idle();
        return m;
    }

    static void layout(Activity a) {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    /** Clicks as a person does: after the app's double-click window (500 ms) has passed. */
    static void click(View v) throws Exception {
        Thread.sleep(550);
        v.performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250; i++) {
            idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting");
    }
}
