/*
 * Tests the bind-WeChat screen for a freshly logged-in account on the test server. They fill both
 * id fields, tap next, and then check the toast and the server user's wx field.
 */
package com.misano.circle.activity.my;

import static com.misano.circle.activity.my.MeTestSupport.await;
import static com.misano.circle.activity.my.MeTestSupport.loggedIn;
import static com.misano.circle.activity.my.MeTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import com.misano.yuanquan.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import server.AppServer;
import server.User;

/** Binding my WeChat id. */
@RunWith(RobolectricTestRunner.class)
public class BindWxActivityTest {
    private AppServer server;
    private User me;
    private BindWxActivity activity;

    @Before
    public void setUp() throws Exception {
        server = MeTestSupport.server();
        me = loggedIn(RuntimeEnvironment.getApplication(), server, null);
        activity = Robolectric.buildActivity(BindWxActivity.class).setup().get();
    }

    /**
     * Fills the id and its repeat, then taps. The tap first waits out the double-click window and
     * afterwards idles the main looper, so a local check's toast is readable right away.
     */
    private void submit(String wx, String again) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.register_edit)).setText(wx);
        ((EditText) activity.findViewById(R.id.register_edit2)).setText(again);
        tap(activity.findViewById(R.id.register_next_btn));
    }

    @Test
    public void theIdIsBoundAndTheScreenCloses() throws Exception {
        submit("qiang_88", "qiang_88");

        // Binding goes through the server, so the test waits for the screen to finish rather than
        // asserting at once.
        await("bound", new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        assertEquals("微信号绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals("qiang_88", me.wx);
    }

    @Test
    public void theFormChecksAnEmptyADifferentAndAChineseId() throws Exception {
        // Three bad inputs: an empty id, a mismatched repeat and an id with Chinese characters.
        // Each is refused locally with its own toast, and me.wx stays null.
        submit("", "qiang_88");
        assertEquals(activity.getString(R.string.my_wx_no_nodata), ShadowToast.getTextOfLatestToast());
        submit("qiang_88", "qiang_89");
        assertEquals(activity.getString(R.string.my_wx_no_nodata2), ShadowToast.getTextOfLatestToast());
        submit("强哥88", "强哥88");
        assertEquals(activity.getString(R.string.my_wx_no_hasChinese), ShadowToast.getTextOfLatestToast());
        assertNull(me.wx);
    }
}
