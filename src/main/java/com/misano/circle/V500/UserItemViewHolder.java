/*
 * Stores one user row's views. UserListAdapter fills it from UserItemViewFactory and tags it on
 * the row view, so getView can reach the views again when the row is recycled.
 */
package com.misano.circle.V500;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

     class UserItemViewHolder {
        public TextView infoText;
        public TextView serveTitleText;
        public TextView locationText;
        public LinearLayout voiceLayout;
        public ImageView voiceImage;
        public LinearLayout serveLayout;
        /**
         * Filled from the factory's serveIcon field, while serveStatusText comes from serveText.
         */
        public TextView serveTag;
        public TextView serveStatusText;
        public LinearLayout mobileLayout;
        public TextView mobileIcon;
        public TextView mobileText;
        public LinearLayout wxLayout;
        public TextView wxIcon;
        public TextView wxText;
        /**
         * Set once in the constructor and never reassigned.
         */
        final UserListAdapter adapter;
        UserItemViewHolder(UserListAdapter adapter){
            this.adapter=adapter;
        }
    }
