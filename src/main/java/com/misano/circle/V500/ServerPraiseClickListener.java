/*
 * Handles a tap on a service's praise area. An item already praised gets a short toast. Otherwise
 * the item and its row position go to the adapter's fragment; nothing happens if no fragment has
 * been set.
 */
package com.misano.circle.V500;

import android.view.View;
import android.widget.Toast;

import com.zenvetro.hm.model.Service.ServiceHomeBO;

class ServerPraiseClickListener implements View.OnClickListener {
    final ServiceHomeBO item;
    final int position;
    final ServerListAdapter2 adapter;

    ServerPraiseClickListener(ServerListAdapter2 adapter, ServiceHomeBO item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (item.isPraise()) {
            Toast.makeText(adapter.activity, "您已经点赞过了", Toast.LENGTH_SHORT).show();
        } else {
            if(this.adapter.fragment != null){
                this.adapter.fragment.getPraise(item,position);
            }
        }
    }

}
