/*
 * HTTP callback for uploading a recorded voice message. It shows a progress dialog on start and
 * logs byte progress. On success or failure it closes that dialog and posts a message to the
 * activity's base handler. The response body or a failure text travels in the message Bundle under
 * the MSG key, and the message code tells the handler which case occurred.
 */
package com.zenvetro.hm.activity.ServerDetail;

import android.os.Bundle;
import android.os.Message;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.misano.circle.V500.IntentKey;
import com.misano.yuanquan.R;

class UploadCallBack extends RequestCallBack<String> {
	final ServerDetailActivity activity;
	UploadCallBack(ServerDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onFailure(HttpException error, String errorMsg) {
		activity.mToast.show("录音上传失败,请重新录音");
		activity.dismissProgressDialog();
		Message m = activity.mBaseHandler.obtainMessage();
		Bundle data = new Bundle();
		// Code 901 marks failure for the handler, and the same text shown in the toast is passed
		// along in the Bundle.
		m.what = 901;
		data.putString(IntentKey.MSG.getKey(), "录音上传失败,请重新录音");
		m.setData(data);
		activity.mBaseHandler.sendMessage(m);
	}
	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		// Logs bytes sent against the total while uploading, then the reply's progress once
		// sending is done, printed as e.g. 2048/8192.
		if (isUploading) {
			System.out.println("--upload: " + current + "/" + total);
		} else {
			System.out.println("--reply: " + current + "/" + total);
		}
	}
	@Override
	public void onStart() {
		activity.loadProgressDialog(activity.getString(R.string.hm_voice_liuyan));
		System.out.println("--conn...");
	}
	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		System.out.println("--success: " + responseInfo.result);
		activity.dismissProgressDialog();
		Message m = activity.mBaseHandler.obtainMessage();
		Bundle data = new Bundle();
		// Code 900 marks success, and the raw response string is handed on unparsed.
		m.what = 900;
		data.putString(IntentKey.MSG.getKey(), responseInfo.result);
		m.setData(data);
		activity.mBaseHandler.sendMessage(m);
	}
}
