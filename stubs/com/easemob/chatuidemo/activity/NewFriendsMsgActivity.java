// Stands in for NewFriendsMsgActivity (com.easemob.chatuidemo.activity), a sample screen of the
// EaseMob 2.x demo that the app starts from its contact list; no registry serves it. Own code: a
// minimal screen built in code. No friend invitations reach the device without a chat server, so it
// shows a title and that there are none.
package com.easemob.chatuidemo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NewFriendsMsgActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(this);
		title.setText("新的朋友");
		title.setTextSize(18);
		layout.addView(title);
		TextView empty = new TextView(this);
		empty.setText("暂无新的朋友申请");
		layout.addView(empty);
		setContentView(layout);
	}
}
