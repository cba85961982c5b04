/*
 * Follows a visitor from the login screen's look-around dialog into the home activity. Choosing
 * girls stores the sex preference and starts home, whose list must hold only serves by users with
 * sex "famale", at most ten of them, newest first. The marquee must show the single seeded notice.
 * Tapping the Me tab without a login then raises a dialog whose positive button starts the login
 * screen and finishes home.
 */
package com.misano.circle.activity.main;

import static com.misano.circle.activity.main.HomeTestSupport.click;
import static com.misano.circle.activity.main.HomeTestSupport.rows;
import static com.misano.circle.activity.main.HomeTestSupport.title;
import static com.misano.circle.activity.main.HomeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import com.misano.circle.V500.PreferenceUtils;
import com.misano.yuanquan.R;
import com.zenvetro.hm.activity.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import server.Serve;
import server.User;

@RunWith(RobolectricTestRunner.class)
public class YcHomeActivityTest {

    @Test
    public void visitorLooksAtTheChosenSexWithTheNoticesAndIsAskedToLogInForOtherTabs() throws Exception {
        HomeTestSupport t = new HomeTestSupport();
        User boy = t.user("大卫", true, 0);
        t.wish(boy, "男生的愿望");
        User girl = t.user("小琳", false, 0);
        t.wish(girl, "女生的愿望");
        JSONObject notice = new JSONObject();
        notice.put("id", "n-welcome");
        notice.put("title", "欢迎来到缘圈");
        notice.put("linkType", "default");
        // The notices are cleared and refilled while holding the store's monitor, so code that
        // also synchronizes on the store sees either the old list or the new one; afterwards the
        // welcome notice is the only entry.
        synchronized (t.server.store) {
            t.server.store.notices.clear();
            t.server.store.notices.add(notice);
        }
        // Counts every serve whose user has sex "famale" on the whole server, which is the pool
        // the visitor's list is drawn from, so the expected row count below does not depend on
        // what other users the server holds.
        int girls = 0;
        for (Serve s : t.server.store.serves()) {
            girls += "famale".equals(s.user.sex) ? 1 : 0;
        }

        // the login screen's "look around", then "girls"
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.bottom_look));
        Dialog look = ShadowDialog.getLatestDialog();
        click(look.findViewById(R.id.lookgirl_ll));
        // The intent the login screen started is kept and used below to build home exactly as it
        // was launched, extras included.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(YcHomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("famale", PreferenceUtils.get(login, "user_look_sex", ""));

        final YcHomeActivity home = Robolectric.buildActivity(YcHomeActivity.class, next).setup().get();
        final ListView list = (ListView) home.findViewById(R.id.home_server_lv2);
        waitFor("the visitors' list", () -> rows(list) > 0);
        // The first page is capped at ten: with 3 girls' serves on the server it expects 3 rows,
        // with 25 it expects 10.
        assertEquals(Math.min(10, girls), rows(list));
        assertEquals("女生的愿望", title(list, 0));
        final TextView marquee = (TextView) home.findViewById(R.id.tv_marquee);
        // getDeclaredField looks only at the marquee's runtime class itself, so the lookup throws
        // NoSuchFieldException if mText is declared in a superclass instead.
        final Field shown = marquee.getClass().getDeclaredField("mText"); // the text the marquee draws
        shown.setAccessible(true);
        waitFor("the notice", () -> "欢迎来到缘圈".equals(shown.get(marquee)));

        click(home.findViewById(R.id.tab_myself_layout_f));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's message is compared with the string resource, not a literal, so the check
        // follows the app's wording.
        assertEquals(home.getString(R.string.hm_login_userid_isnodataAndGotoLogin), shadowOf(ask).getMessage().toString());
        click(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Besides starting the login screen, the positive button must leave home finishing.
        assertTrue(home.isFinishing());
    }
}
