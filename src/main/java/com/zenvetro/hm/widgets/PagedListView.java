package com.zenvetro.hm.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * What the app's list views share: a header that shows while the list is pulled down at its top
 * and starts a refresh when let go far enough, and a footer that starts loading the next page
 * when the list is scrolled to its end. The header is the list's first row, so the data rows
 * start at position 1. The list is its own scroll listener; a screen that sets another one passes
 * the list on as the forwarded listener (xUtils PauseOnScrollListener).
 */
abstract class PagedListView extends ListView implements AbsListView.OnScrollListener {

	private static final int STATE_IDLE = 0, STATE_PULLING = 1, STATE_RELEASE = 2, STATE_REFRESHING = 3;

	/** True while the footer is off the list (the last page has arrived). */
	public boolean isRemoveFooterView = false;

	private final LinearLayout header;
	private final TextView headerText;
	private final TextView footer;
	private final int refreshDistance;

	private int refreshState = STATE_IDLE;
	private boolean loadingMore = false;
	private float downY = -1;

	PagedListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		refreshDistance = (int) (60 * getResources().getDisplayMetrics().density);

		header = new LinearLayout(context);
		header.setGravity(Gravity.CENTER);
		headerText = new TextView(context);
		headerText.setGravity(Gravity.CENTER);
		header.addView(headerText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		addHeaderView(header, null, false);

		footer = new TextView(context);
		footer.setGravity(Gravity.CENTER);
		int pad = refreshDistance / 4;
		footer.setPadding(pad, pad, pad, pad);
		footer.setText("上拉加载更多");
		addFooterView(footer, null, false);

		setOnScrollListener(this);
	}

	/** Whether pulling down starts a refresh (someone listens for it). */
	boolean canRefresh() {
		return false;
	}

	/** Called when the list was pulled down far enough. */
	void fireRefresh() {
	}

	/** Called when the footer comes into view; false when nobody listens for it. */
	abstract boolean fireLoadmore();

	/** Called on every scroll, for the screens that follow the list's position. */
	void onListScrolled(int firstVisibleItem) {
	}

	// refresh ====================================================================================

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = atTop() ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (refreshState == STATE_REFRESHING || !canRefresh()) {
				break;
			}
			if (downY < 0 && atTop()) {
				downY = ev.getY();
			}
			if (downY >= 0) {
				int pulled = (int) ((ev.getY() - downY) / 2);
				if (pulled > 0) {
					refreshState = pulled >= refreshDistance ? STATE_RELEASE : STATE_PULLING;
					headerText.setText(refreshState == STATE_RELEASE ? "松开刷新" : "下拉刷新");
					setHeaderHeight(pulled);
					return true;
				}
				if (refreshState != STATE_IDLE) {
					refreshState = STATE_IDLE;
					setHeaderHeight(0);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			downY = -1;
			if (refreshState == STATE_PULLING || refreshState == STATE_RELEASE) {
				if (refreshState == STATE_RELEASE) {
					startRefresh();
				} else {
					onRefreshComplete();
				}
				// The list saw no move, so it must not take the lift as a click on a row.
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void startRefresh() {
		refreshState = STATE_REFRESHING;
		headerText.setText("正在刷新…");
		setHeaderHeight(refreshDistance);
		fireRefresh();
	}

	private boolean atTop() {
		return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getListPaddingTop());
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = headerText.getLayoutParams();
		lp.height = height;
		headerText.setLayoutParams(lp);
	}

	/** Hides the header after a refresh. */
	public void onRefreshComplete() {
		refreshState = STATE_IDLE;
		setHeaderHeight(0);
	}

	// load more ==================================================================================

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		onListScrolled(firstVisibleItem);
		boolean hasRows = totalItemCount > getHeaderViewsCount() + getFooterViewsCount();
		if (!loadingMore && !isRemoveFooterView && hasRows
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			loadingMore = true;
			footer.setText("正在加载…");
			if (!fireLoadmore()) {
				onLoadmoreComplete();
			}
		}
	}

	/** The page has arrived; the footer waits for the next scroll to the end. */
	public void onLoadmoreComplete() {
		loadingMore = false;
		footer.setText("上拉加载更多");
	}

	/** The last page has arrived: no more loading. */
	public void onLoadmoreRemoveFooterView() {
		loadingMore = false;
		if (!isRemoveFooterView) {
			removeFooterView(footer);
			isRemoveFooterView = true;
		}
	}

	/** A refresh brought a first page with more to come: loading is offered again. */
	public void onRefreshCompleteAddFooterView() {
		onRefreshComplete();
		onLoadmoreComplete();
		if (isRemoveFooterView) {
			addFooterView(footer, null, false);
			isRemoveFooterView = false;
		}
	}
}
