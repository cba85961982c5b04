/*
 * Taps the help, about, terms and VIP intro entries on three screens and checks that each opens
 * CBrowserActivity with its address from AppConfig. It then runs the help page itself and fetches
 * that address over HTTP. pageOf clicks a view and returns the intent it started, asserting the
 * target class. webView searches the view tree depth first for the WebView whose last loaded URL
 * is checked.
 */
package com.zenvetro.hm.activity;

import static com.misano.circle.activity.main.HomeTestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.misano.circle.V500.AppConfig;
import com.misano.circle.V500.IntentKey;
import com.misano.circle.activity.main.HomeTestSupport;
import com.misano.circle.activity.store.YcStoreActivity;
import com.misano.yuanquan.R;
import com.zenvetro.hm.activity.myself.MySettingActivity;
import com.zenvetro.hm.activity.register.RegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class BrowserPagesTest {

    /** The page the screen opens when the view of that id is tapped. */
    private static Intent pageOf(Activity screen, int id) {
        click(screen.findViewById(id));
        // getNextStartedActivity removes the intent it returns, so a second pageOf on the same
        // screen reads the second tap's intent, not the first.
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(CBrowserActivity.class.getName(), page.getComponent().getClassName());
        return page;
    }

    /**
     * Depth-first search that returns the first WebView found in child order, or null when the
     * tree has none.
     */
    private static WebView webView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = webView(((ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    @Test
    public void helpAboutTermsAndVipLinksOpenTheirPages() throws Exception {
        HomeTestSupport t = new HomeTestSupport();
        // The screens below are built after this login, so they open for a signed-in user.
        t.loggedIn(t.user("阿乐", true, 0));
        AppConfig config = AppConfig.getInstance();

        MySettingActivity settings = Robolectric.buildActivity(MySettingActivity.class).setup().get();
        Intent help = pageOf(settings, R.id.help_layout);
        assertEquals(config.helpUrl, help.getStringExtra(IntentKey.BrowsweUrl.getKey()));
        assertEquals("帮助", help.getStringExtra(IntentKey.BrowsweTitle.getKey()));
        // The about and VIP addresses get a query appended, so only the part up to ?getParams= is
        // compared, not the parameter value.
        assertTrue(pageOf(settings, R.id.about_layout).getStringExtra(IntentKey.BrowsweUrl.getKey())
                .startsWith(config.aboutUrl + "?getParams="));

        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        Intent terms = pageOf(register, R.id.info_server);
        assertEquals(config.protocolUrl, terms.getStringExtra(IntentKey.BrowsweUrl.getKey()));

        YcStoreActivity store = Robolectric.buildActivity(YcStoreActivity.class).setup().get();
        // The VIP entry on the store screen is checked the same way as the about entry.
        assertTrue(pageOf(store, R.id.vip_intro_layout).getStringExtra(IntentKey.BrowsweUrl.getKey())
                .startsWith(config.vipIntroUrl + "?getParams="));

        // the page screen shows the title and loads the address, which the server answers
        CBrowserActivity page = Robolectric.buildActivity(CBrowserActivity.class, help).setup().get();
        assertEquals("帮助", ((TextView) page.findViewById(R.id.title_txt)).getText().toString());
        // The shadow reports the URL that loadUrl last received; if the page had no WebView,
        // webView would return null and the test would fail here.
        String loaded = shadowOf(webView(page.getWindow().getDecorView())).getLastLoadedUrl();
        assertEquals(config.helpUrl, loaded);
        // A real HTTP GET to the loaded URL shows that the server answers the help address with
        // status 200.
        HttpURLConnection get = (HttpURLConnection) new URL(loaded).openConnection();
        assertEquals(200, get.getResponseCode());
        // The \A delimiter makes Scanner return the whole body as one token, which must contain
        // the help page's title.
        assertTrue(new Scanner(get.getInputStream(), "UTF-8").useDelimiter("\\A").next().contains("<title>帮助</title>"));
    }
}
