/*
 * Shows one list of choices for a service being published, picked by the page id in the launching
 * intent: transport types filtered by the saved fee payer, or time units. initView reads the page
 * id and, on the transport page, the payer. getList then walks the saved system codes down two
 * saved indices and fills one of the two lists. Rather than binding at once, getList posts a
 * message to mBaseHandler, and handleBaseMessage calls setList when it is handled, which builds
 * the adapter that onDestroy later clears.
 */
package com.zenvetro.hm.activity.myself;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.zenvetro.common.activity.CBaseActivity;
import com.zenvetro.hm.model.bean.CSysCodeLabelBean;
import com.zenvetro.hm.model.syscode.SystemCodeBO;
import com.zenvetro.hm.widgets.CListView;
import com.misano.circle.V500.AppConfig;
import com.misano.circle.V500.CommonUtils;
import com.misano.circle.V500.RewardType;
import com.misano.circle.V500.IntentKey;
import com.misano.circle.V500.PageCode;
import com.misano.circle.V500.SelectAllType;
import com.misano.circle.V500.CodeLabelAdapter;
import com.misano.circle.V500.SharedPreferencesUtils;
import com.misano.circle.V500.UserInfoFormatter;
import com.misano.yuanquan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务发布Activity
 *
 */
public class MyServerPublishNew2_tranActivity extends CBaseActivity 
		implements View.OnClickListener
{
 
	private CListView home_server_lv2;
	
	/**
	 * At most one of tranUnits and timeUnits is filled per page; both stay null if the page id
	 * matches neither page.
	 */
	private List<CSysCodeLabelBean> tranUnits=null;
	private List<CSysCodeLabelBean> timeUnits=null;
	
	private CodeLabelAdapter adapter;
	
	/**
	 * page id
	 */
    private int pageid;
    /**
     * 付款方式_str
     */
    private String fee_payer_string;

    
    /** 成功*/
	private final char MSG_ID_Show_Success = 0xC9;

    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppConfig.getInstance().addActivity(this);
		setContentView(R.layout.hm_activity_myself_server_publish_new2_prov);
		
		initView();
	}

	private void initView() {
		initTitleNavBar();
		mTitleTextView.setText(R.string.hm_server_pub_tran);
		showLeftNavBtn(R.drawable.hm_d_title_back_selecter);

		pageid = mContext.getIntent().getIntExtra(IntentKey.Pageid.getKey(), PageCode.get_1.getCode());
		if (PageCode.ServerPublish2_tran.getCode() == pageid) {
			// fee_payer_string is read only on the transport page, and setList uses it only when
			// tranUnits is non-empty, which only that page can bring about.
			fee_payer_string = (String) SharedPreferencesUtils.getParam(mContext,"server_pub_fee_payer",RewardType.NoPayer.getKey());
		}else if (PageCode.ServerPublish2_timeunit.getCode() == pageid) {
			mTitleTextView.setText(R.string.hm_server_pub_time);
		}
		
		home_server_lv2 = (CListView) findViewById(R.id.home_server_lv2);
		home_server_lv2.onLoadmoreRemoveFooterView();
		
		getList();
		
	}

	private void getList()
	{
		// Both indices default to 0 when unset and select the entry of getServeContents and then
		// of getSubContents whose units are listed.
		int i1=(Integer)SharedPreferencesUtils.getParam(mContext,"server_pub_type1",0);
		int i2=(Integer)SharedPreferencesUtils.getParam(mContext,"server_pub_type2",0);
		SystemCodeBO sysCodeBO=UserInfoFormatter.getSystemCode(mContext);
		if (sysCodeBO!=null) {
			if (PageCode.ServerPublish2_tran.getCode()==pageid) {
				tranUnits=sysCodeBO.getServeContents().get(i1).getSubContents().get(i2).getTransType();
			}else if(PageCode.ServerPublish2_timeunit.getCode()==pageid){
				timeUnits=sysCodeBO.getServeContents().get(i1).getSubContents().get(i2).getTimeUnits();
			}
		}
		
		
		// Both branches post the same message id, and only one list can be non-empty, so at most
		// one message is sent; with no data nothing is posted and the list stays empty.
		if(tranUnits!=null&&tranUnits.size()>0){
			Message msg = mBaseHandler.obtainMessage();
			msg.what = MSG_ID_Show_Success;
			mBaseHandler.sendMessage(msg);
		}
		
		if(timeUnits!=null&&timeUnits.size()>0){
			Message msg = mBaseHandler.obtainMessage();
			msg.what = MSG_ID_Show_Success;
			mBaseHandler.sendMessage(msg);
		}
		
	}
	
	private void setList()
	{
		if(tranUnits!=null&&tranUnits.size()>0){
			
			List<CSysCodeLabelBean> units=new ArrayList<CSysCodeLabelBean>();            
			
			if(tranUnits!=null && !tranUnits.isEmpty()){
				for(CSysCodeLabelBean temp: tranUnits){
					// Keeps only entries whose payer equals the saved payer; for example, payers
					// A, B, A with saved payer A keep two entries.
					if(fee_payer_string.equals(temp.getPayer())){
						units.add(temp);
					} 
				} 
				
				//支付方式只有两种时，列表中加上全部
				if(units!=null && !units.isEmpty() && units.size()==2){
					CSysCodeLabelBean label = new CSysCodeLabelBean();
					label.setPayer(fee_payer_string);
					label.setCode(String.valueOf(SelectAllType.ALL.getCode()));
					label.setLabel(SelectAllType.ALL.getLabel());
					units.add(label);
				}
			} 
			
			adapter = new CodeLabelAdapter(mContext,units,pageid);
			home_server_lv2.setAdapter(adapter);
		}
		
		
		
		if(timeUnits!=null&&timeUnits.size()>0){
			// Time units are shown unfiltered, in stored order.
			adapter = new CodeLabelAdapter(mContext,timeUnits,pageid);
			home_server_lv2.setAdapter(adapter);
		}
	}

	@Override
	protected void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);
	
		// The progress dialog is dismissed for every message, before the switch and whether or not
		// its id is known.
		dismissProgressDialog();
		switch (msg.what) {
			//数据加载完成
			case MSG_ID_Show_Success:
				setList();
				break;
			default:
				break;
		}
	}
	
 
   @Override
	protected void handleCBroadcast(Context context, Intent intent) {
		super.handleCBroadcast(context, intent);
	}
   
	@Override
	public void onClick(View v) {
		if (CommonUtils.isFastDoubleClick()) {
			return;
		}
		
		v.getId();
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
		
		if (adapter!=null) {
			adapter.clearItems();
		}
	}

	
}
