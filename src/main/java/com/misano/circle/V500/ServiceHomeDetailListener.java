/*
 * Click handler that opens ServerDetailActivity for one service item, passing the item's id and a
 * show flag under IntentKey entries; comment clicks pass true and picture clicks pass false.
 */
package com.misano.circle.V500;

import android.content.Intent;
import android.view.View;

import com.zenvetro.hm.activity.ServerDetail.ServerDetailActivity;
import com.zenvetro.hm.model.Service.ServiceHomeBO;
import com.misano.yuanquan.R;

public class ServiceHomeDetailListener implements View.OnClickListener{

    /**成员变量*/
    final ServiceHomeAdapter adapter;
    private ServiceHomeBO item;
    private boolean showFlag;

    public ServiceHomeDetailListener(ServiceHomeAdapter adapter,ServiceHomeBO item,boolean showFlag) {
        super();
        this.adapter = adapter;
        this.item = item;
        this.showFlag = showFlag;
    }

    @Override
    public void onClick(View v) {

        //做判断 判断传递过来的参数的值
        if(this.item == null || this.item.getId() == ServiceIdDefaults.Default.getValue()){
            adapter.toast.show(adapter.activity.getString(R.string.hm_login_ta_serverid_isnodata));
            return;
        }
        // While the activity reports itself visible, a click only calls hidView and does not
        // navigate.
        if(adapter.activity.isVisible()){
        	adapter.activity.hidView();
        	return;
        }
        //跳转到服务个人详情 传递的是服务ID
        Intent intent = new Intent(adapter.activity, ServerDetailActivity.class);
        intent.putExtra(IntentKey.isShow.getKey(), showFlag);
        intent.putExtra(IntentKey.ServerId.getKey(), this.item.getId());
        adapter.activity.startActivity(intent);
    }

}
