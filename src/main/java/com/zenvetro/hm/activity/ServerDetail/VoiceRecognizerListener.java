/*
 * Receives speech recognition dialog events: each result goes to the activity's printResult, while
 * an error resets the message input and the recorded-voice state.
 */
package com.zenvetro.hm.activity.ServerDetail;

import android.view.View;

import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.misano.circle.V500.AppUtils;
import com.misano.yuanquan.R;

class VoiceRecognizerListener implements RecognizerDialogListener {
	final ServerDetailActivity activity;
	VoiceRecognizerListener(ServerDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onError(SpeechError error) {
		// On error, clears the typed text and both stored strings, deletes the voice file if one
		// exists, then greys out and disables the playback control so no stale recording can be
		// played.
		activity.ed_liuyan.setText("");
		activity.String_soundContentUrl = null;
		activity.str_say = null;
		if (AppUtils.isVoiceFileExists(activity.mContext)) {
			AppUtils.deleteVoiceFile(activity.mContext);
		}
		activity.iv_listen.setImageResource(R.drawable.hm_record_voice_default_gray);
		activity.iv_listen.setEnabled(false);
		activity.Layout_listen.setVisibility(View.VISIBLE);
		activity.Layout_listen.setBackgroundResource(R.drawable.hm_edittext_round_com_grad_15);
		activity.iv_listen.setImageResource(R.drawable.hm_record_voice_default_gray);
		activity.Layout_listen.setEnabled(false);
	}
	@Override
	public void onResult(RecognizerResult results, boolean isLast) {
		activity.printResult(results);
	}
}
