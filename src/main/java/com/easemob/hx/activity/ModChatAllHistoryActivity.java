package com.easemob.hx.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zenvetro.common.activity.CBaseFragmentActivity;
import com.misano.circle.V500.AppConfig;
import com.misano.yuanquan.R;

/**
 * 消息页: the title bar over ModChatAllHistoryFragment (the conversation list). It is registered
 * with AppConfig, so a notice link that switches the main screen's page can close it.
 */
public class ModChatAllHistoryActivity extends CBaseFragmentActivity {

	ModChatAllHistoryFragment chatHistoryFragment;

	/*** 创建页面时执行 **/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppConfig.getInstance().addActivity(this);

		// No layout holds this screen, so it is built here: the title bar and the list's container.
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.addView(LayoutInflater.from(this).inflate(R.layout.hm_title_bar, root, false));
		FrameLayout container = new FrameLayout(this);
		container.setId(R.id.body_layout);
		root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);

		/** title */
		initTitleNavBar();
		showLeftNavBtn(R.drawable.hm_d_title_back_selecter);
		mTitleTextView.setText("消息");

		// A screen made again from saved state gets its fragment back from the fragment manager.
		if (savedInstanceState == null) {
			chatHistoryFragment = new ModChatAllHistoryFragment();
			getSupportFragmentManager().beginTransaction().add(R.id.body_layout, chatHistoryFragment).commit();
		} else {
			chatHistoryFragment = (ModChatAllHistoryFragment) getSupportFragmentManager().findFragmentById(R.id.body_layout);
		}
	}

	/*** 左上角返回按钮 **/
	@Override
	protected void HandleLeftNavBtn() {
		finish();
	}
}
