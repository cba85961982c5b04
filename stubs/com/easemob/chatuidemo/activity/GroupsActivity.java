// Stands in for GroupsActivity (com.easemob.chatuidemo.activity), a sample screen of the EaseMob 2.x
// demo that the app starts from its contact list; no registry serves it. Own code: a minimal screen
// built in code. The stand-in chat SDK keeps no groups, so it shows a title and that there are none.
package com.easemob.chatuidemo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

public class GroupsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(this);
		title.setText("群聊");
		title.setTextSize(18);
		layout.addView(title);
		TextView empty = new TextView(this);
		empty.setText("暂无群聊");
		layout.addView(empty);
		setContentView(layout);
	}
}
