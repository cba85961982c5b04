/*
 * Shows a store page of VIP purchase options and hands a tapped option to the payment screen.
 * onCreate builds the views and calls getList, which registers a broadcast receiver for the
 * store-list action and asks PayService for the list. handleCBroadcast parses the broadcast result
 * into a SotreBO and posts it to the base handler, whose handleBaseMessage passes it to setList.
 * setList fills the VIP intro text and one row per VIP item, or shows the no-network or no-data
 * view, both of which retry through getList. Each row's myClick carries that item's values into
 * gotoPayMoney, and onResume and onPause mark page start and end for analytics.
 */
package com.misano.circle.activity.store;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvetro.common.activity.CBaseActivity;
import com.zenvetro.hm.activity.CBrowserActivity;
import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.bean.CSysCodeLabelBean;
import com.tendcloud.tenddata.TCAgent;
import com.misano.circle.V500.ActionCode;
import com.misano.circle.V500.AppConfig;
import com.misano.circle.V500.AppUtils;
import com.misano.circle.V500.BaseRemoteService;
import com.misano.circle.V500.DefaultValues;
import com.misano.circle.V500.IntentKey;
import com.misano.circle.V500.MemberType;
import com.misano.circle.V500.PageId;
import com.misano.circle.V500.PayService;
import com.misano.circle.V500.PreferenceUtils;
import com.misano.circle.V500.RechargeGoodsApi;
import com.misano.circle.V500.ResultCode;
import com.misano.circle.activity.my.YcMyPayMoneyActivity;
import com.misano.circle.model.bean.StoreBean;
import com.misano.circle.model.store.SotreBO;
import com.misano.yuanquan.R;

import java.util.List;

public class YcStoreActivity extends CBaseActivity implements OnClickListener {

	/**
	 * Kept from onCreate so setList can inflate one row per VIP item every time the list reloads.
	 */
	private LayoutInflater layoutInflater;

	private View mParentView;
	/**
	 * Shown when a request starts in getList and hidden at the top of every setList call, whatever
	 * the outcome.
	 */
	private LinearLayout haoduo_loading_view;
	private LinearLayout haoduo_no_data_view; // 搜索无纪录、消息无纪录
	private LinearLayout haoduo_no_net_view; // 无网络

	/**
	 * Money section header views; setList only ever hides them, and does so whenever VIP data is
	 * shown.
	 */
	private View MoneyList_line1, MoneyList_text, MoneyList_line2;
	private LinearLayout MoneyList_gv;
	private View VipList_line1, VipList_text, VipList_line2;
	private LinearLayout VipList_gv;

	private RelativeLayout vip_intro_layout;
	private TextView vip_intro_content_th;

	// 最终的显示结果
	private final char MSG_ID_Show_Success = 200;
	/**
	 * These char constants widen to int, so message.what is 200 for a parsed list and 201 for a
	 * failed one, and the switch in handleBaseMessage matches on them.
	 */
	private final char MSG_ID_Show_Fail = 201;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppConfig.getInstance().addActivity(this);
		layoutInflater = LayoutInflater.from(this);
		// The root view is kept in mParentView because initView and setList look up every child
		// through it.
		mParentView = layoutInflater.inflate(R.layout.yc_activity_store, null);
		setContentView(mParentView);

		// initView must run before getList, since getList shows the loading view that initView
		// looks up.
		initView();

