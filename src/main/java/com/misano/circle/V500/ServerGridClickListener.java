/*
 * Click handler for one cell of ServerGridAdapter. If the bean's serve id is not the default, it
 * opens ServerDetailActivity with that id as an extra. Otherwise it shows a no-serve-id toast.
 */
package com.misano.circle.V500;

import android.content.Intent;
import android.view.View;

import com.zenvetro.hm.activity.ServerDetail.ServerDetailActivity;
import com.zenvetro.hm.model.bean.CBaseUserAndServerBean;
import com.misano.yuanquan.R;

public class ServerGridClickListener implements android.view.View.OnClickListener {
	private CBaseUserAndServerBean bean;

	final ServerGridAdapter adapter;
	
	public ServerGridClickListener(ServerGridAdapter adapter, CBaseUserAndServerBean bean) {
		this.adapter = adapter;
		this.bean = bean;
	}
	
	@Override
	public void onClick(View v) {
		// A null bean and a default serve id both take the toast branch.
		if(null != bean &&  bean.getServeId() != ServiceIdDefaults.Default.getValue()){
			Intent intent = new Intent(adapter.activity, ServerDetailActivity.class);
			intent.putExtra(IntentKey.ServerId.getKey(), bean.getServeId());
			adapter.activity.startActivity(intent);
		}else{
			adapter.toast.show(adapter.activity.getString(R.string.hm_login_ta_serverid_isnodata));
		}
	}

}
