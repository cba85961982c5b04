/*
 * Opens HmServiceActivity for the clicked channel row and passes the whole PindaoHomeBO under
 * IntentKey.pindaoBO3's key. FLAG_ACTIVITY_NEW_TASK is set because the activity is started from
 * the adapter's context, which may not be an Activity.
 */
package com.misano.circle.V500;

import android.content.Intent;
import android.view.View;

import com.zenvetro.hm.activity.service.HmServiceActivity;
import com.zenvetro.hm.model.Pindao.PindaoHomeBO;

class PindaoClickListener implements View.OnClickListener {
	final PindaoAdapter adapter;
	final PindaoHomeBO pindao;

	PindaoClickListener(PindaoAdapter adapter, PindaoHomeBO pindao) {
		this.adapter = adapter;
		this.pindao = pindao;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this.adapter.context, HmServiceActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(IntentKey.pindaoBO3.getKey(), pindao);
		ViewTransitionUtil.startActivityWithAnim(this.adapter.context, intent, false);
	}
}
