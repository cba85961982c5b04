/*
 * Pop-up menu screen whose layout depends on the message type and the calling page passed in the
 * intent. Each action returns a distinct result code, with the row position passed back in the
 * "position" extra, and finishes. A touch that no menu view consumes closes the menu without
 * setting a result, so the caller receives a cancel.
 */
package com.easemob.hx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.easemob.chat.EMMessage;
import com.zenvetro.common.activity.CBaseActivity;
import com.misano.circle.V500.IntentKey;
import com.misano.circle.V500.AppConfig;
import com.misano.yuanquan.R;

public class ContextMenu extends CBaseActivity {
	private int position;

	/**
	 * copy message
	 * 
	 * @param view
	 */
	public void copy(View view) {
		// Result codes are copy 1, delete 2, forward 3, open 4, download 5 and cloud 6;
		// ChatAdminActivity acts only on 2.
		setResult(1,new Intent().putExtra("position", position));
		finish();
	}

	/**
	 * delete message
	 * 
	 * @param v
	 */
	public void delete(View v) {
		setResult(2,new Intent().putExtra("position", position));
		finish();
	}

	/**
	 * forward message
	 * 
	 * @param v
	 */
	public void forward(View v) {
		setResult(3,new Intent().putExtra("position", position));
		finish();
	}
	
	/**
	 * open message
	 * 
	 * @param v
	 */
	public void open(View v) {
		setResult(4,new Intent().putExtra("position", position));
		finish();
	}
	
	/**
	 * open cloud
	 * 
	 * @param v
	 */
	public void toCloud(View v) {
		setResult(6,new Intent().putExtra("position", position));
		finish();
	}
	
	/**
	 * save to local
	 * 
	 * @param v
	 */
	public void download(View v) {
		setResult(5,new Intent().putExtra("position", position));
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		AppConfig.getInstance().addActivity(this);
		
		// The type is matched against EMMessage.Type ordinals; the default of -1 matches none, so
		// no layout is set.
		int type = getIntent().getIntExtra("type", -1);
		
		int PageCode = getIntent().getIntExtra(IntentKey.Pageid.getKey(), -1);

		if (type == EMMessage.Type.TXT.ordinal()) {

			// Text messages opened from the admin chat page get their own admin menu layout.
			if ( PageCode == com.misano.circle.V500.PageCode.ChatAdminActivity.getCode()) {
				setContentView(R.layout.hx_mod_context_menu_for_text_adminmsg);
			}else{
				setContentView(R.layout.hx_mod_context_menu_for_text);
			}
		} else if (type == EMMessage.Type.LOCATION.ordinal()) {
			setContentView(R.layout.hx_context_menu_for_location);
		} else if (type == EMMessage.Type.IMAGE.ordinal()) {
			setContentView(R.layout.hx_mod_context_menu_for_image);

		} else if (type == EMMessage.Type.VOICE.ordinal()) {
			setContentView(R.layout.hx_context_menu_for_voice);
		} else if (type == EMMessage.Type.VIDEO.ordinal()) {
			setContentView(R.layout.hx_context_menu_for_video);
		}
		
		// Defaults to -1 when absent and is returned unchanged with whatever action is chosen.
		position = getIntent().getIntExtra("position", -1);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch that reaches the activity closes it without calling setResult, which the
		// caller sees as a cancel.
		finish();
		return true;
	}


}
