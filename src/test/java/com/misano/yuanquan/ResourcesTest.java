/*
 * Checks the app's resources under Robolectric through a themed context. Every layout id in
 * R.layout is inflated. Chosen strings are checked for the markers the code replaces at run time,
 * in three groups: '#' alone, '#' together with '$', and the register text's 《 》 brackets. One
 * layout text is checked for '#' as well.
 */
package com.misano.yuanquan;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/** The app's own resources: every screen's layout inflates, and the texts the code fills in carry their placeholders. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

	/**
	 * Wraps the application in a light device-default theme with no action bar, so layouts that
	 * resolve theme attributes can inflate.
	 */
	private Context themed() {
		return new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
				android.R.style.Theme_DeviceDefault_Light_NoActionBar);
	}

	@Test
	public void everyLayoutInflates() throws Exception {
		Context ctx = themed();
		LayoutInflater inflater = LayoutInflater.from(ctx);
		int n = 0;
		// Reflection over R.layout's public fields yields each layout id, and getInt(null) reads
		// the static int value.
		for (Field f : R.layout.class.getFields()) {
			n++;
			try {
				// The FrameLayout parent supplies layout params for the root, and false keeps the
				// root from being attached to it.
				View v = inflater.inflate(f.getInt(null), new FrameLayout(ctx), false);
				assertNotNull(f.getName(), v);
			} catch (InflateException e) {
				// The field name goes into the failure so the broken layout is named.
				throw new AssertionError("layout " + f.getName(), e);
			}
		}
		// Guards against the loop running over too few ids; with an empty R.layout every check
		// inside the loop would pass vacuously.
		assertTrue(n >= 125);
	}

	@Test
	public void replacedTextsCarryTheirPlaceholders() {
		Context ctx = themed();
		int[] hash = { R.string.hm_pwd_is6, R.string.hm_pwd_is16, R.string.hm_user_nickname_isless2,
				R.string.hm_user_nickname_isover16, R.string.hm_server_pub_select_pcity,
				R.string.hm_server_pub_fee_confim_money, R.string.hm_yy_online_warm };
		for (int id : hash) {
			assertTrue(ctx.getString(id), ctx.getString(id).contains("#"));
		}
		int[] hashAndDollar = { R.string.hm_accout_kit_fee_limits, R.string.hm_server_pub_fee_min_max,
				R.string.hm_user_height_is100_250 };
		for (int id : hashAndDollar) {
			String s = ctx.getString(id);
			assertTrue(s, s.contains("#") && s.contains("$"));
		}
		String protocol = ctx.getString(R.string.hm_register_server_tv);
		assertTrue(protocol, protocol.contains("《") && protocol.contains("》"));
		// MyKitActivity fills "#" in the limit label's layout text with the minimum fee.
		View kit = LayoutInflater.from(ctx).inflate(R.layout.hm_activity_myself_kit, null);
		// String.valueOf turns the CharSequence from getText() into a String for the check.
		String limit = String.valueOf(((TextView) kit.findViewById(R.id.limit)).getText());
		assertTrue(limit, limit.contains("#"));
	}
}
