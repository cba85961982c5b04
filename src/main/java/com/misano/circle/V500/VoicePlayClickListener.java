/*
 * Bound to one message row's voice section. On click it passes that row's voice icon and voice
 * layout, with the bound message's sound URL, to ServerDetailActivity.playVoice, reaching the
 * activity through the adapter.
 */
package com.misano.circle.V500;

import android.view.View;

import com.zenvetro.hm.model.ServiceMessage.ServiceMsgBO;

class VoicePlayClickListener implements View.OnClickListener {
    final ServiceMsgBO message;

    final ServiceMessageAdapter adapter;
    final ServiceMessageViewHolder holder;

    VoicePlayClickListener(final ServiceMessageAdapter serviceMessageadapter,final ServiceMessageViewHolder holder, ServiceMsgBO message) {
        this.adapter = serviceMessageadapter;
        this.holder =holder;
        this.message = message;
    }

    public void onClick(View v) {
        adapter.detailActivity.playVoice(holder.voiceIcon, holder.voiceLayout, message
                .getSoundContentUrl());
    }

}
