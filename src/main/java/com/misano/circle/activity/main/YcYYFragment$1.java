/*
 * Load-more listener for the fragment's list: when the list asks for more rows, it calls the
 * fragment's getList_loadmore, except when AppUtils.isDoubleClick reports a repeated trigger.
 */
package com.misano.circle.activity.main;

import com.zenvetro.hm.widgets.CListView;
import com.misano.circle.V500.AppUtils;

class YcYYFragment$1 implements CListView.OnLoadmoreListener {
    final YcYYFragment fragment;

    YcYYFragment$1(YcYYFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadmore() {
        if (AppUtils.isDoubleClick())
            return;

        fragment.getList_loadmore();
    }
}
