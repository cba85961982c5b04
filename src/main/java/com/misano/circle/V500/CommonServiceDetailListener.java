/*
 * Click handler that opens the service detail screen for one CBaseUserAndServerBean. It starts the
 * screen from the adapter's activity and reports a missing id through the adapter's shared toast.
 */
package com.misano.circle.V500;

import android.content.Intent;
import android.view.View;

import com.zenvetro.hm.activity.ServerDetail.ServerDetailActivity;
import com.zenvetro.hm.model.bean.CBaseUserAndServerBean;
import com.misano.yuanquan.R;

/**
 * Opens ServerDetailActivity for getServeId(). Unlike ServiceHomeDetailListener, it sends no
 * isShow flag and makes no hidView check.
 */
public class CommonServiceDetailListener implements View.OnClickListener{

    /**成员变量*/
    final CommonServiceAdapter adapter;
    private CBaseUserAndServerBean item;

    /**
     * The item is fixed when the row is bound, so a tap acts on that row's bean.
     */
    public CommonServiceDetailListener(CommonServiceAdapter adapter,CBaseUserAndServerBean item) {
        super();
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        //做判断 判断传递过来的参数的值
        if(this.item == null || this.item.getServeId() == ServiceIdDefaults.Default.getValue()){
            // A null item, or a service id equal to the ServiceIdDefaults default, shows a toast
            // and starts nothing.
            adapter.toast.show(adapter.activity.getString(R.string.hm_login_ta_serverid_isnodata));
            return;
        }
        //跳转到服务个人详情 传递的是服务ID
        Intent intent = new Intent(adapter.activity, ServerDetailActivity.class);
        // The detail screen reads the id under IntentKey.ServerId.
        intent.putExtra(IntentKey.ServerId.getKey(), this.item.getServeId());
        adapter.activity.startActivity(intent);
    }

}
