/*
 * Taps a CSlipButton twice, using CListViewTest's touch helper for the down/up pairs. It checks
 * that the first tap sets flag and that the listener reports the registered tag with the new state
 * on every tap.
 */
package com.zenvetro.hm.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CSlipButtonTest {

	@Test
	public void tapSwitchesAndReportsTheNewState() {
		CSlipButton slip = new CSlipButton(RuntimeEnvironment.getApplication(), null);
		final List<String> changes = new ArrayList<String>();
		slip.SetOnChangedListener("voice", new CSlipChangedListener() {
			@Override
			public void OnChanged(String tag, boolean checkState) {
				changes.add(tag + "=" + checkState);
			}
		});

		// Down and up at the same y=5 make a tap with no slide.
		CListViewTest.touch(slip, MotionEvent.ACTION_DOWN, 5);
		CListViewTest.touch(slip, MotionEvent.ACTION_UP, 5);
		assertTrue(slip.flag);
		CListViewTest.touch(slip, MotionEvent.ACTION_DOWN, 5);
		CListViewTest.touch(slip, MotionEvent.ACTION_UP, 5);

		// Two taps give two reports, true then false, each with the registered tag.
		assertEquals("[voice=true, voice=false]", changes.toString());
	}
}
