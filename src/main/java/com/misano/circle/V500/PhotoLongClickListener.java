/*
 * Long-press handler for one photo cell that asks the adapter's MyPhotoActivity to run
 * getDelMyPhoto with the photo's pic id and flat list index.
 */
package com.misano.circle.V500;

import android.view.View;

import com.zenvetro.hm.model.bean.PhotoBean;

public class PhotoLongClickListener implements View.OnLongClickListener {
	final PhotoGridAdapter adapter;
	private PhotoBean photo;
	private int position=0;
	
	public PhotoLongClickListener(PhotoGridAdapter adapter,PhotoBean photo,int position) {
		super();
		this.adapter = adapter;
		this.photo=photo;
		this.position=position;
	}

    public boolean onLongClick(View v) {
    	if (photo!=null&&photo.getPicId()!=0L) {
    		adapter.photoActivity.getDelMyPhoto(photo.getPicId(),position);
	}
		// Returns true even when nothing ran, so the long press is consumed and does not also
		// count as a tap.
		return true;
    }
}
