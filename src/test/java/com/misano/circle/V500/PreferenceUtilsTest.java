/*
 * Writes a long, a boolean and an int, then reads each back with a default of the same type. An
 * unset key gives its default, and so does a removed key. Reads go through PreferenceUtils,
 * PrefsUtil and OperDataCache, and the test expects all three to see what PreferenceUtils wrote.
 */
package com.misano.circle.V500;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The settings store: a value comes back in the type of the default, an absent one as the default. */
@RunWith(RobolectricTestRunner.class)
public class PreferenceUtilsTest {
    @Test
    public void valueReadsBackWithItsTypeAndAbsentKeyGivesDefault() {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceUtils.put(context, "user_use_uid", 42L);
        PreferenceUtils.put(context, "user_isBindMobile", true);
        PreferenceUtils.put(context, "version_code", 7);

        assertEquals(Long.valueOf(42L), (Long) PreferenceUtils.get(context, "user_use_uid", 0L));
        assertEquals(Boolean.TRUE, (Boolean) PreferenceUtils.get(context, "user_isBindMobile", false));
        // Read through PrefsUtil, expecting the value that PreferenceUtils put.
        assertEquals(Integer.valueOf(7), (Integer) PrefsUtil.get(context, "version_code", 0));
        assertEquals("0", (String) PreferenceUtils.get(context, "login_token", "0"));

        PreferenceUtils.remove(context, "user_use_uid");
        // Read through OperDataCache after the removal, giving back the default 0.
        assertEquals(Long.valueOf(0L), (Long) OperDataCache.get(context, "user_use_uid", 0L));
    }
}
