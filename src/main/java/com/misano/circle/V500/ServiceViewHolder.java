/*
 * Holds the view references for one ServiceListAdapter row, plus a reference to that adapter. It
 * has no behavior of its own; callers fill its fields after inflating a row.
 */
package com.misano.circle.V500;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

     class ServiceViewHolder {
        public TextView infoTitle;
        public ImageView voiceImage;
        public TextView subText ;
        public TextView extraText;
        TextView serviceText;
        LinearLayout serviceLayout;
        TextView mobileText;
        LinearLayout mobileLayout;
        TextView wxText;
        LinearLayout wxLayout;
        public TextView infoContent;
        /**
         * Set once in the constructor and never reassigned.
         */
        final ServiceListAdapter adapter;
        TextView mobileNumText;
        ServiceViewHolder(ServiceListAdapter apapter){
            this.adapter=apapter;
        }
    }
