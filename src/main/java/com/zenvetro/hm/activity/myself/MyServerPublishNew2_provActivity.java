/*
 * Lets the user pick a province from the list returned by UserInfoFormatter.getRegions. initView
 * reads the page code and fills the tip with the province and city labels stored in preferences
 * under keys that depend on the mode, then calls getList. getList posts MSG_ID_Show_Success only
 * when regions were found. handleBaseMessage answers with setList, which builds the list shown
 * through RegionAdapter; the home filter mode gets an extra "all provinces" entry at the top.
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
import com.misano.circle.V500.RegionAdapter;
import com.misano.circle.V500.RegionFilter;
import com.misano.circle.V500.UserInfoFormatter;
import com.misano.yuanquan.R;

import java.util.ArrayList;
import java.util.List;

public class MyServerPublishNew2_provActivity extends CBaseActivity implements View.OnClickListener {

    /**
     * Message id for the handler round trip from getList to setList.
     */
    private final char MSG_ID_Show_Success = 0xC9;

    /**
     * Page code from the launching Intent; it picks the preference keys for the tip, whether the
     * "all provinces" row is added, and is passed on to RegionAdapter.
     */
    private int pageid;

    // 列表
    private CListView home_server_lv2;
    // adapter
    private RegionAdapter adapter;

    private TextView tip_tv;
    private List<RegionBean> regionList = null;
    private List<RegionBean> regionList_addDef = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 添加到界面数组
        AppConfig.getInstance().addActivity(this);

        setContentView(R.layout.hm_activity_myself_server_publish_new2_prov);

        initView();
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
        // adapter is created only when regions were found, so it can be null here.
        if (adapter != null) {// 清除 - 释放
            adapter.clear();
        }
    }

    private void initView() {
        // 标题栏
        initTitleNavBar();

        mTitleTextView.setText(R.string.hm_user_prov);
        showLeftNavBtn(R.drawable.hm_d_title_back_selecter);

        Intent intent = mContext.getIntent();
        pageid = intent.getIntExtra(IntentKey.Pageid.getKey(), PageCode.get_1.getCode());

        tip_tv = (TextView) findViewById(R.id.tip_tv);
        if (PageCode.MyselfInfo_pcity.getCode() == pageid) {
            // Both labels default to a single space, so with nothing stored the tip shows the
            // resource text with only spaces in place of "#".
            String ppp = (String) PreferenceUtils.get(mContext, "myself_mod_prov_label", " ");
            String ccc = (String) PreferenceUtils.get(mContext, "myself_mod_city_label", " ");
            String pcitytxt = getString(R.string.hm_server_pub_select_pcity).replace("#",
                    ppp + " " + ccc);
            tip_tv.setText(pcitytxt);
            tip_tv.setVisibility(View.VISIBLE);
        } else if (PageCode.HomeSX_pcity.getCode() == pageid) {
            String ppp = (String) PreferenceUtils.get(mContext, "home_user_select_prov_label", " ");
            String ccc = (String) PreferenceUtils.get(mContext, "home_user_select_city_label", " ");
            String pcitytxt = getString(R.string.hm_server_pub_select_pcity).replace("#",
                    ppp + " " + ccc);
            tip_tv.setText(pcitytxt);
            tip_tv.setVisibility(View.VISIBLE);
        } else {
            String pcitytxt;
            String ppp = (String) PreferenceUtils.get(mContext, "server_pub_prov_label", " ");
            String ccc = (String) PreferenceUtils.get(mContext, "server_pub_city_label", " ");

            pcitytxt = getString(R.string.hm_server_pub_select_pcity).replace("#",
                    ppp + " " + ccc);

            tip_tv.setText(pcitytxt);
            tip_tv.setVisibility(View.VISIBLE);
        }

        home_server_lv2 = (CListView) findViewById(R.id.home_server_lv2);
        // The list is filled in one step by setList and has no further pages to load.
        home_server_lv2.onLoadmoreRemoveFooterView();

        getList();
    }

    private void getList() {
        regionList = UserInfoFormatter.getRegions(mContext);

        // A null or empty region list posts nothing, so the list view stays without an adapter.
        if (regionList != null && regionList.size() > 0) {
            Message message = mBaseHandler.obtainMessage();
            message.what = MSG_ID_Show_Success;
            mBaseHandler.sendMessage(message);
        }
    }

    private void setList() {
        if (regionList != null && regionList.size() > 0) {
            // A new list is built so that adding the extra entry does not change regionList
            // itself.
            regionList_addDef = new ArrayList<>();

            // 全部省份
            RegionBean rrr = new RegionBean();
            rrr.setCode(RegionFilter.All_prov.getValue());
            rrr.setLabel(RegionFilter.All_prov.getLabel());

            // Only the home filter mode gets the "all provinces" row, placed first; other modes
            // show the regions alone.
            if (PageCode.HomeSX_pcity.getCode() == pageid) {
                regionList_addDef.add(rrr);
                regionList_addDef.addAll(regionList);
            } else {
                regionList_addDef.addAll(regionList);
            }

            adapter = new RegionAdapter(mContext, regionList_addDef, pageid);
            home_server_lv2.setAdapter(adapter);
        }
    }

    @Override
    public void onClick(View v) {
        if (AppUtils.isDoubleClick()) {
            return;
        }

        switch (v.getId()) {
        }
    }

    @Override
    protected void handleCBroadcast(Context context, Intent intent) {
        super.handleCBroadcast(context, intent);
    }

    @Override
    protected void handleBaseMessage(Message msg) {
        super.handleBaseMessage(msg);

        // The progress dialog is dismissed for every message before the id is checked.
        dismissProgressDialog();

        switch (msg.what) {
            case MSG_ID_Show_Success:
                setList();
                break;
            default:
                break;
        }
    }

}
