package com.zenvetro.hm.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.misano.circle.activity.shop.YcShopFragmentActivity;

/**
 * The lists of the shop page: scroll to the end to load the next page.
 */
public class CListViewServerYc extends PagedListView {

	public interface OnLoadmoreListener {
		void onLoadmore();
	}

	private OnLoadmoreListener loadmoreListener;
	private YcShopFragmentActivity screen;
	private boolean headerTitleShown = true;

	public CListViewServerYc(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCOnLoadmoreListener(OnLoadmoreListener listener) {
		this.loadmoreListener = listener;
	}

	public void setHSFragmentActivity(YcShopFragmentActivity screen) {
		this.screen = screen;
	}

	@Override
	boolean fireLoadmore() {
		if (loadmoreListener != null) {
			loadmoreListener.onLoadmore();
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
