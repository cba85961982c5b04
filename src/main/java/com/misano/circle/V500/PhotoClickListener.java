/*
 * Tap handler for one photo cell that opens MyPhotoBigActivity from the adapter's activity, tagged
 * with the MyPhotoActivity page code.
 */
package com.misano.circle.V500;

import android.content.Intent;
import android.view.View;

import com.zenvetro.hm.activity.myself.MyPhotoBigActivity;

public class PhotoClickListener implements View.OnClickListener {
	final PhotoGridAdapter adapter;
	private int position=0;
	
	public PhotoClickListener(PhotoGridAdapter adapter,int position) {
		super();
		this.adapter = adapter;
		this.position=position;
	}

    public void onClick(View v) {
    	// The tapped photo's flat index in the adapter's list is stored in the AppConfig
    	// singleton, not in the intent, which carries only the page code.
    	AppConfig.getInstance().currentPhotoIndex=position;
    	Intent intent=new Intent(adapter.activity,MyPhotoBigActivity.class);
    	intent.putExtra(IntentKey.Pageid.getKey(), PageCode.MyPhotoActivity.getCode());
		adapter.activity.startActivity(intent);
    }
}
