/*
 * Opens PdMoreActivity through ViewTransitionUtil with no extras. Every row's "更多" link therefore
 * leads to the same screen; the adapter supplies only the context.
 */
package com.misano.circle.V500;

import android.content.Intent;
import android.view.View;

import com.zenvetro.hm.activity.pindao.PdMoreActivity;

/**
 * 跳转到频道的页面listener
 *
 */
class PindaoMoreClickListener2 implements View.OnClickListener {
    final PindaoAdapter2 adapter;

    PindaoMoreClickListener2(PindaoAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, PdMoreActivity.class);
        ViewTransitionUtil.startActivityWithAnim(adapter.context, intent, false);
    }
}
