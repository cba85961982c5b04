/*
 * Pull-to-refresh listener: it reloads the list through getList_refresh. On a repeated trigger
 * reported by isDoubleClick, it turns off the fragment's refresh spinner and returns.
 */
package com.misano.circle.activity.main;

import android.support.v4.widget.SwipeRefreshLayout;

import com.misano.circle.V500.AppUtils;

class YcYYFragment$2 implements SwipeRefreshLayout.OnRefreshListener {
    final YcYYFragment fragment;

    YcYYFragment$2(YcYYFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        if (AppUtils.isDoubleClick()) {
            fragment.swipeRefreshLayout.setRefreshing(false);
            return;
        }
        fragment.getList_refresh();
    }
}
