/*
 * Shows a paged, pull-to-refresh list of channels. getList loads the first page, getList_refresh
 * reloads it, and getList_loadmore appends the next page using the offset and latest_time saved
 * from earlier replies. Each request registers a receiver for its own action first.
 * handleCBroadcast parses the reply with getMorePindaoList and posts a message id to mBaseHandler,
 * and handleBaseMessage routes it to setList, setList_Loadmore or setList_Refresh. offset,
 * latest_time and the adapter are shared by the three setters, and an offset equal to
 * ContinueAction.Stop removes the load-more footer.
 */
package com.zenvetro.hm.activity.pindao;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvetro.common.activity.CBaseActivity;
import com.zenvetro.hm.model.Pindao.PindaoHomeBO;
import com.zenvetro.hm.model.Pindao.PindaoMoreVO;
import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.widgets.CListViewPindaoMore;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.misano.circle.V500.PindaoApi;
import com.misano.circle.V500.PindaoApi2;
import com.misano.circle.V500.BitmapUtilsFactory;
import com.misano.circle.V500.ActionCode;
import com.misano.circle.V500.IntentKey;
import com.misano.circle.V500.AppUtils;
import com.misano.circle.V500.ResultCode;
import com.misano.circle.V500.FlagType;
import com.misano.circle.V500.ContinueAction;
import com.misano.circle.V500.AppConfig;
import com.misano.circle.V500.PindaoAdapter2;
import com.misano.yuanquan.R;

import java.util.ArrayList;

/***
 * 更多频道
 */
