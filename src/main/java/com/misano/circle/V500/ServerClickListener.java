/*
 * Click handler for a ServerListAdapter picture. If the bean has a serve id other than the
 * default, it opens ServerDetailActivity with that id as an extra. Otherwise it shows a
 * no-serve-id toast.
 */
package com.misano.circle.V500;

import android.content.Intent;
import android.view.View;

import com.zenvetro.hm.activity.ServerDetail.ServerDetailActivity;
import com.zenvetro.hm.model.bean.CBaseUserAndServerBean;
import com.misano.yuanquan.R;

public class ServerClickListener implements android.view.View.OnClickListener {
	private CBaseUserAndServerBean bean;

	final ServerListAdapter adapter;
	
	public ServerClickListener(ServerListAdapter adapter, CBaseUserAndServerBean bean) {
		this.adapter = adapter;
		this.bean = bean;
	}
	
	@Override
	public void onClick(View v) {
		// A null bean and a default serve id both lead to the toast branch.
		if(null != bean && bean.getServeId() != ServiceIdDefaults.Default.getValue()){
			Intent intent = new Intent(adapter.activity, ServerDetailActivity.class);
			intent.putExtra(IntentKey.ServerId.getKey(), bean.getServeId());
			adapter.activity.startActivity(intent);
		}else{
			adapter.toast.show(adapter.activity.getString(R.string.hm_login_ta_serverid_isnodata));
		}
	}

}
