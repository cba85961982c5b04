/*
 * Keeps one bound message and its adapter, so a tap on the row can reach the adapter's detail
 * activity.
 */
package com.misano.circle.V500;

import android.view.View;

import com.zenvetro.hm.model.ServiceMessage.ServiceMsgBO;

/**
 * Passes the tapped message to the detail activity's showLiuYan.
 */
class MessageClickListener implements View.OnClickListener {
    final ServiceMsgBO message;

    final ServiceMessageAdapter adapter;

    MessageClickListener(final ServiceMessageAdapter serviceMessageadapter, final ServiceMsgBO serviceMsgbo) {
        this.adapter = serviceMessageadapter;
        // The adapter makes a new listener on every bind, so a recycled row passes the message it
        // now shows.
        this.message = serviceMsgbo;
    }

    public void onClick(View v) {
        adapter.detailActivity.showLiuYan(message);
    }

}
