/*
 * Caches a photo row's picture, progress bar and status label, which PhotoAdapter and
 * PhotoLoadCallback both update.
 */
package com.misano.circle.V500;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

class PhotoViewHolder {
	final PhotoAdapter adapter;

	PhotoViewHolder(PhotoAdapter adapter) {
		this.adapter = adapter;
	}

	public ImageView picView;
	public ProgressBar progressBar;
	public TextView textView;
}
