/*
 * Caches one chat background row's picture and overlay views so a recycled row skips findViewById.
 */
package com.misano.circle.V500;

import android.widget.ImageView;

class ChatBgViewHolder {
	final ChatBgAdapter adapter;
	ChatBgViewHolder(ChatBgAdapter adapter) {
		this.adapter = adapter;
	}
	public ImageView picView;
	public ImageView overlayView;
}
