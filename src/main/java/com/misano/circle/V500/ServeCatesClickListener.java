/*
 * Opens a screen for the clicked service category and passes the bean under "ServeCatesBean". For
 * small-layout items it opens PdFenleiPindaoActivity with a plain startActivity. For full-layout
 * items it opens PdCreatePindaoActivity through the transition helper and also forwards
 * PdCreatePindaoTypeActivity's static pindaoName. That static is read only at click time, so it
 * carries whatever value is current at that moment.
 */
package com.misano.circle.V500;

import android.content.Intent;
import android.view.View;

import com.zenvetro.hm.activity.pindao.PdCreatePindaoActivity;
import com.zenvetro.hm.activity.pindao.PdCreatePindaoTypeActivity;
import com.zenvetro.hm.activity.pindao.PdFenleiPindaoActivity;
import com.zenvetro.hm.model.bean.ServeCatesBean;

class ServeCatesClickListener implements View.OnClickListener {
	final ServeCatesAdapter2 adapter;
	final ServeCatesBean bean;

	ServeCatesClickListener(ServeCatesAdapter2 adapter, ServeCatesBean bean) {
		this.adapter = adapter;
		this.bean = bean;
	}

	@Override
	public void onClick(View v) {
		if (adapter.small) {
			Intent intent = new Intent(this.adapter.context, PdFenleiPindaoActivity.class);
			intent.putExtra("ServeCatesBean", bean);
			this.adapter.context.startActivity(intent);
		} else {
			Intent intent = new Intent(this.adapter.context, PdCreatePindaoActivity.class);
			intent.putExtra("ServeCatesBean", bean);
			intent.putExtra(IntentKey.pindaoName.getKey(), PdCreatePindaoTypeActivity.pindaoName);
			ViewTransitionUtil.startActivityWithAnim(this.adapter.context, intent, false);
		}

	}
}
