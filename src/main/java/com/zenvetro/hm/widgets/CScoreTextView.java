package com.zenvetro.hm.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The text of a service's score (who pays) in the double service rows.
 */
public class CScoreTextView extends TextView {

	public CScoreTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
