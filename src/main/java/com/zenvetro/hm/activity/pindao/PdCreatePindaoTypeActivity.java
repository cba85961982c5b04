/*
 * Shows the service categories from UserInfoFormatter.getServeCates in a grid through
 * ServeCatesAdapter2. The intro picture and the active intro picture of each category are mapped
 * to a local file path. A readable file already at that path is recorded on the bean at once. A
 * missing one is fetched in an AsyncTask, and the path is recorded with an adapter refresh when
 * the download returns a positive result. The back navigation button finishes the screen.
 */
package com.zenvetro.hm.activity.pindao;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.GridView;

import com.zenvetro.common.activity.CBaseActivity;
import com.zenvetro.hm.model.bean.ServeCatesBean;
import com.misano.circle.V500.IntentKey;
import com.misano.circle.V500.AppUtils;
import com.misano.circle.V500.AppConfig;
import com.misano.circle.V500.UserInfoFormatter;
import com.misano.circle.V500.ServeCatesAdapter2;
import com.misano.circle.V500.FileDownloader;
import com.misano.yuanquan.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PdCreatePindaoTypeActivity extends CBaseActivity implements
		OnClickListener {

	private GridView gridView;

	/**
	 * Static, so the value is shared by every instance and outlives this screen; it is overwritten
	 * only when an intent carries the pindaoName extra.
	 */
	public static String pindaoName;
	@SuppressWarnings("unused")
	private final char MSG_ID_Success = 313;
	/**
	 * handleCBroadcast never sets what, so its messages arrive with what 0 rather than this code
	 * and show no toast.
	 */
	private final char MSG_ID_Fail = 312;

	ServeCatesAdapter2 pinDaoCreateAdapter;

	List<ServeCatesBean> serveCatesBeans = new ArrayList<ServeCatesBean>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppConfig.getInstance().addActivity(this);
		setContentView(R.layout.hm_activity_pindao_create_type);
		initView();
	}

	private void initView() {

		initTitleNavBar();
		showLeftNavBtn(R.drawable.hm_d_title_back_selecter);
		mTitleTextView.setText(R.string.hm_pindao_create_title);
		gridView = (GridView) findViewById(R.id.gridview);
		// The adapter must exist before setData, which calls refreshData on it; it is first built
		// around the initially empty list.
		initCreatePindao();
		setData();
		Intent intent = getIntent();
		if(intent.hasExtra(IntentKey.pindaoName.getKey())){
			pindaoName = intent.getExtras().getString(IntentKey.pindaoName.getKey());
		}
	}

	private void setData() {
		// Replaces the list field with a new list, which reaches the adapter only through
		// refreshData.
		serveCatesBeans = UserInfoFormatter
				.getServeCates(mContext);
		if (serveCatesBeans != null) {
			pinDaoCreateAdapter.refreshData(serveCatesBeans);
			int count = 0;
			// count is the index passed to initPic, which calls serveCatesBeans.get(pos) again
			// after a download finishes, so the list must keep its order until then.
			for (ServeCatesBean serveCatesBean : serveCatesBeans) {
				initPic(serveCatesBean.getIntroPicUrl(), count);
				initPic(serveCatesBean.getIntroActivePicUrl(), count);

				count++;
			}
			// The second refresh shows the local paths that initPic recorded synchronously for
			// files already cached.
			pinDaoCreateAdapter.refreshData(serveCatesBeans);
		}
	}

	public void initCreatePindao() {
		pinDaoCreateAdapter = new ServeCatesAdapter2(mContext, serveCatesBeans,
				imageLoader, false);
		gridView.setAdapter(pinDaoCreateAdapter);
	}

	public void initPic(final String remoteUrl, final int pos) {
		// The same path is computed again inside doInBackground as the download target.
		final String fileName = AppUtils.getVoiceFilePath(mContext, remoteUrl);
		File file = new File(fileName);
		if (file.exists() && file.isFile() && file.canRead()) {
			// The URL is compared with both fields, so one call can record the path on one field,
			// on both when they hold the same URL, or on neither.
			if (serveCatesBeans.get(pos).getIntroPicUrl().equals(remoteUrl)) {
				serveCatesBeans.get(pos).setIntroPicUrlSave(fileName);
			}
			if (serveCatesBeans.get(pos).getIntroActivePicUrl()
					.equals(remoteUrl)) {
				serveCatesBeans.get(pos).setIntroActivePicUrlSave(fileName);
			}
		} else {
			new AsyncTask<Void, Void, Long>() {
				@Override
				protected Long doInBackground(Void... params) {
					FileDownloader fileDownloader = new FileDownloader(
							mContext, remoteUrl,
							AppUtils.getVoiceFilePath(mContext, remoteUrl));
					return fileDownloader.download();
				}

				@Override
				protected void onPostExecute(Long result) {
					super.onPostExecute(result);
					// A null or non-positive result leaves the bean unchanged, with no retry and
					// no refresh.
					if (null != result && result > 0) {
						if (serveCatesBeans.get(pos).getIntroPicUrl()
								.equals(remoteUrl)) {
							serveCatesBeans.get(pos).setIntroPicUrlSave(
									fileName);
						}
						if (serveCatesBeans.get(pos).getIntroActivePicUrl()
								.equals(remoteUrl)) {
							serveCatesBeans.get(pos).setIntroActivePicUrlSave(
									fileName);
						}
						pinDaoCreateAdapter.refreshData(serveCatesBeans);
					}
				};
			}.execute();
		}
	}

	@Override
	protected void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);
		dismissProgressDialog();
		switch (msg.what) {
		case MSG_ID_Fail:// 错误
			mToast.show(msg.getData().getString("msg"));
			break;
		}
	}

	@Override
	protected void handleCBroadcast(Context context, Intent data) {
		super.handleCBroadcast(context, data);
		final String msg = data.getStringExtra(IntentKey.MSG.getKey());
		String action = data.getAction();
		Message m = mBaseHandler.obtainMessage();
		Bundle b = new Bundle();
		// The message carries an empty bundle and what 0, so handleBaseMessage only dismisses the
		// progress dialog.
		m.setData(b);
		mBaseHandler.sendMessage(m);
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void HandleLeftNavBtn() {
		finish();
	}

	@Override
	protected void HandleRightNavBtn() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// keyCode==4， 按在虚拟键盘上的返回键
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

		}
		return super.onKeyDown(keyCode, event);
	}
}
