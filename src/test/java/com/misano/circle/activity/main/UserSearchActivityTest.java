/*
 * Drives the user search screen through its title-bar action: with the field still empty the
 * action starts nothing, and once a user number is typed it starts the shop page carrying that
 * number as a long extra. The text field is found by walking the view tree from the window's decor
 * view, not by an id.
 */
package com.misano.circle.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.misano.circle.V500.IntentKey;
import com.misano.circle.activity.shop.YcShopFragmentActivity;
import com.misano.yuanquan.R;
import com.zenvetro.hm.activity.Screens;

import server.TestServer;

/** Adding a friend from the contact list: the user number typed in opens that user's page. */
@RunWith(RobolectricTestRunner.class)
public class UserSearchActivityTest {

    /**
     * Depth-first search that checks a view before its children and the children in index order,
     * returning the first EditText it meets; it returns null when the subtree holds none, so the
     * caller's setText would then throw a NullPointerException.
     */
    private static EditText edit(View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = edit(((ViewGroup) v).getChildAt(i));
                if (e != null) {
                    return e;
                }
            }
        }
        return null;
    }

    @Test
    public void aUserNumberOpensThatUsersPageAndNoNumberOpensNothing() throws Exception {
        // Called before the screen starts, for its effect only; the AppServer it returns is not
        // kept.
        TestServer.get();
        UserSearchActivity search = Screens.start(UserSearchActivity.class, new Intent());
        Screens.click(search, R.id.title_right_txt);
        // Nothing typed yet, so the click must start no activity and the next started activity is
        // null.
        assertNull(shadowOf(search).getNextStartedActivity());

        edit(search.getWindow().getDecorView()).setText("1024");
        Screens.click(search, R.id.title_right_txt);
        Intent page = shadowOf(search).getNextStartedActivity();
        assertEquals(YcShopFragmentActivity.class.getName(), page.getComponent().getClassName());
        // The typed text "1024" must arrive parsed as the long 1024; a missing extra would read as
        // the default 0 and fail.
        assertEquals(1024L, page.getLongExtra(IntentKey.ServerUid.getKey(), 0));
    }
}
