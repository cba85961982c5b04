/*
 * Shows the service categories from UserInfoFormatter.getServeContents in an expandable list whose
 * groups all start open and cannot be collapsed. The title bar's right button ("all") clears the
 * service-type choice: it writes the ALL filter into the saved preferences for both category
 * levels, sends a local broadcast and closes the screen. The adapter exists only when content was
 * found, so teardown clears it only in that case.
 */
package com.zenvetro.hm.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;

import com.zenvetro.common.activity.CBaseActivity;
import com.zenvetro.hm.model.Service.ServerTypeContentBO;
import com.misano.circle.V500.ActionCode;
import com.misano.circle.V500.AppConfig;
import com.misano.circle.V500.AppUtils;
import com.misano.circle.V500.CountFilter;
import com.misano.circle.V500.PreferenceUtils;
import com.misano.circle.V500.ServerTypeExpandableAdapter;
import com.misano.circle.V500.UserInfoFormatter;
import com.misano.yuanquan.R;

import java.util.List;

public class HomeSX_server_typeActivity extends CBaseActivity implements
		View.OnClickListener {
	private ExpandableListView home_server_lv2;
	private List<ServerTypeContentBO> serveContents;
	private ServerTypeExpandableAdapter adapter;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppConfig.getInstance().addActivity(this);
		setContentView(R.layout.hm_activity_home_sx_server_type);

		initView();
	}

	private void initView() {
		// --------初始化标题
		initTitleNavBar();
		mTitleTextView.setText(R.string.hm_server_pub_type);
		showLeftNavBtn(R.drawable.hm_d_title_back_selecter);
		showRightTxtBtn(getString(R.string.hm_all));

		home_server_lv2 = (ExpandableListView) findViewById(R.id.home_server_lv2);
		// A null or empty result leaves the list with no adapter and the adapter field null, which
		// onDestroy checks before clearing.
		serveContents = UserInfoFormatter.getServeContents(mContext);
		if (serveContents != null && !serveContents.isEmpty()) {
			adapter = new ServerTypeExpandableAdapter(HomeSX_server_typeActivity.this, serveContents);
			home_server_lv2.setAdapter(adapter);
			// 去掉默认带的箭头
			home_server_lv2.setGroupIndicator(null);
			// 遍历所有group,将所有项设置成默认展开
			for (int i = 0; i < serveContents.size(); i++) {
				home_server_lv2.expandGroup(i);
			}

			// Returning true consumes the group click, so the list's default expand/collapse
			// toggle never runs and the groups stay open.
			home_server_lv2.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
				@Override
				public boolean onGroupClick(ExpandableListView parent, View v,
						int groupPosition, long id) {
					return true;
				}
			});
		}
	}
	@Override
	protected void HandleRightNavBtn() {
		// Both levels (servertype1 and servertype2) get the ALL value as code and as label. These
		// writes come before the broadcast, so a receiver that reads these keys when the broadcast
		// arrives sees the reset values.
		PreferenceUtils.put(mContext, "home_user_select_servertype1_code",
				CountFilter.ALL.getValue());
		PreferenceUtils.put(mContext, "home_user_select_servertype1_label",
				CountFilter.ALL.getLabel());
		PreferenceUtils.put(mContext, "home_user_select_servertype2_code",
				CountFilter.ALL.getValue());
		PreferenceUtils.put(mContext, "home_user_select_servertype2_label",
				CountFilter.ALL.getLabel());
		AppUtils.sendLocalBroadcast(mContext,
				ActionCode.HM_ACTION_Home_SX_ServerType_Select.getCode(), "");
		finish();
	}

	@Override
	protected void handleCBroadcast(final Context context, final Intent intent) {
		super.handleCBroadcast(context, intent);
	}

	@Override
	protected void handleBaseMessage(final Message msg) {
		super.handleBaseMessage(msg);
		dismissProgressDialog();

		switch (msg.what) {

		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The adapter is null when getServeContents returned nothing, because it was never
		// created.
		if(adapter != null){
			adapter.clear();
		}
	}

	@Override
	public void onClick(final View v) {
		if (!AppUtils.isDoubleClick()) {
			switch (v.getId()) {

			default:
				break;
			}
		}
	}

}
