/*
 * Opens HmServiceActivity for one channel item. The PindaoHomeBO is passed as an Intent extra
 * under IntentKey.pindaoBO3, so it must be Serializable or Parcelable. The launch goes through
 * ViewTransitionUtil with its flag set to false.
 */
package com.misano.circle.V500;

import android.content.Intent;
import android.view.View;

import com.zenvetro.hm.activity.service.HmServiceActivity;
import com.zenvetro.hm.model.Pindao.PindaoHomeBO;

/**
 * 跳转到详细的页面listener
 * 
 */
class PindaoDetailClickListener implements View.OnClickListener {
	final PindaoHomeBO item;
	final PindaoAdapter2 owner;
     
	PindaoDetailClickListener(PindaoAdapter2 owner,PindaoHomeBO item) {
		this.owner=owner;
		this.item = item;
		
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(owner.context,HmServiceActivity.class);
		intent.putExtra(IntentKey.pindaoBO3.getKey(), item);
		ViewTransitionUtil.startActivityWithAnim(owner.context, intent, false);
	}
}
