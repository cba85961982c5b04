/*
 * Checks CListView's two callbacks without a window: by measuring and laying the list out by hand,
 * and by sending it raw touch events. Load-more fires when a layout reaches the last row; refresh
 * fires only when a pull down from the top is released.
 */
package com.zenvetro.hm.widgets;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CListViewTest {

	/**
	 * Bumped by the listeners; JUnit makes a new test instance per test method, so both start at
	 * zero.
	 */
	private int refreshes, loadmores;

	@Test
	public void loadmoreFiresAtTheEndAndRefreshWhenPulledDown() {
		CListView list = new CListView(RuntimeEnvironment.getApplication(), null);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < 50; i++) {
			rows.add("row " + i);
		}
		list.setAdapter(new ArrayAdapter<String>(RuntimeEnvironment.getApplication(), android.R.layout.simple_list_item_1, rows));
		list.setCOnRefreshListener(new CListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refreshes++;
			}
		});
		list.setCOnLoadmoreListener(new CListView.OnLoadmoreListener() {
			@Override
			public void onLoadmore() {
				loadmores++;
			}
		});
		// The first layout shows the top of the 50 rows, so load-more must not fire yet.
		layout(list);
		assertEquals(0, loadmores);

		// Selecting the last row and laying out again brings the end into view, which fires
		// load-more once.
		list.setSelection(list.getCount() - 1);
		layout(list);
		assertEquals(1, loadmores);

		list.setSelection(0);
		layout(list);
		// Down at y=100, then moves to 150 and 400, a 300-pixel pull from the top; the move alone
		// must not refresh.
		touch(list, MotionEvent.ACTION_DOWN, 100);
		touch(list, MotionEvent.ACTION_MOVE, 150);
		touch(list, MotionEvent.ACTION_MOVE, 400);
		assertEquals(0, refreshes);
		// Releasing the pull fires refresh exactly once.
		touch(list, MotionEvent.ACTION_UP, 400);
		assertEquals(1, refreshes);
	}

	/**
	 * Exact 480×800 measure and layout, so children are created without attaching the view to a
	 * window.
	 */
	private static void layout(View view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 800);
	}

	/**
	 * Package-private so CSlipButtonTest can reuse it. Each event is at x=100 and has its down
	 * time and event time both set to now, and it is recycled after dispatch.
	 */
	static void touch(View view, int action, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, 100, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}
}
