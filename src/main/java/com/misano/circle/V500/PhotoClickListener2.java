/*
 * Opens the full-size photo screen when a grid cell is tapped. The tapped position goes into the
 * shared AppConfig singleton as photoIndex, not into the Intent, and is stored before the activity
 * starts.
 */
package com.misano.circle.V500;

import android.content.Intent;
import android.view.View;

import com.zenvetro.hm.activity.myself.MyPhotoBigActivity;

public class PhotoClickListener2 implements View.OnClickListener {
    private int position = 0;
    final PhotoGridAdapter2 adapter;

    public PhotoClickListener2(PhotoGridAdapter2 adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        AppConfig.getInstance().photoIndex = position;
        Intent intent = new Intent(adapter.activity, MyPhotoBigActivity.class);
        adapter.activity.startActivity(intent);
    }

}
