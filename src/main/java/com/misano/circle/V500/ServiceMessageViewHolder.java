/*
 * Caches one message row's views. VoicePlayClickListener also passes voiceIcon and voiceLayout on
 * to the activity's playVoice.
 */
package com.misano.circle.V500;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ServiceMessageViewHolder {
    final ServiceMessageAdapter adapter;

    ServiceMessageViewHolder(ServiceMessageAdapter adapter) {
        this.adapter = adapter;
    }

    ImageView photo;
    TextView title;
    TextView detail;
    TextView time;
    LinearLayout itemLayout;
    LinearLayout voiceLayout;
    ImageView voiceIcon;
    TextView line;
}
