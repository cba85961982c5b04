/*
 * Lists the cities under a province chosen on an earlier screen. pageid from the intent picks one
 * of three preference key families (personal info edit, home filter, service publish) that supply
 * the tip labels and the province code. getList loads the sub-regions and posts
 * MSG_ID_Show_Success to mBaseHandler; handleBaseMessage then calls setList, which builds the
 * adapter, adding an "all cities" row first only for the home filter page. onDestroy clears the
 * adapter if one was made.
 */
package com.zenvetro.hm.activity.myself;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.zenvetro.common.activity.CBaseActivity;
import com.zenvetro.hm.model.bean.RegionBean;
import com.zenvetro.hm.widgets.CListView;
import com.misano.circle.V500.AppConfig;
import com.misano.circle.V500.AppUtils;
import com.misano.circle.V500.IntentKey;
import com.misano.circle.V500.PageCode;
import com.misano.circle.V500.PreferenceUtils;
import com.misano.circle.V500.RegionFilter;
import com.misano.circle.V500.RegionListAdapter;
import com.misano.circle.V500.UserInfoFormatter;
import com.misano.yuanquan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 标题: 发布服务页<br/>
 */
public class MyServerPublishNew2_cityActivity extends CBaseActivity implements View.OnClickListener {
	/*** 消息ID**/
	private final char MSG_ID_Show_Success = 0xC9;
	/*** 根据筛选条件，获取的结果集**/
	private List<RegionBean> regionList = null;
	/**
	 * Rows given to the adapter: regionList, with an All_city entry first only for the
	 * HomeSX_pcity page.
	 */
	private List<RegionBean> regionList_addDef = null;
	/**
	 * Province whose sub-regions are queried; initView overwrites it from preferences before
	 * getList runs.
	 */
	private String prov_code = "0";
	private RegionListAdapter adapter;

	private CListView home_server_lv2;

	/**
	 * Which caller opened this screen; it picks the preference keys and whether the all-cities row
	 * is added. Without the extra it falls back to PageCode.get_1's code.
	 */
	private int pageid;

	private TextView tip_tv;


	/**
	 * MSG_ID_Show_Success is posted only for a non-empty result. With no sub-regions, the list
	 * view never gets an adapter and the screen stays empty.
	 */
	private void getList() {
		regionList = UserInfoFormatter.getSubRegions2(mContext, String.valueOf(prov_code));
		if (regionList != null && regionList.size() > 0) {
			// The result goes through mBaseHandler, so setList runs from handleBaseMessage rather
			// than here.
			Message message = mBaseHandler.obtainMessage();
			message.what = MSG_ID_Show_Success;
			mBaseHandler.sendMessage(message);
		}
	}

	private void initView() {
		initTitleNavBar();
		mTitleTextView.setText(R.string.hm_user_city);
		showLeftNavBtn(R.drawable.hm_d_title_back_selecter);

		pageid = mContext.getIntent().getIntExtra(IntentKey.Pageid.getKey(), PageCode.get_1.getCode());
		tip_tv = (TextView) findViewById(R.id.tip_tv);
		// Each branch fills the template by replacing "#" with "prov city" labels (a single space
		// when a key is absent), then hides tip_tv, so the text is set but not shown.
		if(PageCode.MyselfInfo_pcity.getCode() == pageid){
			//修改个人信息时取省
			String prov_label = (String) PreferenceUtils.get(mContext,"myself_mod_prov_label", " ");
			String city_label = (String) PreferenceUtils.get(mContext,"myself_mod_city_label", " ");
			String msg = getString(R.string.hm_server_pub_select_pcity);
			msg = msg.replace("#", prov_label+" "+city_label);
			tip_tv.setText(msg);
			tip_tv.setVisibility(View.GONE);
			
		}else if(PageCode.HomeSX_pcity.getCode() == pageid){
			//根据筛选条件取省
			String prov_label = (String) PreferenceUtils.get(mContext,"home_user_select_prov_label", " ");
			String city_label = (String) PreferenceUtils.get(mContext,"home_user_select_city_label", " ");
			String msg = getString(R.string.hm_server_pub_select_pcity);
			msg = msg.replace("#", prov_label+" "+city_label);
			tip_tv.setText(msg);
			tip_tv.setVisibility(View.GONE);
			
		}else{
			String prov_label = (String) PreferenceUtils.get(mContext,"server_pub_prov_label", " ");
			String city_label = (String) PreferenceUtils.get(mContext,"server_pub_city_label", " ");
			String msg = getString(R.string.hm_server_pub_select_pcity);
			msg = msg.replace("#", prov_label+" "+city_label);
			tip_tv.setText(msg);
			tip_tv.setVisibility(View.GONE);
		}
		
		home_server_lv2 = (CListView) findViewById(R.id.home_server_lv2);
		// The whole list arrives in one call, so the load-more footer is removed.
		home_server_lv2.onLoadmoreRemoveFooterView();
		
		// Branch order matches the tip block above; All_prov's value is used when no code was
		// saved.
		if(PageCode.MyselfInfo_pcity.getCode() == pageid){
			prov_code = (String) PreferenceUtils.get(mContext, "myself_mod_prov_code_NEW", RegionFilter.All_prov.getValue());
		}else if(PageCode.HomeSX_pcity.getCode() == pageid){
			prov_code = (String) PreferenceUtils.get(mContext, "home_user_select_prov_code_NEW", RegionFilter.All_prov.getValue());
		}else{
			prov_code = (String) PreferenceUtils.get(mContext, "server_pub_prov_code_NEW", RegionFilter.All_prov.getValue());
		}
		
		// Must run after prov_code is set, since the query reads it.
		getList();
	}

	private void setList() {
		if (regionList != null && regionList.size() > 0) {
			// A new list is built on each call, so repeated messages do not stack entries.
			regionList_addDef = new ArrayList<RegionBean>();
			RegionBean rb = new RegionBean();
			rb.setCode(RegionFilter.All_city.getValue());
			rb.setLabel(RegionFilter.All_city.getLabel());
			// For example, three cities give four rows with All_city first on the home filter
			// page, and three rows for every other caller.
			if(PageCode.HomeSX_pcity.getCode() == pageid){
				regionList_addDef.add(rb);
				regionList_addDef.addAll(regionList);
			}else{
				regionList_addDef.addAll(regionList);
			}
			adapter = new RegionListAdapter(mContext, regionList_addDef, pageid);
			home_server_lv2.setAdapter(adapter);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void handleCBroadcast(Context context, Intent intent) {
		super.handleCBroadcast(context, intent);
	}

	@Override
	protected void handleBaseMessage(Message message) {
		super.handleBaseMessage(message);
		// The dialog is dismissed for every message, whatever its what value.
		dismissProgressDialog();
		switch (message.what) {
			case MSG_ID_Show_Success:
				setList();
				break;
			default:
				break;
		}
	}

	@Override
	public void onClick(View v) {
		if (!AppUtils.isDoubleClick()) {
			final int id = v.getId();
			switch (id) {
				default:
					break;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppConfig.getInstance().addActivity(this);
		setContentView(R.layout.hm_activity_myself_server_publish_new2_prov);
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// adapter stays null when no sub-regions were found, since setList never ran.
		if (this.adapter != null) {
			adapter.clear();
		}
	}

}
