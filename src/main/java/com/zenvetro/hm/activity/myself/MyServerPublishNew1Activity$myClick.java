/*
 * Click listener for one service-type tile: it holds the owning activity, the full type list and
 * the tile's index, and forwards each click to changeBgColor.
 */
package com.zenvetro.hm.activity.myself;

import android.view.View;

import com.zenvetro.hm.model.Service.ServerTypeContentBO;

import java.util.List;

class MyServerPublishNew1Activity$myClick implements View.OnClickListener {
    final MyServerPublishNew1Activity activity;
    private List<ServerTypeContentBO> layoutList;
    /**
     * Index of this tile in layoutList; changeBgColor uses it to pick the active icon for the
     * clicked tile.
     */
    private int position;

    public MyServerPublishNew1Activity$myClick(MyServerPublishNew1Activity activity, java.util.List list, int position) {
        super();
        this.activity = activity;
        this.layoutList = list;
        this.position = position;
    }


    public void onClick(View v) {
        activity.changeBgColor(v, layoutList, position);
    }
}
