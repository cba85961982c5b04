/*
 * Opens the edit screen on a service written straight into the test server's store and passes only
 * its id in the intent, so the form's values have to come from the server. Each test then acts on
 * the form and checks both the toast and the store afterwards. A save changes only the edited
 * field. A delete needs the dialog's confirmation before the service leaves the store.
 */
package com.zenvetro.hm.activity.myself;

import static com.misano.circle.activity.my.MeTestSupport.await;
import static com.misano.circle.activity.my.MeTestSupport.loggedIn;
import static com.misano.circle.activity.my.MeTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.misano.circle.V500.IntentKey;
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
import server.Serve;
import server.User;

/** Editing one of my services (opened from its row in MyServerActivity with its id): save a new title, or delete it. */
@RunWith(RobolectricTestRunner.class)
public class MyServerPublishNew2EditActivityTest {
    private AppServer server;
    private Serve serve;
    private MyServerPublishNew2EditActivity activity;

    @Before
    public void setUp() throws Exception {
        server = MeTestSupport.server();
        User me = loggedIn(RuntimeEnvironment.getApplication(), server, null);
        // The helper sets the title and fee given here and also an intro built from the title,
        // which the save test expects to survive unchanged.
        serve = ServeTestSupport.publish(server, me, "陪跑步", 50);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyServerPublishNew2EditActivity.class);
        intent.putExtra(IntentKey.ServerId.getKey(), serve.id);
        activity = Robolectric.buildActivity(MyServerPublishNew2EditActivity.class, intent).setup().get();
        // The screen fetches the service before filling the form, so each test first waits until
        // the title box shows the published title.
        await("the service in the form", new Callable<Boolean>() {
            public Boolean call() {
                return "陪跑步".equals(((EditText) activity.findViewById(R.id.title_edit)).getText().toString());
            }
        });
    }

    @Test
    public void savesANewTitle() throws Exception {
        ((EditText) activity.findViewById(R.id.title_edit)).setText("陪夜跑");
        assertEquals("修改成功", Screens.nextToast(new Screens.Step() {
            public void run() throws Exception {
                tap(activity.findViewById(R.id.submit_btn));
            }
        }));
        assertEquals("陪夜跑", serve.title);
        // The intro was not edited, so a save must leave it as the helper set it.
        assertEquals("陪跑步的介绍", serve.intro);
    }

    @Test
    public void deletesItAfterAConfirmation() throws Exception {
        // The top-right text opens a confirmation dialog, and its positive button is found by the
        // localized OK text inside the dialog's view tree.
        tap(activity.findViewById(R.id.title_right_txt));
        final View ok = withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), activity.getString(R.string.hms_ok));
        assertNotNull(ok);
        assertEquals("已删除", Screens.nextToast(new Screens.Step() {
            public void run() throws Exception {
                tap(ok);
            }
        }));
        // After the confirmed delete, the store returns nothing for the service's id.
        assertNull(server.store.serve(serve.id));
    }

    /**
     * Searches the view tree depth first for the first TextView whose text equals the given
     * string; buttons match too, since they are TextViews. It returns null when nothing matches,
     * and the assertNotNull in the delete test turns that into a clear failure.
     */
    private static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
