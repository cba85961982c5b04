package com.zenvetro.common.widgets.pushview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A scroll view whose refresh the screens end with onRefreshComplete. The screens that declare it
 * never create one, so it only ends a refresh that nothing started.
 */
public class PullToRefreshScrollView extends ScrollView {

	public PullToRefreshScrollView(Context context) {
		super(context);
	}

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void onRefreshComplete() {
	}
}
