/*
 * Inflates the music-setting row layout and exposes its picture, name, check overlay and play
 * views. ChatBgMusicAdapter copies these into a MusicViewHolder, and the fields stay null until
 * inflateView runs.
 */
package com.misano.circle.V500;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.misano.yuanquan.R;

public class MusicItemView {
	public ImageView pic;
	public TextView name;
	public ImageView picOver;
	public ImageView musicPlay;

	public View inflateView(Activity activity){
		View view=LayoutInflater.from(activity).inflate(R.layout.hm_item_person_setting_music, null);

		pic=(ImageView) view.findViewById(R.id.pic);
		name=(TextView)view.findViewById(R.id.name);
		picOver=(ImageView)view.findViewById(R.id.picOver);
		musicPlay=(ImageView)view.findViewById(R.id.musicPlay);

		return view;
	}

}