		getList();
	}

	final void getList() {
		haoduo_loading_view.setVisibility(View.VISIBLE);

		String requestFlag = ActionCode.YC_ACTION_SotreList.getCode();
		// The receiver is registered for the same action code later passed to getStoreList, so the
		// reply reaches handleCBroadcast.
		initBroadcastReceiver(requestFlag);
		Long user_uid = (Long) PreferenceUtils.get(mContext, "user_use_uid", DefaultValues.Default.getValue());
		// With no stored uid the request is never sent, so setList runs here with no data.
		if (user_uid == null || user_uid == DefaultValues.Default.getValue()) {
			mToast.show(getString(R.string.hm_login_userid_isnodata));
			setList(null);
			return;
		}

		new PayService(mContext).getStoreList(requestFlag);

	}

	/**
	 * Passes the chosen item's values to the payment screen under IntentKey keys; myClick calls it
	 * with the item's jb value as xb and the VIP member type as type.
	 */
	final void gotoPayMoney(int xb, String xbLabel, int money, String moneyLabel, String type) {
		Intent intent = new Intent(mContext, YcMyPayMoneyActivity.class);

		intent.putExtra(IntentKey.Xb.getKey(), xb);
		intent.putExtra(IntentKey.XbLabel.getKey(), xbLabel);
		intent.putExtra(IntentKey.Money.getKey(), money);
		intent.putExtra(IntentKey.MoneyLabel.getKey(), moneyLabel);
		intent.putExtra(IntentKey.buyType.getKey(), type);

		CStartActivity(mContext, intent);
	}

	private void initView() {

		initTitleNavBar();
		mTitleTextView.setText(getString(R.string.store_vip_td2));
		showLeftNavBtn(R.drawable.hm_d_title_back_selecter);

		haoduo_loading_view = (LinearLayout) mParentView.findViewById(R.id.haoduo_loading_view);
		haoduo_no_data_view = (LinearLayout) mParentView.findViewById(R.id.haoduo_no_data_view);
		haoduo_no_net_view = (LinearLayout) mParentView.findViewById(R.id.haoduo_no_net_view);

		MoneyList_line1 = mParentView.findViewById(R.id.MoneyList_line1);
		MoneyList_text = mParentView.findViewById(R.id.MoneyList_text);
		MoneyList_line2 = mParentView.findViewById(R.id.MoneyList_line2);
		MoneyList_gv = (LinearLayout) mParentView.findViewById(R.id.MoneyList_gv);

		VipList_line1 = mParentView.findViewById(R.id.VipList_line1);
		VipList_text = mParentView.findViewById(R.id.VipList_text);
		VipList_line2 = mParentView.findViewById(R.id.VipList_line2);
		VipList_gv = (LinearLayout) mParentView.findViewById(R.id.VipList_gv);

		vip_intro_layout = (RelativeLayout) mParentView.findViewById(R.id.vip_intro_layout);
		// The VIP intro row is the only view routed to this activity's onClick.
		vip_intro_layout.setOnClickListener(this);

		vip_intro_content_th = (TextView) mParentView.findViewById(R.id.vip_intro_content_th);

	}

	// 响应button点击事件
	static class myClick implements OnClickListener {
		/**
		 * One instance is built per row in setList, so the fields hold that row's item and taps on
		 * different rows open the payment screen with different values.
		 */
		final YcStoreActivity activity;
		private int xb;
		private String xbLabel;
		private int money;
		private String moneyLabel;
		private String buyType;// 业务类型

		public myClick(YcStoreActivity activity, int xb, String xbLabel, int money, String moneyLabel, String type) {
			this.activity = activity;
			this.xb = xb;
			this.xbLabel = xbLabel;
			this.money = money;
			this.moneyLabel = moneyLabel;
			this.buyType = type;
		}

		@Override
		public void onClick(View v) {
			// A repeated tap inside AppUtils' double-click window is dropped so the payment screen
			// is not opened twice.
			if (AppUtils.isDoubleClick())
				return;
			activity.gotoPayMoney(xb, xbLabel, money, moneyLabel, buyType);
		}
	}

	// 设置商品列表
	private void setList(SotreBO resultDate) {
		// Hidden first so the loading view goes away on success, failure and the no-user path
		// alike.
		haoduo_loading_view.setVisibility(View.GONE);

		// Network state is checked at display time, not taken from the response; when offline
		// nothing from resultDate is shown and the no-network view becomes a retry button.
		if (AppUtils.isNetworkConnected(mContext)) {
			haoduo_no_net_view.setVisibility(View.GONE);

		} else {
			haoduo_no_net_view.setVisibility(View.VISIBLE);
			haoduo_no_net_view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View paramView) {
					// Retries only once connected again; otherwise opens the network settings
					// screen.
					if (AppUtils.isNetworkConnected(mContext)) {
						getList();
					} else {
						CStartActivity_Network_Setting(mContext); // 找不到路由显示设置网络
					}
				}
			});
			return;
		}

		// vip说明
		if (resultDate != null && resultDate.getIntros() != null && !resultDate.getIntros().isEmpty()) {
			StringBuffer sbuffer = new StringBuffer();
			int index = 1;
			List<CSysCodeLabelBean> intros = resultDate.getIntros();
			int n = intros.size();
			for (CSysCodeLabelBean intro : intros) {
				if (index == n) {
					sbuffer.append(index + ". " + intro.getLabel());
				} else {
					sbuffer.append(index + ". " + intro.getLabel() + "\n");
				}
				index++;
			}
			// Appending an empty string turns the StringBuffer into its text for setText.
			vip_intro_content_th.setText(sbuffer + "");
		}

		// Only the VIP branch below sets these flags, so the VIP list alone decides whether the
		// no-data view appears.
		boolean isExistData = false;// 标记是否查到数据
		boolean hasVip = false;
		// Running row index; it becomes each row's tag and marks the first row.
		int m = 0;

		// 会员
		if (resultDate != null && resultDate.getVips() != null) {

			List<StoreBean> vips = resultDate.getVips();
			if (!vips.isEmpty()) {
				if (!vips.isEmpty()) {
					isExistData = true;
					hasVip = true;
				}

				VipList_line1.setVisibility(View.GONE);

				// Rows from an earlier load are removed so a retry does not add duplicates.
				VipList_gv.removeAllViews();

				for (StoreBean vip : vips) {

					RelativeLayout relativeLayout;
					View view;

					TextView tv;

					LinearLayout mLinearLayout = (LinearLayout) layoutInflater.inflate(R.layout.yc_item_my_store_money,
							null);

					mLinearLayout.setTag(m);
					mLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.MATCH_PARENT));

					relativeLayout = (RelativeLayout) mLinearLayout.findViewById(R.id.money_layout);
					view = mLinearLayout.findViewById(R.id.money_line);
					// The first row hides its divider line, so dividers sit only between rows.
					if (m == 0) {
						view.setVisibility(View.GONE);
					}

					tv = (TextView) mLinearLayout.findViewById(R.id.money_th);
					tv.setText(vip.getVipLabel());
					tv.setTextColor(mContext.getResources().getColor(R.color.hm_main_money_newyellowcolor));
					Drawable drawable0 = mContext.getResources().getDrawable(R.drawable.hm_indior_right);
					// setCompoundDrawables uses bounds as given, so each drawable is sized to its
					// own minimum width and height; the VIP logo goes left and the arrow right.
					drawable0.setBounds(0, 0, drawable0.getMinimumWidth(), drawable0.getMinimumHeight());
					Drawable drawable = mContext.getResources().getDrawable(R.drawable.yc_my_vip_logo);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					tv.setCompoundDrawables(drawable, null, drawable0, null);

					tv = (TextView) mLinearLayout.findViewById(R.id.money_td);
					tv.setText(vip.getMoneyLabel());

					// The listener sits on the inner money_layout, so that part of the row is the
					// tap target.
					relativeLayout.setOnClickListener(new myClick(YcStoreActivity.this, vip.getJb(), vip
							.getVipLabel(), vip.getMoney(), vip.getMoneyLabel(), MemberType.VIP.getValue()));
					VipList_gv.addView(mLinearLayout);

					m++;
				}

			}// end 会员vip

		}

		// With data, the money section header is hidden and the no-data view cleared.
		if (isExistData) {

			MoneyList_line1.setVisibility(View.GONE);
			MoneyList_text.setVisibility(View.GONE);
			MoneyList_line2.setVisibility(View.GONE);

			if (!hasVip) {
				VipList_line1.setVisibility(View.GONE);
				VipList_text.setVisibility(View.GONE);
				VipList_line2.setVisibility(View.GONE);
			}

			haoduo_no_data_view.setVisibility(View.GONE);
		} else {
			// A null result, a failed request or an empty VIP list all land here; tapping the
			// no-data view reloads through getList.
			TextView tv = (TextView) mParentView.findViewById(R.id.haoduo_nodata_info);
			tv.setText(getString(R.string.hm_no_data_NoData));
			haoduo_no_data_view.setVisibility(View.VISIBLE);
			haoduo_no_data_view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getList();
				}
			});

		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();

		// 此处增加统计日志操作
		String type = PageId.StorePrivilegePage.getKey();
		// Paired with onPageEnd in onPause under the same page key, so the analytics agent records
		// the time this page is visible.
		TCAgent.onPageStart(mContext, type);
	}

	@Override
	public void onPause() {
		super.onPause();

		// 此处增加统计日志操作
		String type = PageId.StorePrivilegePage.getKey();
		TCAgent.onPageEnd(mContext, type);
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	protected void handleBaseMessage(Message message) {
		super.handleBaseMessage(message);
		// The progress dialog is dismissed for every message, before the switch looks at what.
		dismissProgressDialog();
		switch (message.what) {
		case MSG_ID_Show_Success:
			// msg.obj stays null when a successful response has no data, so that case also ends in
			// the no-data view.
			setList((SotreBO) message.obj);
			break;
		case MSG_ID_Show_Fail:
			setList(null);
			break;
		}
	}

	@Override
	protected void handleCBroadcast(Context context, Intent intent) {
		super.handleCBroadcast(context, intent);
		// The raw response text arrives under the MSG key and is parsed by RechargeGoodsApi.
		String result = intent.getStringExtra(IntentKey.MSG.getKey());
		String action = intent.getAction();
		Message msg = mBaseHandler.obtainMessage();
		Bundle sBundle = new Bundle();

		if (ActionCode.YC_ACTION_SotreList.getCode().equals(action)) {
			RechargeGoodsApi requestApi = new RechargeGoodsApi(context);
			ResponseVO<SotreBO> response = requestApi.fetchRechargeGoods(result);
			// A missing response or any status other than the success code counts as a failure;
			// the server message, when present, goes into the bundle.
			if (response == null || response.getStatus() != ResultCode.Success.getCode()) {
				msg.what = MSG_ID_Show_Fail;
				if (response != null) {
					sBundle.putString(IntentKey.MSG.getKey(), response.getMsg());
				}
			} else {
				msg.what = MSG_ID_Show_Success;
				if (response.getData() != null) {
					msg.obj = response.getData();
				}
			}
		}
		// For any other action msg.what stays 0, matching neither case in handleBaseMessage, and
		// the message is still sent.
		msg.setData(sBundle);
		mBaseHandler.sendMessage(msg);
	}

	// 重写导航按钮的方法
	@Override
	protected void HandleRightNavBtn() {
	}

	@Override
	public void onClick(View v) {
		if (AppUtils.isDoubleClick()) {
			return;
		}
		Intent intent;

		switch (v.getId()) {
		case R.id.vip_intro_layout:

			intent = new Intent();
			intent.setClass(mContext, CBrowserActivity.class);
			String url = AppConfig.getInstance().vipIntroUrl;
			BaseRemoteService baseRemoteService = new BaseRemoteService(mContext);
			// The common request parameters built by BaseRemoteService are appended to the
			// configured intro URL before it opens in the in-app browser.
			url = url + baseRemoteService.buildRequestUrl(baseRemoteService.buildCommonParams());
			intent.putExtra(IntentKey.BrowsweUrl.getKey(), url);
			String title = getString(R.string.store_vip_th) + " " + getString(R.string.store_vip_td);
			intent.putExtra(IntentKey.BrowsweTitle.getKey(), title);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	// 显示下拉菜单
	public void showDialog_more(final Activity activity, Handler handler) {

		// Builds a popup with help and transaction-record entries that closes on outside touch or
		// back, each entry opening the in-app browser.
		final Dialog dialog = new Dialog(activity, R.style.CommonDialogStyle_NoneBgDim);
		View dlgView = View.inflate(activity, R.layout.hm_dialog_yyhelp, null);
		dialog.setContentView(dlgView);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		Window win = dialog.getWindow();
		WindowManager.LayoutParams wl = win.getAttributes();
		// With RIGHT and TOP gravity, x and y offset the dialog from the right and top edges,
		// using the two dimension resources.
		win.setGravity(Gravity.RIGHT | Gravity.TOP);// 设置Dialog显示在屏幕的什么位置
		float hmRight = activity.getResources().getDimension(R.dimen.hm_horizontal_margin);
		float hmTopDlg = activity.getResources().getDimension(R.dimen.hm_top_dialog);
		wl.x = (int) hmRight; // 设置左右的距离
		wl.y = (int) hmTopDlg; // 设置上下的距离
		wl.alpha = 1.0f; // 透明读
		win.setAttributes(wl);
		dialog.show();
		dialog.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface paramDialogInterface) {
				dialog.dismiss();
				dialog.cancel();
			}
		});

		LinearLayout help_btn_layout = (LinearLayout) dlgView.findViewById(R.id.help_btn_layout);// 帮助
		LinearLayout tran_btn_layout = (LinearLayout) dlgView.findViewById(R.id.tran_btn_layout);// 交易记录

		help_btn_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View paramView) {
				// The help URL is opened as configured, while the transaction URL below gets the
				// common parameters appended as the VIP intro does.
				dialog.dismiss();
				dialog.cancel();
				Intent intent = new Intent();
				intent.setClass(activity, CBrowserActivity.class);
				String url = AppConfig.getInstance().yyHelpUrl;
				intent.putExtra(IntentKey.BrowsweUrl.getKey(), url);
				String title = getString(R.string.hm_setting_help_tv);
				intent.putExtra(IntentKey.BrowsweTitle.getKey(), title);
				startActivity(intent);
			}
		});

		tran_btn_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				dialog.cancel();

				Intent intent = new Intent();
				intent.setClass(activity, CBrowserActivity.class);
				String url = AppConfig.getInstance().billSearchUrl;
				BaseRemoteService baseRemoteService = new BaseRemoteService(activity);
				url = url + baseRemoteService.buildRequestUrl(baseRemoteService.buildCommonParams());
				intent.putExtra(IntentKey.BrowsweUrl.getKey(), url);
				String title = getString(R.string.hm_accout_tranRecord2);
				intent.putExtra(IntentKey.BrowsweTitle.getKey(), title);
				startActivity(intent);
			}
		});

	}

}
