/*
 * Caches one music row's views on the row's tag, so ChatBgMusicAdapter rebinds recycled rows
 * without lookups.
 */
package com.misano.circle.V500;

import android.widget.ImageView;
import android.widget.TextView;

class MusicViewHolder{
	final ChatBgMusicAdapter adapter;

	MusicViewHolder(ChatBgMusicAdapter adapter){
		this.adapter=adapter;
	}

	public ImageView thumb;
	public TextView name;
	public ImageView check;
	public ImageView play;
}
