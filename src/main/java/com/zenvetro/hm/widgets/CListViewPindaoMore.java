/*
 * Connects the channel lists to PagedListView through two optional listeners: with a refresh
 * listener set, pulling down at the top refreshes; with a load-more listener set, reaching the
 * footer asks for the next page.
 */
package com.zenvetro.hm.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The channel lists (more, category, search): pull down to refresh, scroll to the end to load more.
 */
public class CListViewPindaoMore extends PagedListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadmoreListener {
		void onLoadmore();
	}

	private OnRefreshListener refreshListener;
	private OnLoadmoreListener loadmoreListener;

	public CListViewPindaoMore(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCOnRefreshListener(OnRefreshListener listener) {
		this.refreshListener = listener;
	}

	public void setCOnLoadmoreListener(OnLoadmoreListener listener) {
		this.loadmoreListener = listener;
	}

	@Override
	boolean canRefresh() {
		// With no refresh listener the pull gesture is ignored and the header stays hidden.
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
		// No listener: PagedListView calls onLoadmoreComplete itself, so the footer does not stay
		// on its loading text.
		return false;
	}
}
