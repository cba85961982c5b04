/*
 * Opens PdMoreActivity from a channel's "more" link and uses the isPinNew extra to say which list
 * to show. The bean's tagMore text decides the value: "我的频道" sends false, "最新频道" sends true, and
 * any other text adds no extra at all. Unlike the row click listener, no task flag is set on the
 * intent.
 */
package com.misano.circle.V500;

import android.content.Intent;
import android.view.View;

import com.zenvetro.hm.activity.pindao.PdMoreActivity;
import com.zenvetro.hm.model.Pindao.PindaoHomeBO;

class PindaoMoreClickListener implements View.OnClickListener {
	final PindaoAdapter adapter;
	final PindaoHomeBO pindao;

	PindaoMoreClickListener(PindaoAdapter adapter, PindaoHomeBO pindao) {
		this.adapter = adapter;
		this.pindao = pindao;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this.adapter.context, PdMoreActivity.class);
		if ("我的频道".equals(pindao.getTagMore())) {
			intent.putExtra(IntentKey.isPinNew.getKey(), false);
		} else if ("最新频道".equals(pindao.getTagMore())) {
			intent.putExtra(IntentKey.isPinNew.getKey(), true);
		}
		ViewTransitionUtil.startActivityWithAnim(this.adapter.context, intent, false);
	}
}
