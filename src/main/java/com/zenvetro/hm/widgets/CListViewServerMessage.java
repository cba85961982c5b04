/*
 * Adapts PagedListView for a service page's message list: reaching the footer calls whichever of
 * two load-more listeners is set, and each scroll calls the ServerDetailActivity. It has no
 * refresh listener, so pulling down never starts a refresh.
 */
package com.zenvetro.hm.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.zenvetro.hm.activity.ServerDetail.ServerDetailActivity;

/**
 * The message list of a service's page: scroll to the end to load older messages.
 */
public class CListViewServerMessage extends PagedListView {

	public interface OnLoadmoreListener {
		void onLoadmore();
	}

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	private OnLoadmoreListener loadmoreListener;
	private OnLoadMoreListener loadMoreListener;
	private ServerDetailActivity screen;

	public CListViewServerMessage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCOnLoadmoreListener(OnLoadmoreListener listener) {
		this.loadmoreListener = listener;
	}

	/**
	 * Overloads the setter above by listener type; a lambda would match both interfaces and be
	 * ambiguous, so callers pass a typed listener.
	 */
	public void setCOnLoadmoreListener(OnLoadMoreListener listener) {
		this.loadMoreListener = listener;
	}

	public void setServerDetailActivity(ServerDetailActivity screen) {
		this.screen = screen;
	}

	@Override
	boolean fireLoadmore() {
		// If both listeners are set, only loadmoreListener runs; loadMoreListener is reached only
		// when the first is null.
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

	/** The screen sets its title bar from the header's position. */
	@Override
	void onListScrolled(int firstVisibleItem) {
		if (screen != null) {
			screen.getPosition();
		}
	}
}
