/*
 * Collects a name and introduction for a new channel, lets the user choose the buy or sell payer
 * type, and submits a creation request. The category code and an optional prefilled name come from
 * intent extras. Payer descriptions and icons come from UserInfoFormatter. getCreate calls
 * PindaoApi.requestPindaoCreate with the HM_ACTION_PindaoCreate action code, and onCreate
 * registers a receiver for that same code. handleCBroadcast parses the broadcast with PindaoApi2
 * and posts a message to mBaseHandler. handleBaseMessage then dismisses the progress dialog and
 * either opens HmServiceActivity or shows the server message as a toast.
 */
package com.zenvetro.hm.activity.pindao;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvetro.common.activity.CBaseActivity;
import com.zenvetro.hm.activity.service.HmServiceActivity;
import com.zenvetro.hm.model.Pindao.PindaoTopicVO;
import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.bean.PayerBean;
import com.zenvetro.hm.model.bean.ServeCatesBean;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.misano.circle.V500.StringUtils;
import com.misano.circle.V500.PindaoApi;
import com.misano.circle.V500.PindaoApi2;
import com.misano.circle.V500.ActionCode;
import com.misano.circle.V500.IntentKey;
import com.misano.circle.V500.AppUtils;
import com.misano.circle.V500.ResultCode;
import com.misano.circle.V500.RewardType;
import com.misano.circle.V500.PreferenceUtils;
import com.misano.circle.V500.AppConfig;
import com.misano.circle.V500.UserInfoFormatter;
import com.misano.circle.V500.ViewTransitionUtil;
import com.misano.yuanquan.R;

