/*
 * Opens ServerDetailActivity for a service row, passing the service id and the isShow flag as
 * intent extras under IntentKey keys. A null service, or one whose id equals the default value,
 * only shows a toast.
 */
package com.misano.circle.V500;

import android.content.Intent;
import android.view.View;

import com.zenvetro.hm.activity.ServerDetail.ServerDetailActivity;
import com.zenvetro.hm.model.Service.ServiceHomeBO;
import com.misano.yuanquan.R;

public class ServerDetailClickListener2 implements View.OnClickListener {

    /**
     * Passed through unchanged as the isShow extra and not read anywhere else in this listener.
     */
    private boolean isShow;
    final ServiceListAdapter adapter;
    private ServiceHomeBO service;

    public ServerDetailClickListener2(ServiceListAdapter apapter,ServiceHomeBO service,boolean isShow){
       this.adapter=apapter;
        this.service=service;
        this.isShow=isShow;
    }

    @Override
    public void onClick(View v) {
        // ServiceIdDefaults.Default marks a service without a real id, which is treated the same
        // as no service at all.
        if(service==null || service.getId()==ServiceIdDefaults.Default.getValue()){
            adapter.toast.show(adapter.activity.getString(R.string.hm_login_ta_serverid_isnodata));
        }else{
            Intent intent=new Intent(adapter.activity, ServerDetailActivity.class);
            intent.putExtra(IntentKey.isShow.getKey(),isShow);
            intent.putExtra(IntentKey.ServerId.getKey(),service.getId());
            adapter.activity.startActivity(intent);
        }

    }

}
