package com.zenvetro.hm.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's paged list: pull down to refresh, scroll to the end to load the next page.
 */
public class CListView extends PagedListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadmoreListener {
		void onLoadmore();
	}

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	/**
	 * A screen with a header title that shows at the top of the list (HmServiceActivity). An
	 * interface, so that the list compiles without that screen.
	 */
	public interface HeaderTitleScreen {
		void showHeaderTitle();

		void hideHeaderTitle();
	}

	private OnRefreshListener refreshListener;
	private OnLoadmoreListener loadmoreListener;
	private OnLoadMoreListener loadMoreListener;
	private HeaderTitleScreen screen;
	private boolean headerTitleShown = true;

	public CListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCOnRefreshListener(OnRefreshListener listener) {
		this.refreshListener = listener;
	}

	public void setCOnLoadmoreListener(OnLoadmoreListener listener) {
		this.loadmoreListener = listener;
	}

	public void setCOnLoadmoreListener(OnLoadMoreListener listener) {
		this.loadMoreListener = listener;
	}

	public void setHSFragmentActivity(HeaderTitleScreen screen) {
		this.screen = screen;
	}

	@Override
	boolean canRefresh() {
		return refreshListener != null;
	}

	@Override
	void fireRefresh() {
		refreshListener.onRefresh();
	}

	@Override
	boolean fireLoadmore() {
		if (loadmoreListener != null) {
			loadmoreListener.onLoadmore();
			return true;
		}
		if (loadMoreListener != null) {
			loadMoreListener.onLoadMore();
			return true;
		}
		return false;
	}

	/** The screen shows its header title at the top of the list and hides it once scrolled down. */
	@Override
	void onListScrolled(int firstVisibleItem) {
		boolean atTop = firstVisibleItem == 0;
		if (screen != null && atTop != headerTitleShown) {
			headerTitleShown = atTop;
			if (atTop) {
				screen.showHeaderTitle();
			} else {
				screen.hideHeaderTitle();
			}
		}
	}
}