public class PdCreatePindaoActivity extends CBaseActivity implements
		OnClickListener {

	private EditText ed_name, ed_content;
	private ImageView iv_photo, iv_photo_buy, iv_photo_sell;
	private TextView tv_name, tv_name_buy, tv_name_sell;
	private String name, intro, pindaoName;
	/**
	 * Set to the buy key by the changeType(true) call at the end of initDate, so a request sent
	 * without any payer tap still uses the buy type.
	 */
	private String payerCode;
	/**
	 * Remains 0 when the intent has no ServeCatesBean extra, and getCreate sends that value as it
	 * is.
	 */
	private int categoryCode;// 类型请求的code
	private ServeCatesBean serveCatesBean;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppConfig.getInstance().addActivity(this);
		setContentView(R.layout.hm_activity_pindao_create);
		initView();
		initBroadcastReceiver2(cBroadcastReceiver_create,
				ActionCode.HM_ACTION_PindaoCreate.getCode());
	}

	/**
	 * Buy and sell payers; initDate reads them only to fill the two description labels.
	 */
	PayerBean bean1, bean2;

	private void initView() {
		initTitleNavBar();
		mTitleTextView.setText(R.string.hm_create_pindao_title);
		showLeftNavBtn(R.drawable.hm_d_title_back_selecter);
		ed_name = (EditText) findViewById(R.id.ed_name);
		ed_content = (EditText) findViewById(R.id.ed_content);
		iv_photo = (ImageView) findViewById(R.id.iv_photo);
		iv_photo_buy = (ImageView) findViewById(R.id.iv_photo_buy);
		iv_photo_sell = (ImageView) findViewById(R.id.iv_photo_sell);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_name_buy = (TextView) findViewById(R.id.tv_name_buy);
		tv_name_sell = (TextView) findViewById(R.id.tv_name_sell);
		iv_photo_buy.setOnClickListener(this);
		iv_photo_sell.setOnClickListener(this);

		ed_content
				.setOnFocusChangeListener(new MyTextOnFocusChangeListener_info());

		ed_name.setOnFocusChangeListener(new MyTextOnFocusChangeListener_name());

		findViewById(R.id.commit_layout).setOnClickListener(this);
		((Button) findViewById(R.id.commit_button)).setOnClickListener(this);
		// getCode is read here at once, while initDate later checks serveCatesBean for null before
		// using its name and picture.
		if (getIntent().hasExtra("ServeCatesBean")) {
			serveCatesBean = (ServeCatesBean) getIntent()
					.getSerializableExtra("ServeCatesBean");
			categoryCode = serveCatesBean.getCode();
		}
		if (getIntent().hasExtra(IntentKey.pindaoName.getKey())) {
			pindaoName = getIntent().getExtras().getString(
					IntentKey.pindaoName.getKey());
		}
		// Runs last because it fills the views found above and reads serveCatesBean and
		// pindaoName, which are set from the extras just before.
		initDate();
	}

	public void initDate() {
		bean1 = UserInfoFormatter.getPayer(mContext,
				RewardType.Buy.getKey());
		bean2 = UserInfoFormatter.getPayer(mContext,
				RewardType.Sell.getKey());
		if (StringUtils.isNotEmpty(bean1.getDescript())) {
			tv_name_buy.setText(bean1.getDescript());
		} else {
			tv_name_buy.setText("");
		}
		if (StringUtils.isNotEmpty(bean2.getDescript())) {
			tv_name_sell.setText(bean2.getDescript());
		} else {
			tv_name_sell.setText("");
		}
		// An empty or missing category name clears the label rather than keeping the layout's
		// default text.
		if (serveCatesBean != null && StringUtils.isNotEmpty(serveCatesBean.getName())) {
			tv_name.setText(serveCatesBean.getName());
		} else {
			tv_name.setText("");
		}
		if (serveCatesBean != null && StringUtils.isNotEmpty(serveCatesBean.getIntroActivePicUrl())) {
			ImageLoader.getInstance().displayImage(serveCatesBean.getIntroActivePicUrl(),
					iv_photo, AppUtils.getDefaultImageOptions());
		}
		if(StringUtils.isNotEmpty(pindaoName)){
			ed_name.setText(pindaoName);
		}
		// Selects buy by default, which sets payerCode and shows the active buy icon next to the
		// plain sell icon.
		changeType(true);
	}

	@Override
	protected void handleCBroadcast(Context context, Intent data) {
		super.handleCBroadcast(context, data);
		String msg = data.getStringExtra(IntentKey.MSG.getKey());
		String action = data.getAction();
		// The message is obtained before the action check, so for any other action it is still
		// sent with what 0 and an empty bundle; handleBaseMessage ignores it but still closes the
		// progress dialog.
		Message m = mBaseHandler.obtainMessage();
		Bundle b = new Bundle();
		if (ActionCode.HM_ACTION_PindaoCreate.getCode().equals(action)) {// 频道创建
			ResponseVO<PindaoTopicVO> rv = new ResponseVO<PindaoTopicVO>();
			PindaoApi2 api = new PindaoApi2(context);
			rv = api.getPindaoTopic(msg);
			// Success requires a parsed response whose status equals ResultCode.Success; any other
			// status, or a null response, takes the failure path.
			if (null != rv && rv.getStatus() == ResultCode.Success.getCode()) {
				m.what = MSG_ID_Show_Success_Create;
				m.obj = rv;
			} else {
				m.what = MSG_ID_Show_Fail_Create;
				if (null != rv) {
					// The server text under "msg" becomes the toast text in handleBaseMessage; a
					// null response leaves the bundle without it.
					b.putString("msg", rv.getMsg());
				}
			}
		}
		m.setData(b);
		mBaseHandler.sendMessage(m);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);
		// Runs for every message, closing the dialog that getCreate opened whether the request
		// succeeded or not.
		dismissProgressDialog();
		switch (msg.what) {
		case MSG_ID_Show_Success_Create:
			setInfo((ResponseVO<PindaoTopicVO>) msg.obj);
			break;
		case MSG_ID_Show_Fail_Create:
			mToast.show(msg.getData().getString("msg"));
			break;
		default:
			break;
		}
	}

	private void setInfo(ResponseVO<PindaoTopicVO> rv) {
		// The category-selection screen is closed by class name before the checks below, so it is
		// closed even when no navigation follows.
		AppConfig.getInstance().exitPointActivity(
				PdCreatePindaoTypeActivity.class.getName());
		// Navigation happens only when the network is up and the response carries a topic;
		// otherwise this screen stays open and shows nothing further.
		if (AppUtils.isNetworkConnected(mContext) && rv.getData() != null
				&& rv.getData().getTopic() != null) {
			// Stores true under CKey_pindao_reload before the created topic is handed to
			// HmServiceActivity.
			PreferenceUtils.put(mContext, "CKey_pindao_reload", true);
			Intent i = new Intent(mContext, HmServiceActivity.class);
			i.putExtra(IntentKey.pindaoBO3.getKey(), rv.getData().getTopic());
			ViewTransitionUtil.startActivityWithAnim(mContext, i, true);
		}

	}

	/**
	 * 判断是否隐藏软键盘 (non-Javadoc)
	 * 
	 * @see android.app.Activity#dispatchTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only the first touch of a gesture is checked, and the event is always passed on to super
		// afterwards.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isHideInput(v, ev)) {
				HideSoftInput(v.getWindowToken());
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Returns true only when the focused view is an EditText and the touch lies outside its window
	 * rectangle. For example, a field at left 20, top 100, width 300 and height 50 spans 20–320 by
	 * 100–150. A touch at (10, 120) returns true and one at (100, 120) returns false. The
	 * comparisons are strict, so a touch exactly on the border counts as outside.
	 */
	private boolean isHideInput(View v, MotionEvent ev) {
		if ((v != null) && (v instanceof EditText)) {
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
					+ v.getWidth();
			if (ev.getX() > left && ev.getX() < right && ev.getY() > top
					&& ev.getY() < bottom) {
				// 点击EditText区域
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	private void HideSoftInput(IBinder token) {
		// A null token is skipped, because the system service is then never fetched.
		if (token != null) {
			InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(token,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	private CBroadcastReceiver cBroadcastReceiver_create = new CBroadcastReceiver();

	/**
	 * These char constants act as message what codes 300 and 301 and are widened to int when
	 * matched in the switch.
	 */
	private final char MSG_ID_Show_Success_Create = 300;
	private final char MSG_ID_Show_Fail_Create = 301;

	class MyTextOnFocusChangeListener_name implements
			OnFocusChangeListener {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
		}
	}

	class MyTextOnFocusChangeListener_info implements
			OnFocusChangeListener {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
		}
	}

	@Override
	public void onClick(View v) {
		// Returns early whenever AppUtils.isDoubleClick reports true, so none of the branches
		// below runs for that tap.
		if (AppUtils.isDoubleClick()) {
			return;
		}
		switch (v.getId()) {
		case R.id.iv_photo_buy:
			changeType(true);
			payerCode = RewardType.Buy.getKey();
			break;
		case R.id.iv_photo_sell:
			changeType(false);
			payerCode = RewardType.Sell.getKey();
			break;
		case R.id.commit_layout:
		case R.id.commit_button:
			getCreate();
			break;
		default:
			break;
		}
	}

	/**
	 * Re-reads both payers on each call. It shows the active icon for the chosen type and the
	 * plain icon for the other one. When a URL is empty the matching ImageView keeps whatever
	 * image it had.
	 */
	private void changeType(boolean isBuy) {
		PayerBean payerBuy = UserInfoFormatter.getPayer(mContext,
				RewardType.Buy.getKey());
		PayerBean payerSell = UserInfoFormatter.getPayer(mContext,
				RewardType.Sell.getKey());
		if (isBuy) {
			payerCode = RewardType.Buy.getKey();
			if (StringUtils.isNotEmpty(payerBuy.getIconActiveUrl())) {
				ImageLoader.getInstance().displayImage(payerBuy.getIconActiveUrl(),
						iv_photo_buy, AppUtils.getDefaultImageOptions());
			}
			if (StringUtils.isNotEmpty(payerSell.getIconUrl())) {
				ImageLoader.getInstance().displayImage(payerSell.getIconUrl(), iv_photo_sell,
						AppUtils.getDefaultImageOptions());
			}
		} else {
			payerCode = RewardType.Sell.getKey();
			if (StringUtils.isNotEmpty(payerSell.getIconActiveUrl())) {
				ImageLoader.getInstance().displayImage(payerSell.getIconActiveUrl(),
						iv_photo_sell, AppUtils.getDefaultImageOptions());
			}
			if (StringUtils.isNotEmpty(payerBuy.getIconUrl())) {
				ImageLoader.getInstance().displayImage(payerBuy.getIconUrl(), iv_photo_buy,
						AppUtils.getDefaultImageOptions());
			}
		}

	}

	private void getCreate() {
		// Only ASCII spaces are removed, so "my channel" is sent as "mychannel", and a name made
		// only of spaces counts as empty. The name is checked before the introduction, so only one
		// toast appears.
		name = ed_name.getText().toString().replace(" ", "");
		intro = ed_content.getText().toString().replace(" ", "");
		if (StringUtils.isNotEmpty(name)) {
			if (StringUtils.isNotEmpty(intro)) {
				// The dialog stays up until handleBaseMessage receives the broadcast result.
				loadProgressDialog("正在创建");
				String actionCode = ActionCode.HM_ACTION_PindaoCreate.getCode();
				PindaoApi api = new PindaoApi(mContext);
				api.requestPindaoCreate(actionCode, name, intro, categoryCode,
						payerCode);
			} else {
				mToast.show(mContext.getString(R.string.hm_create_pindao_info_null));
			}
		} else {
			mToast.show(mContext.getString(R.string.hm_create_pindao_name_null));
		}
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

	private class okBtmListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface arg0, int arg1) {
		}
	}

	private class cancelBtnListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface arg0, int arg1) {
		}
	}

}