public class PdMoreActivity extends CBaseActivity implements
		View.OnClickListener {

	String prov;// 省份
	String city;// 城市
	String serve_content;// 服务内容
	String sex;// 性别
	String age;// 年龄
	String emot;// 情感状态
	String height;// 身高
	String payer;

	/**
	 * Overlays that setList shows for the loading, no-data and no-network states.
	 */
	private LinearLayout haoduo_loading_view;
	private LinearLayout haoduo_no_data_view;
	private LinearLayout haoduo_no_net_view;
	private LayoutInflater layoutInflater;
	private PindaoAdapter2 adapter;

	/**
	 * False unless the intent carries IntentKey.isPinNew; all three requests send it.
	 */
	private boolean isPinNew;
	
	/***
	 * MSG_ID_Show_Success 界面显示 MSG_ID_Show_Fail 界面显示失败
	 */
	private final char MSG_ID_Show_Success = 0x00c9;
	private final char MSG_ID_Show_Fail = 0x00c8;

	/**
	 * Ids for load-more and refresh replies. They share the handler switch with the first-load
	 * ids, so all six values must differ.
	 */
	private final char MSG_ID_Show_Loadmore_Success = 0x012d;
	private final char MSG_ID_Show_Loadmore_Fail = 0x012c;

	private final char MSG_ID_Show_Refresh_Success = 0x0191;
	private final char MSG_ID_Show_Refresh_Fail = 0x0190;

	CListViewPindaoMore list_pindao_more;
	/**
	 * Cursor for the next load-more. It starts at FlagType.Default and is replaced by
	 * page.getNtof() from every reply that has a page; ContinueAction.Stop means there are no
	 * further pages.
	 */
	private int offset = FlagType.Default.getValue();
	/**
	 * Starts as "". Only setList and setList_Refresh update it, and getList_loadmore sends it.
	 */
	private String latest_time = "";

	private boolean isLoad = true;

	private boolean mHasLoadedOnce = false;

	/**
	 * Always asks from the default offset with an empty time, whatever offset holds, so the list
	 * starts over. The receiver is registered before the request so the reply is caught.
	 */
	final void getList() {
		String action = ActionCode.HM_ACTION_PindaoMore_List.getCode();
		initBroadcastReceiver(action);
		int defaultOffset = FlagType.Default.getValue();
		PindaoApi api = new PindaoApi(mContext);
		api.requestPindaoMore(action, defaultOffset, "",isPinNew);
	}

	//加载更多
	final void getList_loadmore() {
		// The only request that sends the stored offset and latest_time. If the last reply carried
		// no page, it repeats the earlier cursor.
		String action = ActionCode.HM_ACTION_PindaoMore_List_Loadmore
				.getCode();
		initBroadcastReceiver(action);
		PindaoApi api = new PindaoApi(mContext);
		api.requestPindaoMore(action, offset, latest_time, isPinNew);
	}

	//刷新
	final void getList_refresh() {
		// Sends the same parameters as getList under a different action, so the reply reaches
		// setList_Refresh and not setList.
		String action = ActionCode.HM_ACTION_PindaoMore_List_Refresh.getCode();
		initBroadcastReceiver(action);
		int defaultOffset = FlagType.Default.getValue();
		PindaoApi api = new PindaoApi(mContext);
		api.requestPindaoMore(action, defaultOffset, "", isPinNew);
	}

	private void initView() {
		initTitleNavBar();
		mTitleTextView.setText(getString(R.string.hm_more_pindao_title));
		showLeftNavBtn(R.drawable.hm_d_title_back_selecter);
		layoutInflater = LayoutInflater.from(mContext);

		haoduo_loading_view = (LinearLayout) findViewById(R.id.haoduo_loading_view);
		haoduo_no_data_view = (LinearLayout) findViewById(R.id.haoduo_no_data_view);
		haoduo_no_net_view = (LinearLayout) findViewById(R.id.haoduo_no_net_view);

		if (getIntent().hasExtra(IntentKey.isPinNew.getKey())) {
			isPinNew = getIntent().getBooleanExtra(IntentKey.isPinNew.getKey(), false);
		}
		
		list_pindao_more = (CListViewPindaoMore) findViewById(R.id.list_pindao_more);
		list_pindao_more
				.setCOnRefreshListener(new CListViewPindaoMore.OnRefreshListener() {

					@Override
					public void onRefresh() {
						// During a double click no request is sent, and the refresh is ended at
						// once so the list leaves its refreshing state.
						if (!AppUtils.isDoubleClick()) {
							getList_refresh();
						} else {
							list_pindao_more.onRefreshComplete();
						}

					}
				});
		list_pindao_more
				.setCOnLoadmoreListener(new CListViewPindaoMore.OnLoadmoreListener() {

					@Override
					public void onLoadmore() {
						// As with refresh, a double click ends the load-more state without sending
						// a request.
						if (!AppUtils.isDoubleClick()) {
							getList_loadmore();
						} else {
							list_pindao_more.onLoadmoreComplete();
						}
					}
				});

		// Uses xUtils PauseOnScrollListener with pauseOnScroll false and pauseOnFling true,
		// passing the list as the wrapped listener.
		list_pindao_more
				.setOnScrollListener(new PauseOnScrollListener(BitmapUtilsFactory.getDefault(mContext), false, true,
						list_pindao_more));
		// Starts empty; the setters later replace or extend its contents.
		adapter = new PindaoAdapter2(mContext,new ArrayList<PindaoHomeBO>(), imageLoader, false);
		list_pindao_more.setAdapter(adapter);

	}

	private void setList(ResponseVO<PindaoMoreVO> response) {
		// Offline: the adapter is left unchanged and the no-network view is shown. Tapping it
		// retries getList once a network is up, and otherwise opens the network settings.
		if (!AppUtils.isNetworkConnected(mContext)) {
			haoduo_no_net_view.setVisibility(View.VISIBLE);
			haoduo_no_net_view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					if (AppUtils.isNetworkConnected(mContext)) {
						getList();
					} else {
						CStartActivity_Network_Setting(mContext);
					}

				}
			});
			return;
		}
		// A reply with data replaces the whole list and hides both overlays. A reply with a null
		// list shows the no-data view but keeps the old rows.
		if (response != null && response.getData() != null
				&& response.getData().getTopics() != null){
		if(response.getData().getTopics().getList() != null){
			adapter.refreshData(response.getData().getTopics().getList());
			haoduo_no_data_view.setVisibility(View.GONE);
			haoduo_no_net_view.setVisibility(View.GONE);
		}else{
			haoduo_no_data_view.setVisibility(View.VISIBLE);
		}
			
			// Saves the cursor for load-more. If ntof equals ContinueAction.Stop, the footer is
			// removed right after the first page.
			if (response.getData().getTopics().getPage() != null) {
				offset = response.getData().getTopics().getPage().getNtof();
				latest_time = response.getData().getTopics().getPage()
						.getLatestTime();
				if (offset == ContinueAction.Stop.getValue()) {
					list_pindao_more.onLoadmoreRemoveFooterView();
				}
			}
		}else{
			// Reached for a null or empty reply, including every first-load failure. It empties
			// the adapter and shows the no-data view, which retries getList when tapped.
			ArrayList<PindaoHomeBO> list = new ArrayList<PindaoHomeBO>();
			adapter.refreshData(list);
			haoduo_no_data_view.setVisibility(View.VISIBLE);
			haoduo_no_data_view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					getList();
				}
			});
			TextView haoduo_nodata_info = (TextView) this
					.findViewById(R.id.haoduo_nodata_info);
			haoduo_nodata_info.setText(getString(R.string.hm_no_data));
		}
	}

	/***
	 * 加载更多
	 * 
	 * @param response
	 */

	private void setList_Loadmore(ResponseVO<PindaoMoreVO> response) {
		// A null reply, which is also the failure path, only ends the load-more state. offset is
		// unchanged, so the next load-more asks for the same page again.
		if (response == null || response.getData() == null
				|| response.getData().getTopics() == null) {
			list_pindao_more.onLoadmoreComplete();
		} else {
			if(response.getData().getTopics().getList() != null){
				// addData appends the new rows after the rows already shown; the log line reports
				// the new total.
				adapter.addData(response.getData().getTopics().getList());
				AppUtils.logByLevel("taggg", "i",
						adapter.getCount() + " 条");
			}
			if (response.getData().getTopics().getPage() != null) {
				offset = response.getData().getTopics().getPage().getNtof();
				AppUtils.logByLevel("taggg", "i", "offset="
						+ offset);
				if (offset == ContinueAction.Stop.getValue()) {
					list_pindao_more.onLoadmoreRemoveFooterView();
				} else {
					list_pindao_more.onLoadmoreComplete();
				}
			} else {
				list_pindao_more.onLoadmoreComplete();
			}
		}
	}

	/**
	 * Unlike setList, it shows no overlay on a null reply or a null list. The footer comes back
	 * when more pages remain.
	 */
	private void setList_Refresh(ResponseVO<PindaoMoreVO> response) {
		AppUtils.logByLevel("taggg", "i",
				"setList_Refresh");
		if (response != null && response.getData() != null
				&& response.getData().getTopics() != null){
			if(response.getData().getTopics().getList() != null){
				adapter.refreshData(response.getData().getTopics().getList());
			}
			if (response.getData().getTopics().getPage() != null) {
				offset = response.getData().getTopics().getPage().getNtof();
				latest_time = response.getData().getTopics().getPage().getLatestTime();
				if (offset == ContinueAction.Stop.getValue()) {
					list_pindao_more.onLoadmoreRemoveFooterView();
				} else {
					list_pindao_more.onRefreshCompleteAddFooterView();
				}
			}
		}
		// Runs on every path, failure included, so the refreshing state always ends.
		list_pindao_more.onRefreshComplete();
	}

	@Override
	protected void HandleRightNavBtn() {
	}

	/**
	 * Closes the progress dialog for every message. First-load and load-more failures reuse their
	 * setters with null, while refresh failure also shows a toast.
	 */
	protected void handleBaseMessage(android.os.Message msg) {
		super.handleBaseMessage(msg);
		dismissProgressDialog();
		switch (msg.what) {

		case MSG_ID_Show_Success:
			setList((ResponseVO<PindaoMoreVO>) msg.obj);
			break;

		case MSG_ID_Show_Fail:
			setList(null);
			break;

		case MSG_ID_Show_Loadmore_Success:
			setList_Loadmore((ResponseVO<PindaoMoreVO>) msg.obj);
			break;

		case MSG_ID_Show_Loadmore_Fail:
			setList_Loadmore(null);
			break;

		case MSG_ID_Show_Refresh_Success:
			setList_Refresh((ResponseVO<PindaoMoreVO>) msg.obj);
			break;
		case MSG_ID_Show_Refresh_Fail:
			// Shows the server's msg, or an empty string when nothing could be parsed.
			mToast.show(msg.getData().getString("msg"));
			setList_Refresh(null);
			break;
		}

	};

	/**
	 * All three actions are parsed with getMorePindaoList and count as success only when the
	 * status equals ResultCode.Success. Any other action posts a message whose what is 0, which
	 * handleBaseMessage ignores.
	 */
	protected void handleCBroadcast(Context context, Intent intent) {
		super.handleCBroadcast(context, intent);
		String msg = intent.getStringExtra(IntentKey.MSG.getKey());
		String action = intent.getAction();
		Message message = mBaseHandler.obtainMessage();
		Bundle bundle = new Bundle();

		if (ActionCode.HM_ACTION_PindaoMore_List.getCode()
				.equals(action)) {

			ResponseVO<PindaoMoreVO> response = new ResponseVO<PindaoMoreVO>();
			PindaoApi2 shopInfoApi = new PindaoApi2(context);
			response = shopInfoApi.getMorePindaoList(msg);

			if ((response != null)
					&& (response.getStatus() == ResultCode.Success.getCode())) {
				message.what = MSG_ID_Show_Success;
				message.obj = response;
			} else {
				message.what = MSG_ID_Show_Fail;
				bundle.putString("msg", response != null ? response.getMsg() : "");
			}
		} else if (ActionCode.HM_ACTION_PindaoMore_List_Loadmore
				.getCode().equals(action)) {
			ResponseVO<PindaoMoreVO> response = new ResponseVO<PindaoMoreVO>();
			PindaoApi2 shopInfoApi = new PindaoApi2(context);
			response = shopInfoApi.getMorePindaoList(msg);
			if ((response != null)
					&& (response.getStatus() == ResultCode.Success.getCode())) {
				message.what = MSG_ID_Show_Loadmore_Success;
				message.obj = response;
			} else {
				message.what = MSG_ID_Show_Loadmore_Fail;
				bundle.putString("msg", response != null ? response.getMsg() : "");
			}
		} else if (ActionCode.HM_ACTION_PindaoMore_List_Refresh
				.getCode().equals(action)) {
			ResponseVO<PindaoMoreVO> response = new ResponseVO<PindaoMoreVO>();
			PindaoApi2 shopInfoApi = new PindaoApi2(context);
			response = shopInfoApi.getMorePindaoList(msg);
			if ((response != null)
					&& (response.getStatus() == ResultCode.Success.getCode())) {
				message.what = MSG_ID_Show_Refresh_Success;
				message.obj = response;
			} else {
				message.what = MSG_ID_Show_Refresh_Fail;
				bundle.putString("msg", response != null ? response.getMsg() : "");
			}
		}
		message.setData(bundle);
		mBaseHandler.sendMessage(message);
	};

	@Override
	public void onClick(View view) {
		if (!AppUtils.isDoubleClick()) {
			switch (view.getId()) {

			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppConfig.getInstance().addActivity(this);
		setContentView(R.layout.hm_activity_pindao_more);
		// Clears the memory caches of both image loaders before building the list; onStop clears
		// them again.
		ImageLoader.getInstance().clearMemoryCache();
		BitmapUtilsFactory.getDefault(mContext).clearMemoryCache();
		initView();
		// initView must run first because setList writes into the adapter and views it creates.
		getList();

	}

	public void onDestroy() {
		super.onDestroy();
		if (adapter != null) {
			// Empties the adapter's rows when the activity is destroyed.
			adapter.clear();
		}
		isLoad = true;
	};

	public void onPause() {
		super.onPause();
	};

	public void onResume() {
		super.onResume();
	};

	@Override
	public void onStop() {
		super.onStop();
		// Clears both image memory caches whenever the activity stops, as onCreate does.
		ImageLoader.getInstance().clearMemoryCache();
		BitmapUtilsFactory.getDefault(mContext).clearMemoryCache();
	}

};
