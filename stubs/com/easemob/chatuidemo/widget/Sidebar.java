// Stands in for Sidebar (com.easemob.chatuidemo.widget), a sample class of the EaseMob 2.x demo that
// the app copied; no registry serves it. Own code written from the app's callers: a plain view that
// draws the index letters A-Z and #, and on a touch scrolls its list to the first User row listed
// under the letter touched (its header, else the first letter of its nick or user name).
package com.easemob.chatuidemo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.easemob.chatuidemo.domain.User;

import java.util.Locale;

public class Sidebar extends View {

	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
			"O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ListView listView;

	public Sidebar(Context context) {
		this(context, null);
	}

	public Sidebar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.DKGRAY);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float step = getHeight() / (float) LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			canvas.drawText(LETTERS[i], getWidth() / 2f, step * (i + 1) - step / 4, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
			int index = (int) (event.getY() / getHeight() * LETTERS.length);
			index = Math.max(0, Math.min(LETTERS.length - 1, index));
			scrollTo(LETTERS[index]);
		}
		return true;
	}

	/** Selects the first row of the list whose User is listed under the letter. */
	void scrollTo(String letter) {
		if (listView == null || listView.getAdapter() == null) {
			return;
		}
		ListAdapter adapter = listView.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			if (item instanceof User && letter.equals(letterOf((User) item))) {
				listView.setSelection(i);
				return;
			}
		}
	}

	private static String letterOf(User user) {
		String name = user.getHeader();
		if (name == null || name.length() == 0) {
			name = user.getNick() != null && user.getNick().length() > 0 ? user.getNick() : user.getUsername();
		}
		if (name == null || name.length() == 0) {
			return "#";
		}
		char c = name.toUpperCase(Locale.ROOT).charAt(0);
		return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
	}
}
