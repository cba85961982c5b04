/*
 * Lists the services of one channel and hosts a composer for publishing a new service with a
 * title, a picture, a dictated voice note, a fee and a time. Each request is sent with an action
 * code that initBroadcastReceiver registers first. The reply comes back through handleCBroadcast,
 * which parses it, sets a msg.what and posts a Message to mBaseHandler. handleBaseMessage then
 * switches on that code to update the list or the composer. Publishing runs in order: dictation
 * fills string_intro_temp, the voice file is uploaded, and setList_newVoice calls getServerPub
 * with the returned audio URL. Limits for the fee and time seek bars come from the channel
 * category's configuration in setSeekBar.
 */
package com.zenvetro.hm.activity.service;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenvetro.common.activity.CBaseActivity;
import com.zenvetro.hm.activity.pindao.PdInfoPindaoActivity;
import com.zenvetro.hm.model.Pindao.PindaoHomeBO;
import com.zenvetro.hm.model.Pindao.PindaoTopicVO;
import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.Service.ServerTypeContentBO;
import com.zenvetro.hm.model.Service.ServiceHomeBO;
import com.zenvetro.hm.model.Service.ServiceHomeVO;
import com.zenvetro.hm.model.bean.CBaseUserAndServerBean;
import com.zenvetro.hm.model.bean.PayerBean;
import com.zenvetro.hm.model.bean.RecordVoiceBean;
import com.zenvetro.hm.model.bean.ServeCatesBean;
import com.zenvetro.hm.model.myself.PhotoBO;
import com.zenvetro.hm.widgets.CListView;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.misano.circle.V500.AppConfig;
import com.misano.circle.V500.AppUtils;
import com.misano.circle.V500.ActionCode;
import com.misano.circle.V500.ApiUrl;
import com.misano.circle.V500.BitmapUtilsFactory;
import com.misano.circle.V500.ChargeMode;
import com.misano.circle.V500.ContinueAction;
import com.misano.circle.V500.CountFilter;
import com.misano.circle.V500.DefaultValues;
import com.misano.circle.V500.FilterState;
import com.misano.circle.V500.FlagType;
import com.misano.circle.V500.GenderFilter;
import com.misano.circle.V500.HomeTab;
import com.misano.circle.V500.ImageSource;
import com.misano.circle.V500.IntentKey;
import com.misano.circle.V500.PageCode;
import com.misano.circle.V500.PhotoPickHelper;
import com.misano.circle.V500.PindaoApi;
import com.misano.circle.V500.PindaoApi2;
import com.misano.circle.V500.PreferenceUtils;
import com.misano.circle.V500.ResultCode;
import com.misano.circle.V500.RewardType;
import com.misano.circle.V500.ServerEnv;
import com.misano.circle.V500.ServiceApi2;
import com.misano.circle.V500.ServiceHomeAdapter;
import com.misano.circle.V500.ServiceListRequest;
import com.misano.circle.V500.ServiceMessageRequest;
import com.misano.circle.V500.ServicePublishApi;
import com.misano.circle.V500.ShareChannel;
import com.misano.circle.V500.ShareManager;
import com.misano.circle.V500.SpeechInitListener;
import com.misano.circle.V500.SpeechResultParser;
import com.misano.circle.V500.StringUtils;
import com.misano.circle.V500.ToastVoicePlayer;
import com.misano.circle.V500.UnitLabel;
import com.misano.circle.V500.UserInfoFormatter;
import com.misano.circle.V500.ValidCodeApi;
import com.misano.circle.V500.ViewTransitionUtil;
import com.misano.circle.V500.WavWriter;
import com.misano.yuanquan.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HmServiceActivity extends CBaseActivity implements OnClickListener, CListView.HeaderTitleScreen {
	/**
	 * Message codes carried in msg.what. handleCBroadcast picks a success or failure code for each
	 * request type and handleBaseMessage switches on it, so every value here must stay distinct
	 * from the others.
	 */
	private final char MSG_ID_Show_Success = 201;// 成功
	private final char MSG_ID_Show_Fail = 200;// 失败
	private final char MSG_ID_Show_Loadmore_Success = 301;// 加载
	private final char MSG_ID_Show_Loadmore_Fail = 300;
	private final char MSG_ID_Show_Refresh_Success = 401;// 刷新
	private final char MSG_ID_Show_Refresh_Fail = 400;
	private final char MSG_ID_Show_Praise_Success = 602;// 赞
	private final char MSG_ID_Show_Praise_Fail = 603;
	private final char MSG_ID_Show_Service_Pub_Success = 502;// 服务发布
	private final char MSG_ID_Show_Service_Pub_Fail = 503;
	private final char MSG_ID_PindaoInfo_Success = 504;// 频道信息
	private final char MSG_ID_PindaoInfo_Fail = 505;
	/**
	 * Paging cursor taken from page.getNtof() after each list reply and sent only by
	 * getList_loadmore. When it equals ContinueAction.Stop the load-more footer is removed.
	 */
	private int offset = FlagType.Default.getValue();
	/**
	 * Latest-time marker from the first-page and refresh replies. Refresh and load-more send it
	 * back, while getList always sends an empty string.
	 */
	private String latest_time = "";
	private final char MSG_ID_Sex_Type = 334;
	private final char MSG_ID_Age_Type = 335;
	private final char MSG_ID_ServerType_Type = 336;
	private boolean isLoad = true;
	/**
	 * True when the channel's payer code maps to RewardType.Buy. Together with isOnce it makes
	 * Submit_Pub show a confirmation dialog before publishing.
	 */
	private boolean isBuy = false;
	/**
	 * Set by setSeekBar when the category's fee rule equals ChargeMode.Once.
	 */
	private boolean isOnce = false;
	/**
	 * Channel id used by every list, praise-target and publish request. It is replaced from the
	 * topicId extra or from pindaoBO3.getId() in initView.
	 */
	String topicId = "1";
	/**
	 * Row index saved by getPraise, because the praise reply that reaches handleBaseMessage
	 * carries no index; setPraise reads this field. Only one index is held at a time.
	 */
	private int position = 1;

	private ServiceHomeAdapter adapter;
	private LinearLayout haoduo_loading_view;
	private LinearLayout haoduo_no_data_view;
	private LinearLayout haoduo_no_net_view;
	CListView home_server_lv2;

	/**
	 * Mirror of the adapter's rows in the same order, which setPraise indexes by position. setList
	 * and setList_Refresh clear and refill it, and setList_Loadmore appends to it, following the
	 * adapter each time.
	 */
	List<ServiceHomeBO> serviceBos = new ArrayList<ServiceHomeBO>();

	/**
	 * Dictation fragments keyed by the "sn" field of each result. Insertion order is kept, so
	 * printResult joins fragments in arrival order, and a repeated sn replaces its text in place.
	 * gotoDictate clears it before each recording.
	 */
	private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();
	private EditText ed_content;
	private RelativeLayout sex_all_layout, buy_layout;
	private RelativeLayout sex_n_layout, sell_layout;
	private RelativeLayout sex_v_layout, payer_all_layout;

	private ImageView sex_n_img, buy_img;
	private ImageView sex_v_img, sell_img;
	private ImageView sex_all_bottom_img, buy_bottom_img;
	private ImageView sex_n_bottom_img, sell_bottom_img;
	private ImageView sex_v_bottom_img, payer_all_bottom_img;
	LinearLayout ll_all_top;
	private LinearLayout ll_hid_view;

	TextView tv_service_send;
	private LinearLayout ll_service_bottom;
	private ImageView iv_pic_chose;
	ImageView iv_listen;
	private LinearLayout Layout_record;
	LinearLayout Layout_listen;

	private TextView buy, sex_all, sex_v, sex_n, payer_all, sell;
	private ImageView iv_hid_view;
	View headerView;
	private LayoutInflater layoutInflater;

	/**
	 * Created in initView with a SpeechInitListener, and cancelled and destroyed in onDestroy.
	 */
	private SpeechRecognizer mIat;
	/**
	 * Dialog that gotoDictate shows. Its results go to recognizerDialogListener.
	 */
	private RecognizerDialog mIatDialog;
	private final char MSG_ID_Show_Success_FinishVoice = 900;
	private final char MSG_ID_Show_Fail_FinishVoice = 902;
	private final char MSG_ID_Show_Success_FinishPhoto = 901;

	/**
	 * Playback listener for the local recording, built in printResult and attached to
	 * Layout_listen.
	 */
	private ToastVoicePlayer flyVoicePlayLocalClickListener;

	// 发布时的 标题、图片、语音信息的UIL 保存
	String string_title;
	/**
	 * Text joined from the current recording's fragments. printResult sets it; clearAfterSuc and
	 * the recognizer error reset it to null.
	 */
	String string_intro_temp;
	/**
	 * Copy of string_intro_temp taken by getServerPub. When the two still match, Submit_Pub reuses
	 * string_voice instead of uploading the voice again. Both start as null, so the first publish
	 * always uploads.
	 */
	String string_intro_finish;
	/**
	 * Picture URL from the upload reply, set in setList_newphoto. Submit_Pub requires it.
	 */
	String string_pic;
	/**
	 * Audio URL returned by the voice upload and sent as the voice field of the publish request.
	 */
	String string_voice;
	/**
	 * Fee chosen on the bar, equal to progress × xbInterval truncated to int, written by
	 * mSeekChangexin.
	 */
	int string_fee;
	/**
	 * Service time in the category's unit. mSeekChangetime writes it only while ll_time_view is
	 * visible; otherwise setSeekBar fixes it.
	 */
	int string_time;
	/**
	 * Raw limits from the category config (maxXin, maxTime, minXin, minTime). The *Temp fields
	 * hold the same minimums converted into seek-bar steps.
	 */
	private int maxXin = 1;// 默认心豆最大值
	private int maxTime = 1;// 默认时间最大值
	private int minXin = 1;// 默认心豆最小值
	/**
	 * Minimum fee in bar steps, rounded up. Example: minXb 25 with interval 10 gives 25 % 10 = 5,
	 * so (int)(2.5 + 1) = 3 steps. Both listeners snap the progress back up to their minimum.
	 */
	int minXinTemp = 1;// 默认心豆最小值
	private int minTime = 1;// 默认时间最小值
	int minTimeTemp = 1;// 默认时间最小值
	/**
	 * Unit label added to the time text. setSeekBar sets it to null when the category has no unit,
	 * and then mSeekChangetime writes no time text.
	 */
	String uitString = "分钟";// 默认时间单位
	LinearLayout ll_time_view;
	private TextView tv_min;
	private TextView tv_max;
	private TextView tv_max_time;
	private TextView tv_min_time;
	TextView tv_xin_title;
	TextView tv_time_title;
	SeekBar seek_bar_xin;
	private SeekBar seek_bar_time;
	private PindaoHomeBO pindaoBO3;
	/**
	 * Fee rule code compared with ChargeMode.Once and ChargeMode.Instant in setSeekBar.
	 */
	private String feeRule;// 收费规则
	/**
	 * True when the activity was opened with a topicId extra. The channel then has to be fetched
	 * before setSeekBar and getList can run.
	 */
	private boolean isTopic = false;
	// 心豆的增加 减少 步长
	float xbInterval;
	/**
	 * Number of fee steps, which is the bar maximum: maxXin divided by xbInterval, rounded up. The
	 * time pair below is derived the same way. A zero interval leaves the value unset, and the +/-
	 * buttons do nothing.
	 */
	float xbIntervalTemp;
	float timeInterval;
	float timeIntervalTemp;
	Camera mCamera;
	/**
	 * Set once the user drags the bar or taps its +/- labels. Submit_Pub refuses to publish until
	 * both are true; setSeekBar presets isTouchTime when the time bar is hidden.
	 */
	boolean isTouchXin = false, isTouchTime = false;

	/**
	 * 服务发布成功回调
	 */
	public void clearAfterSuc() {
		PreferenceUtils.put(mContext, "CKey_pindao_reload", true);

		ed_content.setText("");
		string_pic = null;
		if (iv_pic_chose != null) {
			iv_pic_chose.setImageResource(R.drawable.hm_service_pic_send);
		}
		getList();
		hidView();
		// 音频清除
		string_voice = null;
		string_intro_temp = null;
		// Deleting the recording means the next publish needs a new dictation, because upVoice
		// uploads only an existing file.
		if (AppUtils.isVoiceFileExists(mContext)) {
			AppUtils.deleteVoiceFile(mContext);
		}

		iv_listen.setImageResource(R.drawable.hm_record_voice_default_gray);
		Layout_listen.setVisibility(View.VISIBLE);
		Layout_listen.setBackgroundResource(R.drawable.hm_edittext_round_com_grad_15);
		Layout_listen.setEnabled(false);
	}

	/**
	 * Uploads the local recording. The upload reply reaches setList_newVoice, which sends the
	 * publish request. With no file nothing is sent, so the publish silently does not happen.
	 */
	public void upVoice() {
		if (AppUtils.isVoiceFileExists(mContext)) {
			uploadMethodVoice(AppUtils.getVoiceRecordDir(mContext));
		}
	}

	/**
	 * 显示心豆和时间选择条
	 */
	public void setSeekBar() {
		if (StringUtils.isNotEmpty(String.valueOf(pindaoBO3.getCategory().getCode()))) {
			ServeCatesBean seBean = UserInfoFormatter.getServeCate(mContext, String.valueOf(pindaoBO3.getCategory().getCode()));
			if (seBean != null) {
				if (StringUtils.isNotEmpty(String.valueOf(seBean.getMaxXb()))) {
					tv_max.setText(String.valueOf(seBean.getMaxXb()));
					maxXin = seBean.getMaxXb();
				} else {
					tv_max.setText("");
				}
				if (StringUtils.isNotEmpty(String.valueOf(seBean.getXbInterval()))) {
					xbInterval = seBean.getXbInterval();
					if (xbInterval != 0.0F) {// 不能等于0
						// Rounds up so the top step reaches the maximum. Example: maxXb 100 with
						// interval 30 gives 100 % 30 = 10, so (int)(3.33 + 1) = 4 steps. The last
						// step then shows 4 × 30 = 120.
						if (maxXin % xbInterval == 0) {
							xbIntervalTemp = (int) (((float) maxXin) / xbInterval);
						} else {
							xbIntervalTemp = (int) ((((float) maxXin) / xbInterval) + 1);
							System.out.println("");
						}
					}
					// The max is set in steps, so a bar of 4 steps can only take the progress
					// values 0 to 4.
					seek_bar_xin.setMax((int) xbIntervalTemp);
				}

				if (StringUtils.isNotEmpty(String.valueOf(seBean.getMinXb()))) {
					minXin = seBean.getMinXb();
					if (xbInterval != 0.0F) {// 不能等于0
						if (minXin % xbInterval == 0) {
							minXinTemp = (int) (((float) minXin) / xbInterval);
						} else {
							minXinTemp = (int) ((((float) minXin) / xbInterval) + 1);

							System.out.println("");
						}
					}
					// A progress change here fires mSeekChangexin, which writes string_fee and the
					// label for the minimum fee before any touch. isTouchXin still blocks
					// publishing until the user interacts.
					seek_bar_xin.setProgress(minXinTemp);
				}
				if (StringUtils.isNotEmpty(String.valueOf(seBean.getMaxTime()))) {
					tv_max_time.setText(String.valueOf(seBean.getMaxTime()));
					maxTime = seBean.getMaxTime();
					// Raw maximum in units. It is replaced by the step count below whenever the
					// category gives a time interval.
					seek_bar_time.setMax(maxTime);
				} else {
					tv_max_time.setText("");
				}

				if (StringUtils.isNotEmpty(String.valueOf(seBean.getTimeInterval()))) {
					timeInterval = seBean.getTimeInterval();
					if (timeInterval != 0.0F) {// 不能等于0
						if (maxTime % timeInterval == 0) {
							timeIntervalTemp = (int) (((float) maxTime) / timeInterval);
						} else {
							timeIntervalTemp = (int) ((((float) maxTime) / timeInterval) + 1);
							System.out.println("");
						}
					}
					seek_bar_time.setMax((int) timeIntervalTemp);
				}
				if (StringUtils.isNotEmpty(String.valueOf(seBean.getMinTime()))) {
					// 除以步长
					minTime = seBean.getMinTime();
					if (timeInterval != 0.0F) {// 不能等于0
						if (minTime % timeInterval == 0) {
							minTimeTemp = (int) (((float) minTime) / timeInterval);
						} else {
							minTimeTemp = (int) ((((float) minTime) / timeInterval) + 1);
							System.out.println("");
						}
					}
					// Fires mSeekChangetime for the minimum, which writes string_time only while
					// ll_time_view is visible.
					seek_bar_time.setProgress(minTimeTemp);
				}

				if (seBean.getFeeRule() != null && StringUtils.isNotEmpty(seBean.getFeeRule().getCode())) {
					feeRule = seBean.getFeeRule().getCode();
				}
				if (StringUtils.isNotEmpty(seBean.getFeeTimeUnit())) {
					// Only "m" and "h" change the label. Any other non-empty unit keeps the
					// previous value, which starts as minutes.
					if ("m".equals(seBean.getFeeTimeUnit())) {
						uitString = "分钟";
					}
					if ("h".equals(seBean.getFeeTimeUnit())) {
						uitString = "小时";
					}
				} else {
					uitString = null;
				}

				if (ChargeMode.Once.getValue().equals(feeRule)) {
					isOnce = true;// 一次性内容
				} else {
					isOnce = false;
				}

				// For instant charging, or when both time limits are 0, the time bar is hidden,
				// string_time is fixed, and isTouchTime is preset so that Submit_Pub's time check
				// passes.
				if (ChargeMode.Instant.getValue().equals(feeRule)) {// 即时的，不显示时间
					string_time = minTime;
					ll_time_view.setVisibility(View.GONE);
					isTouchTime = true;
				} else {
					// 做一下兼容 ，都等于0
					if (minTime == 0 && maxTime == 0) {
						string_time = 0;
						ll_time_view.setVisibility(View.GONE);
						isTouchTime = true;// 没有限制时间 直接用户不做选择
					}
				}
			}
		}
	}

	/**
	 * 显示标题：
	 */
	private void setTitleView() {
		List<ServerTypeContentBO> boList = UserInfoFormatter.getServeContents(mContext);
		if (boList != null && !boList.isEmpty()) {
			String labelTemp = (String) PreferenceUtils.get(mContext, "home_user_select_all_label", FilterState.Have_ALL.getLabel());
			int tempCode = (Integer) PreferenceUtils.get(mContext, "home_user_select_servertype1_code", CountFilter.ALL.getValue());
			headerView = findViewById(R.id.hm_item_home_sx_firstserver_type);
			changeTextColorServer(headerView);

			TextView tv0_ALL = (TextView) headerView.findViewById(R.id.all);
			all = (TextView) headerView.findViewById(R.id.all);
			all.setText(labelTemp);
			if (tempCode == CountFilter.ALL.getValue() || tempCode == CountFilter.ALL_inline.getValue()) {
				tv0_ALL.setTextColor(mContext.getResources().getColor(R.color.hm_tab_title_text_color_focus));
			}
			tv0_ALL.setVisibility(View.VISIBLE);
			tv0_ALL.setOnClickListener(new myALL_OnClickListener(headerView));

			int count = boList.size();
			for (int i = 0; i < count; i++) {
				View myView = AppUtils.findViewByIdName(mContext, "server_line" + i, headerView);
				TextView tv = (TextView) AppUtils.findViewByIdName(mContext, "server" + i, headerView);
				ServerTypeContentBO currentBO = boList.get(i);
				if (currentBO != null) {
					myView.setVisibility(View.VISIBLE);
					tv.setText(currentBO.getLabel());
					tv.setVisibility(View.VISIBLE);
					tv.setOnClickListener(new myOnClickListener(currentBO, headerView));
					if (tempCode == currentBO.getCode()) {
						tv.setTextColor(mContext.getResources().getColor(R.color.hm_tab_title_text_color_focus));
					}
				}
			}
		} else {
			View rootView = findViewById(R.id.hm_item_home_sx_firstserver_type);
			rootView.setVisibility(View.GONE);
		}
	}

	/**
	 * Resets the "all" label and server0 to server4 to the unselected colour, so the click
	 * handlers can then highlight just the tapped label. All six views must exist in rootView.
	 */
	final void changeTextColorServer(View rootView) {
		if (rootView != null) {
			TextView tv0 = (TextView) rootView.findViewById(R.id.all);
			TextView tv1 = (TextView) rootView.findViewById(R.id.server0);
			TextView tv2 = (TextView) rootView.findViewById(R.id.server1);
			TextView tv3 = (TextView) rootView.findViewById(R.id.server2);
			TextView tv4 = (TextView) rootView.findViewById(R.id.server3);
			TextView tv5 = (TextView) rootView.findViewById(R.id.server4);

			tv0.setTextColor(mContext.getResources().getColor(R.color.hm_tab_title_text_color));
			tv1.setTextColor(mContext.getResources().getColor(R.color.hm_tab_title_text_color));
			tv2.setTextColor(mContext.getResources().getColor(R.color.hm_tab_title_text_color));
			tv3.setTextColor(mContext.getResources().getColor(R.color.hm_tab_title_text_color));
			tv4.setTextColor(mContext.getResources().getColor(R.color.hm_tab_title_text_color));
			tv5.setTextColor(mContext.getResources().getColor(R.color.hm_tab_title_text_color));
		}
	}

	TextView all;

	private void changeALLColor() {
		changeTextColorServer(headerView);
		all.setText(getString(R.string.hm_home_top_right_sx_have));
		all.setTextColor(mContext.getResources().getColor(R.color.hm_tab_title_text_color_focus));
	}

	private void changeALLColor_ResetALL() {
		changeTextColorServer(headerView);
		all.setText(getString(R.string.hms_all));
		all.setTextColor(mContext.getResources().getColor(R.color.hm_tab_title_text_color_focus));
	}

	public static Boolean mCurrentOrientation;// 当前屏幕朝向
	private OrientationEventListener mOrEventListener;

	// 开启方向监听
	private final void startOrientationChangeListener() {
		mOrEventListener = new OrientationEventListener(HmServiceActivity.this) {
			@Override
			public void onOrientationChanged(int rotation) {

				if (((rotation >= 0) && (rotation <= 45)) || (rotation >= 315) || ((rotation >= 135) && (rotation <= 225))) {
					mCurrentOrientation = true;// 竖屏
					AppUtils.logByLevel("taggg", "i", "竖屏");
				} else if (((rotation > 45) && (rotation < 135)) || ((rotation > 225) && (rotation < 315))) {
					mCurrentOrientation = false;
					AppUtils.logByLevel("taggg", "i", "横屏");
				}
			}
		};
		mOrEventListener.enable();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		AppUtils.logByLevel("aggg", "i", "启动onConfigurationChanged");
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		AppUtils.logByLevel("aggg", "i", "保存了onSaveInstanceState");
		// 先取消注册再注册一遍
		unregisterCBroadcast2(cBroadcastReceiver_service);
		unregisterCBroadcast2(cBroadcastReceiver_picCut);
		unregisterCBroadcast2(thisBroadcastReceiver_ShareSuccess);
		initBroadcastReceiver2(cBroadcastReceiver_service, ActionCode.HM_ACTION_Server_pub.getCode());
		initBroadcastReceiver2(cBroadcastReceiver_picCut, ActionCode.HM_ACTION_PicCutFinish_Pic_Bigpic_Server.getCode());
		initBroadcastReceiver2(thisBroadcastReceiver_ShareSuccess, ActionCode.HM_ACTION_ShareWXSuccess.getCode());
	}

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		AppConfig.getInstance().exitPointActivity(HmServiceActivity.class.getName());
		AppConfig.getInstance().addActivity(this);
		setContentView(R.layout.hm_activity_service);
		initBroadcastReceiver2(cBroadcastReceiver_service, ActionCode.HM_ACTION_Server_pub.getCode());
		initBroadcastReceiver2(cBroadcastReceiver_picCut, ActionCode.HM_ACTION_PicCutFinish_Pic_Bigpic_Server.getCode());
		initBroadcastReceiver2(thisBroadcastReceiver_ShareSuccess, ActionCode.HM_ACTION_ShareWXSuccess.getCode());
		// Clears both image memory caches before the list starts loading images. onStop clears
		// them again.
		ImageLoader.getInstance().clearMemoryCache();
		BitmapUtilsFactory.getDefault(mContext).clearMemoryCache();
		initView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		AppUtils.logByLevel("onDestroy", "i", "onDestroy -------");
		if (adapter != null) {
			adapter.recycle();
		}
		if (mIat != null) {
			mIat.cancel();
			mIat.destroy();
		}
		isLoad = true;
		// 清除播放
		if (ToastVoicePlayer.currentPlayer != null) {
			ToastVoicePlayer.currentPlayer.stop();
			ToastVoicePlayer.currentPlayer.setDestroy(true);
			ToastVoicePlayer.currentPlayer = null;
		}

		if (AppUtils.isVoiceFileExists(mContext)) {
			AppUtils.deleteVoiceFile(mContext);
		}
		unregisterCBroadcast2(cBroadcastReceiver_service);
		unregisterCBroadcast2(cBroadcastReceiver_picCut);
		unregisterCBroadcast2(thisBroadcastReceiver_ShareSuccess);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (AppUtils.isVoiceFileExists(mContext)) {
				AppUtils.deleteVoiceFile(mContext);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
		ImageLoader.getInstance().clearMemoryCache();
		BitmapUtilsFactory.getDefault(mContext).clearMemoryCache();
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		initTitleNavBar();
		showRightNavBtn(R.drawable.hm_btn_pindaoinfo_select);
		showLeftNavBtn(R.drawable.hm_d_title_back_selecter);
		layoutInflater = LayoutInflater.from(mContext);
		haoduo_loading_view = (LinearLayout) findViewById(R.id.haoduo_loading_view);
		haoduo_no_data_view = (LinearLayout) findViewById(R.id.haoduo_no_data_view);
		haoduo_no_net_view = (LinearLayout) findViewById(R.id.haoduo_no_net_view);
		ll_service_bottom = (LinearLayout) findViewById(R.id.ll_service_bottom);// 新加底部菜单
		ll_hid_view = (LinearLayout) findViewById(R.id.ll_hid_view);
		ll_hid_view.setOnClickListener(this);
		Layout_record = (LinearLayout) findViewById(R.id.Layout_record);
		iv_listen = (ImageView) findViewById(R.id.iv_listen);
		Layout_listen = (LinearLayout) findViewById(R.id.Layout_listen);
		Layout_listen.setEnabled(false);// 一开始不可点击 只有录完音之后才会出现
		tv_service_send = (TextView) findViewById(R.id.tv_service_send);
		iv_pic_chose = (ImageView) findViewById(R.id.iv_pic_chose);
		tv_service_send.setBackgroundResource(R.drawable.hm_service_sure_round_gray);
		ll_all_top = (LinearLayout) findViewById(R.id.ll_all_top);
		iv_hid_view = (ImageView) findViewById(R.id.iv_hid_view);
		iv_hid_view.setOnClickListener(this);

		// 时间和心豆 设置点XBar
		tv_max = (TextView) findViewById(R.id.tv_max);
		tv_min = (TextView) findViewById(R.id.tv_min);
		tv_xin_title = (TextView) findViewById(R.id.tv_xin_title);
		seek_bar_time = (SeekBar) findViewById(R.id.seek_bar_time);
		seek_bar_xin = (SeekBar) findViewById(R.id.seek_bar_xin);
		seek_bar_time.setOnSeekBarChangeListener(mSeekChangetime);
		seek_bar_xin.setOnSeekBarChangeListener(mSeekChangexin);
		// 语音部分
		ll_time_view = (LinearLayout) findViewById(R.id.ll_time_view);
		ed_content = (EditText) findViewById(R.id.ed_content);
		ed_content.addTextChangedListener(new editTextWatcher());
		tv_max_time = (TextView) findViewById(R.id.tv_max_time);
		tv_min_time = (TextView) findViewById(R.id.tv_min_time);
		tv_time_title = (TextView) findViewById(R.id.tv_time_title);
		iv_pic_chose.setOnClickListener(this);
		tv_service_send.setOnClickListener(this);
		ll_all_top.setOnClickListener(this);
		ll_service_bottom.setOnClickListener(this);
		Layout_record.setOnClickListener(this);
		Layout_listen.setOnClickListener(this);
		// The send button stays disabled until editTextWatcher sees text.
		tv_service_send.setClickable(false);
		tv_service_send.setFocusable(false);
		tv_min.setOnClickListener(this);// 点
		tv_max.setOnClickListener(this);// 点
		tv_min_time.setOnClickListener(this);// 点
		tv_max_time.setOnClickListener(this);// 点

		// 语音听写
		SpeechInitListener listener = new SpeechInitListener(mContext, mToast);
		mIat = SpeechRecognizer.createRecognizer(HmServiceActivity.this, listener);// mIat
																					// 为一个SpeechRecognizer对象
		listener.setmIat(mIat);
		mIatDialog = new RecognizerDialog(HmServiceActivity.this, listener);

		home_server_lv2 = (CListView) findViewById(R.id.home_server_lv2);
		home_server_lv2.setHSFragmentActivity(this);
		// Topic path: only the id is known. getPindaoInfo fetches the channel, and setInfo later
		// runs setSeekBar and getList.
		if (getIntent().hasExtra(IntentKey.topicId.getKey())) {
			topicId = getIntent().getExtras().getString(IntentKey.topicId.getKey());
			isTopic = true;
			getPindaoInfo();
		}
		if (getIntent().hasExtra(IntentKey.pindaoBO3.getKey())) {
			pindaoBO3 = (PindaoHomeBO) getIntent().getSerializableExtra(IntentKey.pindaoBO3.getKey());
			topicId = pindaoBO3.getId();
			// Maps the channel's payer code to a PayerBean. isBuy is true only when that bean's
			// code equals RewardType.Buy, and a missing bean leaves isBuy unchanged.
			String payer = pindaoBO3.getPayer().getCode();
			if (StringUtils.isNotEmpty(payer)) {
				PayerBean bean = UserInfoFormatter.getPayer(mContext, payer);
				if (bean != null) {
					if (RewardType.Buy.getKey().equals(bean.getCode())) {
						isBuy = true;
					} else {
						isBuy = false;
					}
				}
			}
		}

		// When isTopic is false the title is read from pindaoBO3, so that path expects the
		// pindaoBO3 extra.
		if (!isTopic && StringUtils.isNotEmpty(pindaoBO3.getName())) {
			mTitleTextView.setText(pindaoBO3.getName());
		} else {
			mTitleTextView.setText(getString(R.string.hm_tab_home_text));
		}

		// When the double-click guard rejects a pull, onRefreshComplete is still called, so the
		// pull header does not stay in its refreshing state.
		home_server_lv2.setCOnRefreshListener(new CListView.OnRefreshListener() {
			public void onRefresh() {
				// 下拉刷新
				if (!AppUtils.isDoubleClick()) {
					getList_refresh();
				} else {
					home_server_lv2.onRefreshComplete();
				}

			}
		});
		// Same guard for load-more. onLoadmoreComplete resets the footer when the request is
		// skipped.
		home_server_lv2.setCOnLoadmoreListener(new CListView.OnLoadmoreListener() {
			public void onLoadmore() {
				// 加载更多
				if (!AppUtils.isDoubleClick()) {
					getList_loadmore();
				} else {
					home_server_lv2.onLoadmoreComplete();
				}

			}
		});
		// The two flags follow xUtils' pauseOnScroll and pauseOnFling order, so bitmap loading
		// pauses only during flings. Scroll events are still passed on to home_server_lv2.
		home_server_lv2.setOnScrollListener(new PauseOnScrollListener(BitmapUtilsFactory.getDefault(mContext), false, true, home_server_lv2));
		// The adapter starts empty; setList fills it through refreshData once the first page
		// arrives.
		adapter = new ServiceHomeAdapter(HmServiceActivity.this, new ArrayList<ServiceHomeBO>());
		home_server_lv2.setAdapter(adapter);

		ed_content.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (ll_all_top.getVisibility() == View.GONE) {
					ll_all_top.setVisibility(View.VISIBLE);
				}
				// Returning false lets the EditText still take focus and place the cursor after
				// the composer is shown.
				return false;// 是否处理改事件，返回false是继续底层改件的分发
			}
		});
		// Direct path: pindaoBO3 is already known, so the bars and the first page can load at
		// once.
		if (!isTopic) {
			setSeekBar();
			getList();
		}
		hideInput();
	}

	/**
	 * 给服务表添加数据
	 */
	private void setList_newVoice(String voiceStr) {

		try {
			ResponseVO<RecordVoiceBean> resp = new ResponseVO<RecordVoiceBean>();
			resp = new ValidCodeApi(this).uploadVoiceResult(voiceStr);
			if (resp != null && resp.getData() != null) {
				if (StringUtils.isNotEmpty(resp.getData().getAudioUrl())) {
					AppUtils.exportVoiceFile(mContext, resp.getData().getAudioUrl());
					string_voice = resp.getData().getAudioUrl();
					getServerPub(topicId, string_title, string_pic, string_intro_temp, string_voice, String.valueOf(string_fee), String.valueOf(string_time));
					return;
				}
			}
			mToast.show("录音上传失败,请重新录音");
		} catch (Exception e) {
			// handleBaseMessage has already dismissed the dialog before calling this, so the
			// dismissal is repeated only on the exception path.
			dismissProgressDialog();
			mToast.show("录音上传失败,请重新录音");
		}
	}
	/**
	 * 处理图片上传结果
	 */
	private void setList_newphoto(String voiceStr) {

		try {
			ResponseVO<PhotoBO> resp = new ResponseVO<PhotoBO>();
			resp = new ValidCodeApi(this).uploadPhotoResult(voiceStr);
			if (resp != null && resp.getData() != null) {
				if (StringUtils.isNotEmpty(resp.getData().getPic())) {
					string_pic = resp.getData().getPic();
					ImageLoader.getInstance().displayImage(resp.getData().getPic(), iv_pic_chose, AppUtils.getRoundedOptionsPx(mContext, 3));
					return;
				}
			}
			mToast.show("图片上传失败！");
		} catch (Exception e) {
			mToast.show("图片上传失败！");
		}
	}

	/**
	 * 依结果刷新pull下拉
	 */
	private void setList_Refresh(ResponseVO<ServiceHomeVO> resp) {
		if (resp != null && resp.getData() != null) {
			if (resp.getData().getServes() != null && resp.getData().getServes().getList() != null) {
				adapter.removeAllObj();
				adapter.addNewsToEnd(resp.getData().getServes().getList());
				adapter.notifyDataSetChanged();
				serviceBos.clear();
				serviceBos.addAll(resp.getData().getServes().getList());
			}
			if (resp.getData().getServes() != null && resp.getData().getServes().getPage() != null) {
				offset = resp.getData().getServes().getPage().getNtof();
				latest_time = resp.getData().getServes().getPage().getLatestTime();
			}
			if (offset == ContinueAction.Stop.getValue()) {
				home_server_lv2.onLoadmoreRemoveFooterView();
			} else {
				home_server_lv2.onRefreshCompleteAddFooterView();
			}
		}

		home_server_lv2.onRefreshComplete();

	}

	/**
	 * 依结果刷新pull加载更多
	 */
	private void setList_Loadmore(ResponseVO<ServiceHomeVO> resp) {
		if (resp != null && resp.getData() != null) {
			if (resp.getData().getServes() != null && resp.getData().getServes().getList() != null) {
				adapter.addNewsToEnd(resp.getData().getServes().getList());
				adapter.notifyDataSetChanged();
				serviceBos.addAll(resp.getData().getServes().getList());
			}

			if (resp.getData().getServes() != null && resp.getData().getServes().getPage() != null) {
				offset = resp.getData().getServes().getPage().getNtof();
			}
			if (offset == ContinueAction.Stop.getValue()) {
				home_server_lv2.onLoadmoreRemoveFooterView();
			} else {
				home_server_lv2.onLoadmoreComplete();
			}
		} else {
			home_server_lv2.onLoadmoreComplete();
		}
	}

	/**
	 * 依结果刷新pull
	 */
	private void setInfo(ResponseVO<PindaoTopicVO> resp) {
		// 检查当前网络是否连接
		if (AppUtils.isNetworkConnected(mContext)) {
			// 有网络连接
			if (resp != null && resp.getData() != null && resp.getData().getTopic() != null) {
				pindaoBO3 = resp.getData().getTopic();

				if (pindaoBO3 != null) {
					String payer = pindaoBO3.getPayer().getCode();
					if (StringUtils.isNotEmpty(payer)) {
						PayerBean bean = UserInfoFormatter.getPayer(mContext, payer);
						if (bean != null) {
							if (RewardType.Buy.getKey().equals(bean.getCode())) {
								isBuy = true;
							} else {
								isBuy = false;
							}
						}
					}

				}
				if (pindaoBO3 != null && StringUtils.isNotEmpty(pindaoBO3.getName())) {
					mTitleTextView.setText(pindaoBO3.getName());
				} else {
					mTitleTextView.setText(getString(R.string.hm_tab_home_text));
				}
				setSeekBar();
				getList();
			} else {
				HmServiceActivity.this.finish();
			}
		} else {// 网络未连接
			// Offline: tapping the no-network view retries the channel request once a connection
			// exists; otherwise it opens network settings.
			haoduo_no_net_view.setVisibility(View.VISIBLE);
			haoduo_no_net_view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (AppUtils.isNetworkConnected(mContext)) {
						getPindaoInfo();
					} else {
						CStartActivity_Network_Setting(mContext);
					}
				}
			});
		}
	}

	/**
	 * 依结果刷新pull
	 */
	private void setList(ResponseVO<ServiceHomeVO> resp) {
		haoduo_loading_view.setVisibility(View.GONE);
		// 检查当前网络是否连接
		if (AppUtils.isNetworkConnected(mContext)) {
			// 有网络连接
			if (resp != null && resp.getData() != null) {
				if (resp.getData().getServes() != null) {
					serviceBos.clear();
					if (resp.getData().getServes().getList() != null) {
						serviceBos.addAll(resp.getData().getServes().getList());
						adapter.refreshData(resp.getData().getServes().getList());
						if (resp.getData().getServes().getList().size() <= 0) {
							haoduo_no_data_view.setVisibility(View.VISIBLE);
						} else {
							haoduo_no_data_view.setVisibility(View.GONE);
							haoduo_no_net_view.setVisibility(View.GONE);
						}
					} else {
						haoduo_no_data_view.setVisibility(View.VISIBLE);
						((TextView) findViewById(R.id.haoduo_nodata_info)).setText(getString(R.string.hm_no_service));
					}
					if (resp.getData().getServes().getPage() != null) {
						offset = resp.getData().getServes().getPage().getNtof();
						latest_time = resp.getData().getServes().getPage().getLatestTime();
					}
					if (offset == ContinueAction.Stop.getValue()) {
						home_server_lv2.onLoadmoreRemoveFooterView();
					}
				} else {
					haoduo_no_data_view.setVisibility(View.VISIBLE);
				}
			} else {
				List<ServiceHomeBO> nearBoList = new ArrayList<ServiceHomeBO>();
				adapter = new ServiceHomeAdapter(HmServiceActivity.this, nearBoList);
				home_server_lv2.setAdapter(adapter);
				((TextView) findViewById(R.id.haoduo_nodata_info)).setText(getString(R.string.hm_no_data));
				haoduo_no_data_view.setVisibility(View.VISIBLE);
				haoduo_no_data_view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						getList();
					}
				});
			}
		} else {// 网络未连接
			haoduo_no_net_view.setVisibility(View.VISIBLE);
			haoduo_no_net_view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (AppUtils.isNetworkConnected(mContext)) {
						getList();
					} else {
						CStartActivity_Network_Setting(mContext);
					}
				}
			});
		}
	}

	/**
	 * 获取列表
	 */
	final void getList() {
		haoduo_loading_view.setVisibility(View.VISIBLE);
		String action = ActionCode.HM_ACTION_HomeServer_List.getCode();
		initBroadcastReceiver(action);
		int defaultOffset = FlagType.Default.getValue();
		new ServiceListRequest(mContext).requestServiceList(action, topicId, defaultOffset, "");
	}

	/**
	 * 获取频道信息
	 */
	final void getPindaoInfo() {
		if (StringUtils.isNotEmpty(topicId)) {
			loadProgressDialog(getString(R.string.hm_SX_title));
			String action = ActionCode.HM_ACTION_PindaoInfo.getCode();
			initBroadcastReceiver(action);
			new PindaoApi(mContext).requestPindaoInfo(action, topicId);
		}
	}

	/**
	 * 获取点赞
	 */
	public void getPraise(ServiceHomeBO bo, int position) {
		this.position = position;
		String action = ActionCode.HM_ACTION_Service_praise.getCode();
		initBroadcastReceiver(action);
		new ServiceListRequest(mContext).requestServicePraise(action, bo.getId(), position);
	}

	/**
	 * Updates a praised row in place. The list index is position + 1 because one list row comes
	 * before the data rows. Example: position 3 with first visible 2 reuses child 2. The count is
	 * incremented locally in serviceBos, so a later rebind shows the same value.
	 */
	public void setPraise(int position) {
		int fs = home_server_lv2.getFirstVisiblePosition();
		View itemView = home_server_lv2.getChildAt((position + 1) - fs);
		View item = home_server_lv2.getAdapter().getView(position + 1, itemView, home_server_lv2);
		if (item != null) {
			TextView tv_zan = (TextView) item.findViewById(R.id.tv_zan);
			TextView tv_zan_icon = (TextView) item.findViewById(R.id.tv_zan_icon);
			ImageView iv_top = (ImageView) item.findViewById(R.id.pic);
			serviceBos.get(position).getReport().setPraiseNum(serviceBos.get(position).getReport().getPraiseNum() + 1);
			serviceBos.get(position).setPraise(true);
			tv_zan_icon.setBackgroundResource(R.drawable.hm_service_zan_select);
			tv_zan.setText(String.valueOf(serviceBos.get(position).getReport().getPraiseNum()));
			if (StringUtils.isNotEmpty(serviceBos.get(position).getPicUrl()))
				BitmapUtilsFactory.getDefault(mContext).display(iv_top, serviceBos.get(position).getPicUrl());
		}
	}

	/**
	 * 获取上拉加载更多
	 */
	final void getList_loadmore() {
		String action = ActionCode.HM_ACTION_HomeServer_List_Loadmore.getCode();
		initBroadcastReceiver(action);
		new ServiceListRequest(mContext).requestServiceList(action, topicId, offset, latest_time);
	}

	/**
	 * 获取下拉刷新
	 */
	final void getList_refresh() {
		String action = ActionCode.HM_ACTION_HomeServer_List_Refresh.getCode();
		initBroadcastReceiver(action);
		int defaultOffset = FlagType.Default.getValue();
		new ServiceListRequest(mContext).requestServiceList(action, topicId, defaultOffset, latest_time);
	}

	/**
	 * 提交审核 有 发布 取消
	 */
	final void getServerPub(String pTopicId, String title, String titlePic, String summary, String voice, String fee, String time) {
		string_intro_finish = string_intro_temp;
		loadProgressDialog(getString(R.string.hm_request_title));
		String action = ActionCode.HM_ACTION_Server_pub.getCode();
		Long uid_long = DefaultValues.Default.getValue();
		Long uid = (Long) PreferenceUtils.get(mContext, "user_use_uid", uid_long);// 获取发布者ID
		if (uid == null || uid.longValue() == DefaultValues.Default.getValue()) {
			dismissProgressDialog();
			mToast.show(getString(R.string.hm_login_userid_isnodata));
		} else {
			new ServiceMessageRequest(mContext).requestServerPub(action, pTopicId, title, titlePic, summary, voice, fee, time);
		}
	}

	/**
	 * 提交 设置保存
	 */
	private void Submit() {
		PreferenceUtils.put(mContext, "home_user_select_sex_code_confim", PreferenceUtils.get(mContext, "home_user_select_sex_code", GenderFilter.ALL.getKey()));
		PreferenceUtils.put(mContext, "home_user_select_sex_label_confim", PreferenceUtils.get(mContext, "home_user_select_sex_label", GenderFilter.ALL.getLabel()));
		PreferenceUtils.put(mContext, "home_user_select_payer_code_confim", PreferenceUtils.get(mContext, "home_user_select_payer_code", RewardType.ALL.getKey()));
		PreferenceUtils.put(mContext, "h_u_s_servertype2_code_newString_confim", PreferenceUtils.get(mContext, "home_user_select_servertype2_code_newString", CountFilter.ALL.getExtra()));
		PreferenceUtils.put(mContext, "home_user_select_servertype_code_iswho", HomeTab.HomeServer2SX.getValue());
		AppUtils.sendLocalBroadcast(mContext, ActionCode.HM_ACTION_Home_SX_Finish.getCode(), "");
	}

	@Override
	protected void HandleLeftNavBtn() {
		if (AppUtils.isVoiceFileExists(mContext)) {
			AppUtils.deleteVoiceFile(mContext);
		}
		HmServiceActivity.this.finish();
	}

	/**
	 * 选择频道
	 */
	@Override
	protected void HandleRightNavBtn() {
		Intent intent = new Intent(mContext, PdInfoPindaoActivity.class);
		if (pindaoBO3 != null) {
			intent.putExtra(IntentKey.topicId.getKey(), pindaoBO3.getId());
		}
		ViewTransitionUtil.startActivityWithAnim(mContext, intent, false);
	}

	/**
	 * Validates the composer in a fixed order (title, picture, dictated text, time, fee) and stops
	 * at the first failure with a toast. String.valueOf of an int is never empty, so the time and
	 * fee checks turn on isTouchTime and isTouchXin.
	 */
	public void Submit_Pub() {
		// 组装数据
		string_title = ed_content.getText().toString().trim();

		// 单独添加一个确认框
		if (!StringUtils.isNotEmpty(string_title)) {
			mToast.show("请输入标题");

		} else if (!StringUtils.isNotEmpty(string_pic)) {
			mToast.show("选择发布的图片");

		} else if (!StringUtils.isNotEmpty(string_intro_temp)) {
			mToast.show("请说一段话");

		} else if (!StringUtils.isNotEmpty(String.valueOf(string_time)) || !isTouchTime) {
			mToast.show("请选择服务时间");

		} else if (!StringUtils.isNotEmpty(String.valueOf(string_fee)) || !isTouchXin) {
			mToast.show("请选择" + UnitLabel.TaoxinMoney_xindou.getValue());

		} else if (isBuy && isOnce) {
			// 显示选择的多少心豆提示
			showDialog_online(mContext, null, String.valueOf(string_fee) + UnitLabel.TaoxinMoney_xindou.getValue());
		} else {
			// 先上传音频
			if (string_intro_temp.equals(string_intro_finish)) {
				getServerPub(topicId, string_title, string_pic, string_intro_temp, string_voice, String.valueOf(string_fee), String.valueOf(string_time));
			} else {
				upVoice();
			}
		}
	}

	final class myALL_OnClickListener implements OnClickListener {
		private View headerView;

		public myALL_OnClickListener(View rootView) {
			this.headerView = rootView;
		}

		@Override
		public void onClick(View v) {
			changeTextColorServer(headerView);
			((TextView) v).setTextColor(mContext.getResources().getColor(R.color.hm_tab_title_text_color_focus));

			// 保存按钮 记录选择值
			PreferenceUtils.put(mContext, "home_user_select_servertype1_code", Integer.valueOf(CountFilter.ALL_inline.getValue()));
			PreferenceUtils.put(mContext, "home_user_select_servertype1_label", CountFilter.ALL_inline.getLabel());

			PreferenceUtils.put(mContext, "home_user_select_servertype_code_iswho", HomeTab.HomeServer2SX.getValue());
			getList();// 服务请求数据 刷列表
		}
	}

	/**
	 * Enables the send button as soon as the untrimmed text is non-empty. A spaces-only title
	 * therefore enables it, and Submit_Pub's trimmed title check then rejects it.
	 */
	final class editTextWatcher implements TextWatcher {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (s.toString().length() > 0) {
				tv_service_send.setBackgroundResource(R.drawable.hm_service_sure_round_red);
				tv_service_send.setClickable(true);
				tv_service_send.setFocusable(true);
			} else {
				tv_service_send.setBackgroundResource(R.drawable.hm_service_sure_round_gray);
				tv_service_send.setClickable(false);
				tv_service_send.setFocusable(false);
			}
			if (ll_all_top.getVisibility() == View.GONE) {
				ll_all_top.setVisibility(View.VISIBLE);
			}
		}
	}

	final class myOnClickListener implements OnClickListener {
		private ServerTypeContentBO bean;
		private View headerView;

		public myOnClickListener(ServerTypeContentBO bean, View rootView) {
			this.bean = bean;
			this.headerView = rootView;
		}

		@Override
		public void onClick(View v) {
			changeTextColorServer(headerView);
			((TextView) v).setTextColor(mContext.getResources().getColor(R.color.hm_tab_title_text_color_focus));

			// 保存按钮 记录选择值
			PreferenceUtils.put(mContext, "home_user_select_servertype1_code", Integer.valueOf(bean.getCode()));
			PreferenceUtils.put(mContext, "home_user_select_servertype1_label", bean.getLabel());

			List<Integer> listTmp = new ArrayList<Integer>();
			List<ServerTypeContentBO> boList = bean.getSubContents();
			if (boList != null && !boList.isEmpty()) {
				for (ServerTypeContentBO bo : boList) {
					listTmp.add(bo.getCode());
				}
			}
			if (listTmp != null && !listTmp.isEmpty()) {
				String string = JSON.toJSONString(listTmp);
				PreferenceUtils.put(mContext, "h_u_s_servertype2_code_newString_confim_HOME", string);// 二级类型列表的JSON串

				PreferenceUtils.put(mContext, "home_user_select_servertype_code_iswho", HomeTab.HomeServer1SX.getValue());
				getList();// 服务请求数据 刷列表
			}
		}
	}

	@Override
	protected void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);
		Bundle bundle;
		dismissProgressDialog();
		switch (msg.what) {
		case MSG_ID_Show_Success:
			setList((ResponseVO<ServiceHomeVO>) msg.obj);
			break;
		case MSG_ID_PindaoInfo_Success:
			setInfo((ResponseVO<PindaoTopicVO>) msg.obj);
			break;
		case MSG_ID_PindaoInfo_Fail:// 频道信息
			mToast.show(msg.getData().getString("msg"));
			setInfo(null);
			break;
		// The reply body is not used; the row comes from the saved position field.
		case MSG_ID_Show_Praise_Success:// 赞成功，刷新UI
			ResponseVO<ServiceHomeBO> praise = (ResponseVO<ServiceHomeBO>) msg.obj;
			setPraise(position);
			break;
		case MSG_ID_Show_Praise_Fail:// 赞失败
			mToast.show(msg.getData().getString("msg"));
			break;
		case MSG_ID_Show_Fail:
			setList(null);
			break;
		case MSG_ID_ServerType_Type:// 服务类型
			bundle = msg.getData();
			String Servertype_Code = bundle.getString(IntentKey.Servertype_Code.getKey());
			String Servertype_Label = bundle.getString(IntentKey.Servertype_Label.getKey());
			PreferenceUtils.put(mContext, "home_user_select_servertype_code", Servertype_Code);
			PreferenceUtils.put(mContext, "home_user_select_servertype_label", Servertype_Label);
			break;
		case MSG_ID_Age_Type:// 年龄选择反馈
			bundle = msg.getData();
			String Age_Code = bundle.getString(IntentKey.Age_Code.getKey());
			String Age_Label = bundle.getString(IntentKey.Age_Label.getKey());
			PreferenceUtils.put(mContext, "home_user_select_age_code", Age_Code);
			PreferenceUtils.put(mContext, "home_user_select_age_label", Age_Label);
			break;
		case MSG_ID_Sex_Type:// 性别选择反馈
			bundle = msg.getData();
			PreferenceUtils.put(mContext, "home_user_select_sex_code", bundle.getString(IntentKey.Sex_Code.getKey()));
			PreferenceUtils.put(mContext, "home_user_select_sex_label", bundle.getString(IntentKey.Sex_Label.getKey()));
			break;
		case MSG_ID_Show_Loadmore_Fail:
			setList_Loadmore(null);
			break;
		case MSG_ID_Show_Loadmore_Success:
			setList_Loadmore((ResponseVO<ServiceHomeVO>) msg.obj);
			break;
		case MSG_ID_Show_Refresh_Fail:
			mToast.show(msg.getData().getString("msg"));
			setList_Refresh(null);
			break;
		case MSG_ID_Show_Refresh_Success:
			setList_Refresh((ResponseVO<ServiceHomeVO>) msg.obj);
			break;
		// Shows the server's message, then resets the composer and reloads the list through
		// clearAfterSuc.
		case MSG_ID_Show_Service_Pub_Success:
			String Rresponse = msg.getData().getString("msg");
			mToast.show(Rresponse);
			clearAfterSuc();
			break;
		case MSG_ID_Show_Service_Pub_Fail:
			mToast.show(msg.getData().getString("msg"));
			break;
		// The voice upload text goes on to setList_newVoice, which sends the publish request.
		case MSG_ID_Show_Success_FinishVoice:// 语音成功
			String message = msg.getData().getString(IntentKey.MSG.getKey());
			setList_newVoice(message);
			break;
		case MSG_ID_Show_Success_FinishPhoto:// 图片
			String photo = msg.getData().getString("msg");
			setList_newphoto(photo);
			break;
		case MSG_ID_Show_Fail_FinishVoice:// 语音失败
			message = msg.getData().getString(IntentKey.MSG.getKey());
			mToast.show(message);
			break;
		default:
			break;
		}
	}

	/**
	 * 处理主页 模块广播
	 */
	@Override
	protected void handleCBroadcast(Context context, Intent intent) {
		super.handleCBroadcast(context, intent);
		String param = intent.getStringExtra(IntentKey.MSG.getKey());
		HashMap<String, String> reqMap = new HashMap<String, String>();
		String action = intent.getAction();
		if (intent.hasExtra(IntentKey.ReqParam.getKey())) {
			reqMap = (HashMap<String, String>) intent.getSerializableExtra(IntentKey.ReqParam.getKey());
		}
		final Message msg = mBaseHandler.obtainMessage();
		Bundle bundle = new Bundle();

		// This check stands apart from the else-if chain below; the actions differ, so at most one
		// branch matches.
		if (ActionCode.HM_ACTION_HomeServer_List.getCode().equals(action)) {
			ResponseVO<ServiceHomeVO> serviceHomeResp = new ServiceApi2(context).getServiceList(param);
			if (serviceHomeResp != null && serviceHomeResp.getStatus() == ResultCode.Success.getCode()) {
				msg.what = MSG_ID_Show_Success;
				msg.obj = serviceHomeResp;
			} else {
				msg.what = MSG_ID_Show_Fail;
				bundle.putString("msg", serviceHomeResp == null ? null : serviceHomeResp.getMsg());
			}
		}
		if (ActionCode.HM_ACTION_PindaoInfo.getCode().equals(action)) {
			ResponseVO<PindaoTopicVO> pindaoResp = new ResponseVO<PindaoTopicVO>();
			pindaoResp = new PindaoApi2(context).getPindaoInfo(param);
			if (pindaoResp != null && pindaoResp.getStatus() == ResultCode.Success.getCode()) {
				msg.what = MSG_ID_PindaoInfo_Success;
				msg.obj = pindaoResp;
			} else {
				msg.what = MSG_ID_PindaoInfo_Fail;
				bundle.putString("msg", pindaoResp == null ? null : pindaoResp.getMsg());
			}
		} else if (ActionCode.HM_ACTION_Service_praise.getCode().equals(action)) {
			ResponseVO<ServiceHomeBO> praiseResp = new ResponseVO<ServiceHomeBO>();
			praiseResp = new ServiceApi2(context).getServiceLikes(param);
			if (praiseResp != null && praiseResp.getStatus() == ResultCode.Success.getCode()) {
				msg.what = MSG_ID_Show_Praise_Success;
				msg.obj = praiseResp;
			} else {
				msg.what = MSG_ID_Show_Praise_Fail;
				bundle.putString("msg", praiseResp == null ? null : praiseResp.getMsg());
			}

		} else if (ActionCode.HM_ACTION_HomeServer_List_Loadmore.getCode().equals(action)) {
			ResponseVO<ServiceHomeVO> serviceHomeResp = new ServiceApi2(context).getServiceList(param);
			if (serviceHomeResp != null && serviceHomeResp.getStatus() == ResultCode.Success.getCode()) {
				msg.what = MSG_ID_Show_Loadmore_Success;
				msg.obj = serviceHomeResp;
			} else {
				msg.what = MSG_ID_Show_Loadmore_Fail;
				bundle.putString("msg", serviceHomeResp == null ? null : serviceHomeResp.getMsg());
			}
		} else if (ActionCode.HM_ACTION_HomeServer_List_Refresh.getCode().equals(action)) {
			ResponseVO<ServiceHomeVO> serviceHomeResp = new ServiceApi2(context).getServiceList(param);
			if (serviceHomeResp != null && serviceHomeResp.getStatus() == ResultCode.Success.getCode()) {
				msg.what = MSG_ID_Show_Refresh_Success;
				msg.obj = serviceHomeResp;
			} else {
				msg.what = MSG_ID_Show_Refresh_Fail;
				bundle.putString("msg", serviceHomeResp == null ? null : serviceHomeResp.getMsg());
			}
		} else if (ActionCode.HM_ACTION_Server_pub.getCode().equals(action)) {
			ResponseVO<CBaseUserAndServerBean> serviceHomeResp = new ResponseVO<CBaseUserAndServerBean>();
			serviceHomeResp = new ServicePublishApi(context).publishService(param);
			if (serviceHomeResp != null && serviceHomeResp.getStatus() == ResultCode.Success.getCode()) {
				msg.what = MSG_ID_Show_Service_Pub_Success;
				bundle.putString("msg", serviceHomeResp.getMsg());
			} else {
				msg.what = MSG_ID_Show_Service_Pub_Fail;
				bundle.putString("msg", serviceHomeResp == null ? null : serviceHomeResp.getMsg());
			}
		} else if (ActionCode.HM_ACTION_PicCutFinish_Pic_Bigpic_Server.getCode().equals(action)) {// 在界面上传图片
			AppUtils.logByLevel("aggg", "i", "在界面上传图片=" + param.toString());
			if (StringUtils.isNotEmpty(param)) {
				uploadMethod(param);
			}

		} else if (ActionCode.HM_ACTION_ShareWXSuccess.getCode().equals(action)) {
			// Reports the share with the channel recorded in ShareManager, falling back to WX when
			// none was recorded.
			if (StringUtils.isNotEmpty(ShareManager.getInstance().shareType)) {
				ShareManager.getInstance().sendShareSuccessService(ShareManager.getInstance().shareType);
			} else {
				ShareManager.getInstance().sendShareSuccessService(ShareChannel.WX.getValue());
			}
		}
		msg.setData(bundle);
		mBaseHandler.sendMessage(msg);
	}

	/**
	 * Reports whether the composer is shown; a null ll_all_top counts as visible.
	 */
	public boolean isVisible() {
		boolean isVible = false;
		if (ll_all_top != null) {
			if (ll_all_top.getVisibility() != View.GONE) {
				isVible = true;
			}
		} else {
			isVible = true;
		}
		return isVible;
	}

	/**
	 * Collapses the composer and closes the keyboard, as clearAfterSuc does after a publish.
	 */
	public void hidView() {
		if (ll_all_top != null && ll_all_top.getVisibility() == View.VISIBLE) {
			ll_all_top.setVisibility(View.GONE);
		}
		hideInput();
	}

	public boolean getisActivity() {
		InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		return inputMethodManager.isActive();
	}

	// 关闭输入法-----针对没内容的状态
	public void hideInput() {
		InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.showSoftInput(ed_content, InputMethodManager.SHOW_FORCED);
		inputMethodManager.hideSoftInputFromWindow(ed_content.getWindowToken(), 0);
	}

	@Override
	public void onClick(View v) {
		// The double-click guard covers every button here, so rapid taps on the +/- labels are
		// dropped too.
		if (!AppUtils.isDoubleClick()) {
			switch (v.getId()) {
			case R.id.ll_all_top:// 处理上面头部隐藏控制
				hideInput();
				break;

			case R.id.Layout_record:
				gotoDictate();
				break;
			case R.id.iv_pic_chose:
				new PhotoPickHelper(mContext).showDialog_selectPhoto(PageCode.Pic_Bigpic_Server.getCode());
				break;
			case R.id.ll_hid_view:
				hideInput();
				ll_all_top.setVisibility(View.GONE);
			case R.id.iv_hid_view:
				hideInput();
				ll_all_top.setVisibility(View.GONE);
				break;
			case R.id.tv_service_send:
				Submit_Pub();
				break;
			case R.id.tv_min:
				// Steps the fee down by one step. At the minimum it sets 1, and the listener snaps
				// anything below minXinTemp back up. Example: progress 3 with minXinTemp 3 gives 2
				// >= 3 false, then setProgress(1), and the listener resets the bar to 3.
				if (seek_bar_xin != null && xbInterval != 0.0F) {
					isTouchXin = true;
					if (tv_xin_title != null) {
						tv_xin_title.setVisibility(View.VISIBLE);
					}

					if (seek_bar_xin.getProgress() - 1 >= minXinTemp) {
						seek_bar_xin.setProgress(seek_bar_xin.getProgress() - 1);
					} else {
						seek_bar_xin.setProgress(1);
					}
				}
				break;
			case R.id.tv_max:
				if (seek_bar_xin != null && xbInterval != 0.0F) {
					isTouchXin = true;
					if (tv_xin_title != null) {
						tv_xin_title.setVisibility(View.VISIBLE);
					}

					AppUtils.logByLevel("hmservice", "i", "当前长=" + seek_bar_xin.getProgress() + "  最大长度=" + xbIntervalTemp + " xbInterval 步长=" + xbInterval);
					// Steps the fee up while the next step stays within xbIntervalTemp, the bar's
					// maximum.
					if (seek_bar_xin.getProgress() + 1 <= xbIntervalTemp) {
						AppUtils.logByLevel("hmservice", "i", +seek_bar_xin.getProgress() + xbInterval + "  加长度");

						seek_bar_xin.setProgress(seek_bar_xin.getProgress() + 1);
					}
					AppUtils.logByLevel("hmservice", "i", seek_bar_xin.getProgress() + "  长度");

				}
				break;
			case R.id.tv_min_time:
				AppUtils.logByLevel("hmservice", "i", seek_bar_time.getProgress() + "  长度");
				if (seek_bar_time != null && timeInterval != 0.0F) {
					isTouchTime = true;
					// setProgress(1) fires no callback when the progress is already 1. So this
					// branch also sets string_time from the resulting progress and writes the label itself.
					if (seek_bar_time.getProgress() - 1 >= minTimeTemp) {
						seek_bar_time.setProgress(seek_bar_time.getProgress() - 1);
					} else {
						seek_bar_time.setProgress(1);
						string_time = (int) (seek_bar_time.getProgress() * timeInterval);
						if (tv_time_title != null) {
							tv_time_title.setVisibility(View.VISIBLE);
							tv_time_title.setText((seek_bar_time.getProgress() * timeInterval) + uitString);
						}
					}
				}
				break;
			case R.id.tv_max_time:
				AppUtils.logByLevel("hmservice", "i", seek_bar_time.getProgress() + "  长度");

				if (seek_bar_time != null && timeInterval != 0.0F) {
					isTouchTime = true;
					if (tv_time_title != null) {
						tv_time_title.setVisibility(View.VISIBLE);
					}
					// Steps the time up while the next step stays within timeIntervalTemp.
					if (seek_bar_time.getProgress() + 1 <= timeIntervalTemp) {
						seek_bar_time.setProgress(seek_bar_time.getProgress() + 1);
					}
				}
				break;
			default:
				break;
			}
		}

	}

	/**
	 * 语音监听器。
	 */
	private RecognizerDialogListener recognizerDialogListener = new RecognizerDialogListener() {

		public void onResult(RecognizerResult results, boolean isLast) {
			printResult(results);
		}

		/**
		 * 识别回调错误.
		 */
		public void onError(SpeechError error) {
			string_voice = null;
			string_intro_temp = null;
			if (AppUtils.isVoiceFileExists(mContext)) {
				AppUtils.deleteVoiceFile(mContext);
			}
			iv_listen.setImageResource(R.drawable.hm_record_voice_default_gray);
			Layout_listen.setVisibility(View.VISIBLE);
			Layout_listen.setBackgroundResource(R.drawable.hm_edittext_round_com_grad_15);
			Layout_listen.setEnabled(false);
		}

	};

	/**
	 * 去听写
	 */
	private void gotoDictate() {
		mIatResults.clear();
		mIatDialog.setListener(recognizerDialogListener); // 注册语音听写结果监听器
		mIatDialog.show();
		mToast.show("请开始说话…");
	}

	/**
	 * 上传图片
	 */
	private void uploadMethod(String path) {
		if (ServerEnv.Test.getValue().equals(AppConfig.getInstance().httpType)) {// 测试用
			dismissProgressDialog();
			Message msg = mBaseHandler.obtainMessage();
			Bundle bundle = new Bundle();
			msg.what = MSG_ID_Show_Success_FinishPhoto;
			bundle.putString("msg", "{\"status\":0,\"data\":{\"picUrl\":\"http://res.example/img/temp2/1/1.png\"} }");
			msg.setData(bundle);
			mBaseHandler.sendMessage(msg);

		} else {
			String uriAPI = ApiUrl.uploadPicture.getPath();
			RequestParams params = new RequestParams();
			params.addBodyParameter("file", new File(path));

			HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.POST, uriAPI, params, new RequestCallBack<String>() {

				@Override
				public void onStart() {
					loadProgressDialog(getString(R.string.hm_photo_title));
					System.out.println("--conn...");
				}

				@Override
				public void onLoading(long total, long current, boolean isUploading) {
					if (isUploading) {
						System.out.println("--upload: " + current + "/" + total);
					} else {
						System.out.println("--reply: " + current + "/" + total);
					}
				}

				@Override
				public void onSuccess(ResponseInfo<String> info) {
					System.out.println("--success: " + info.result);
					dismissProgressDialog();
					Message msg = mBaseHandler.obtainMessage();
					Bundle bundle = new Bundle();
					msg.what = MSG_ID_Show_Success_FinishPhoto;
					bundle.putString("msg", info.result);
					msg.setData(bundle);
					mBaseHandler.sendMessage(msg);
				}

				// A failed picture upload shows a toast here, and string_pic keeps its previous
				// value.
				@Override
				public void onFailure(HttpException error, String msg) {
					mToast.show("图片上传失败！");
					dismissProgressDialog();
				}
			});

		}

	}

	/**
	 * 上传语音
	 */
	private void uploadMethodVoice(String path) {
		if (ServerEnv.Test.getValue().equals(AppConfig.getInstance().httpType)) {// 测试用
			dismissProgressDialog();
			Message msg = mBaseHandler.obtainMessage();
			Bundle bundle = new Bundle();
			msg.what = MSG_ID_Show_Success_FinishVoice;
			bundle.putString(IntentKey.MSG.getKey(), "{\"status\":0,\"data\":{\"audioUrl\":\"http://res.example/audios/20150621/29079338-392c-47fc-8d0f-5bedfcf524eb.wav\"} }");
			msg.setData(bundle);
			mBaseHandler.sendMessage(msg);

		} else {
			String uriAPI = ApiUrl.uploadVoice.getPath();
			RequestParams params = new RequestParams();
			params.addBodyParameter("file", new File(path));

			HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.POST, uriAPI, params, new RequestCallBack<String>() {

				@Override
				public void onStart() {
					loadProgressDialog(getString(R.string.hm_voice_fabu));
					System.out.println("--conn...");
				}

				@Override
				public void onLoading(long total, long current, boolean isUploading) {
					if (isUploading) {
						System.out.println("--upload: " + current + "/" + total);
					} else {
						System.out.println("--reply: " + current + "/" + total);
					}
				}

				@Override
				public void onSuccess(ResponseInfo<String> info) {
					System.out.println("--success: " + info.result);
					dismissProgressDialog();
					Message msg = mBaseHandler.obtainMessage();
					Bundle bundle = new Bundle();
					msg.what = MSG_ID_Show_Success_FinishVoice;
					bundle.putString(IntentKey.MSG.getKey(), info.result);
					msg.setData(bundle);
					mBaseHandler.sendMessage(msg);
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					dismissProgressDialog();
					Message msgFail = mBaseHandler.obtainMessage();
					Bundle bundle = new Bundle();
					msgFail.what = MSG_ID_Show_Fail_FinishVoice;
					bundle.putString(IntentKey.MSG.getKey(), "录音上传失败,请重新录音");
					msgFail.setData(bundle);
					mBaseHandler.sendMessage(msgFail);
				}
			});

		}
	}

	/**
	 * 解析录音数据
	 */
	final void printResult(RecognizerResult results) {
		String text = SpeechResultParser.parseResult(results.getResultString());

		String sn = null;
		// 读取json结果中的sn字段
		try {
			JSONObject resultJson = new JSONObject(results.getResultString());
			// If the JSON cannot be parsed, sn stays null and the text is stored under the null
			// key, which LinkedHashMap accepts.
			sn = resultJson.optString("sn");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		mIatResults.put(sn, text);

		StringBuffer resultBuffer = new StringBuffer();
		for (String key : mIatResults.keySet()) {
			resultBuffer.append(mIatResults.get(key));
		}
		string_intro_temp = String.valueOf(resultBuffer);// 第一次录完音 realTime 实时字一起

		if (StringUtils.isNotEmpty(string_intro_temp)) {
			if (AppUtils.isVoiceFileExists(mContext)) {
				try {
					String pathTmp = AppUtils.getVoiceRecordDir(mContext);
					File pcmFile = new File(pathTmp);

					// WavWriter is given the recorded file and 16000 and writes its header before
					// the file is handed to ToastVoicePlayer.
					WavWriter mWriter = new WavWriter(pcmFile, 16000);
					mWriter.writeHeader();
					mWriter.close();

					iv_listen.setImageResource(R.drawable.hm_record_voice_f3);
					flyVoicePlayLocalClickListener = new ToastVoicePlayer(mContext, iv_listen, pathTmp, R.drawable.hm_record_voice_f3);// 播放

					// The listen button is enabled only after a recording with text exists; the
					// error callback and clearAfterSuc turn it off again.
					Layout_listen.setOnClickListener(flyVoicePlayLocalClickListener);
					Layout_listen.setVisibility(View.VISIBLE);
					Layout_listen.setBackgroundResource(R.drawable.hm_edittext_round_com_red_15);
					Layout_listen.setEnabled(true);// 录完之后可以点击播放了

				} catch (IOException ex) {
					ex.printStackTrace();
					mToast.show(getString(R.string.hm_record_voice_fail));
				}
			}

		}
	}

	/*
	 * seeBar的回调监听
	 */
	private SeekBar.OnSeekBarChangeListener mSeekChangexin = new SeekBar.OnSeekBarChangeListener() {

		public void onProgressChanged(SeekBar seekBar, int i, boolean flag) {

			int distance = AppUtils.getScreenWidth(mContext) - AppUtils.dipToPx(mContext, 132.0F);// 获取屏幕宽度（DIP），长度减去左右多余部分，就是移动范围
			float fenLenth = 0;// 每一份的长度
			if (xbIntervalTemp != 0.0F) {
				fenLenth = (float) distance / xbIntervalTemp;// 一份占多少长度
			}
			int iStrength = seekBar.getProgress();// 当前进度
			float marginTmp = fenLenth * iStrength + AppUtils.dipToPx(mContext, 60.0F);// margin值计算

			if (i < seek_bar_xin.getMax() / 2) {
			}
			AppUtils.logByLevel("taggg", "i", "心豆margin==" + marginTmp + " iStrength==" + iStrength + "fenLenth=" + fenLenth + "  seekBarLenth=" + distance);

			// Below the minimum the bar is pushed back up, which calls this listener again with
			// the corrected progress.
			if (iStrength < minXinTemp) {
				seekBar.setProgress(minXinTemp);
			} else {
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				param.leftMargin = (int) marginTmp;

				tv_xin_title.setText(((int) (iStrength * xbInterval)) + UnitLabel.TaoxinMoney_xindou.getValue());
				tv_xin_title.setPadding(10, 5, 10, 20);
				tv_xin_title.setLayoutParams(param);
				// The fee is truncated to int: interval 2.5 at progress 3 gives 7.
				string_fee = (int) (iStrength * xbInterval);
			}
		}

		public void onStartTrackingTouch(SeekBar seekbar) {
			tv_xin_title.setVisibility(View.VISIBLE);
			isTouchXin = true;
		}

		public void onStopTrackingTouch(SeekBar seekbar) {
		}

	};
	/*
	 * seeBar的回调监听
	 */
	private SeekBar.OnSeekBarChangeListener mSeekChangetime = new SeekBar.OnSeekBarChangeListener() {

		public void onProgressChanged(SeekBar seekBar, int i, boolean flag) {
			int distance = AppUtils.getScreenWidth(mContext) - AppUtils.dipToPx(mContext, 132.0F);// 获取屏幕宽度（DIP），长度减去左右多余部分，就是移动范围
			float fenLenth = 0;// 每一份的长度
			if (timeIntervalTemp != 0.0F) {
				fenLenth = (float) distance / timeIntervalTemp;// 一份占多少长度
			}

			int iStrength = seekBar.getProgress();// 当前进度
			float marginTmp = fenLenth * iStrength + AppUtils.dipToPx(mContext, 60.0F);// margin值计算
			AppUtils.logByLevel("taggg", "i", "时间margin==" + marginTmp + " iStrength==" + iStrength + "fenLenth=" + fenLenth + "  seekBarLenth=" + distance);

			if (iStrength < minTimeTemp) {
				seekBar.setProgress(minTimeTemp);
			} else {
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				param.leftMargin = (int) marginTmp;
				tv_time_title.setLayoutParams(param);

				if (StringUtils.isNotEmpty(uitString)) {
					tv_time_title.setText((iStrength * timeInterval) + uitString);
				}
				tv_time_title.setPadding(10, 5, 10, 20);
				tv_time_title.setLayoutParams(param);
				if (ll_time_view.getVisibility() == View.VISIBLE) {// 显示时才给付值
					string_time = (int) (iStrength * timeInterval);
				}
			}
		}

		public void onStartTrackingTouch(SeekBar seekbar) {
			tv_time_title.setVisibility(View.VISIBLE);
			isTouchTime = true;
		}

		public void onStopTrackingTouch(SeekBar seekbar) {
		}

	};
	/**
	 * Broadcast receivers for the publish reply, cropped-picture path and share success;
	 * registered in onCreate and unregistered in onDestroy.
	 */
	CBroadcastReceiver cBroadcastReceiver_service = new CBroadcastReceiver(this);
	CBroadcastReceiver cBroadcastReceiver_picCut = new CBroadcastReceiver(this);
	private CBroadcastReceiver thisBroadcastReceiver_ShareSuccess = new CBroadcastReceiver(this);

	/**
	 * 回调图片发布
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (ImageSource.Photo.getValue() == requestCode) {// 相机

		} else if (ImageSource.Cut.getValue() == requestCode) {// 裁剪

		} else if (ImageSource.Local.getValue() == requestCode) {// 选本地
			switch (resultCode) {
			case -1:
				PhotoPickHelper pickHelper = new PhotoPickHelper(mContext);
				pickHelper.cropNoCutFromGallery(HmServiceActivity.this, mToast, PageCode.Pic_Bigpic_Server.getCode(), data);
				break;

			case 0:
				System.out.println("！！！您取消拉！！！");
				break;

			default:
				break;
			}
		}
	}

	/**
	 * 显示发布确认框
	 */
	public void showDialog_online(Activity activity, Handler handler, String selectResult) {
		final Dialog dialog = new Dialog(activity, R.style.CommonDialogStyle);
		View view = View.inflate(activity, R.layout.hm_dialog_yy_confirm_online, null);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		dialog.show();

		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog1) {
				dialog.dismiss();
				dialog.cancel();
			}
		});

		TextView tv_promt_th = (TextView) view.findViewById(R.id.promt_th);

		Button cancel_btn = (Button) view.findViewById(R.id.cancel_btn);
		Button ok_btn = (Button) view.findViewById(R.id.ok_btn);

		String strings = activity.getString(R.string.hm_yy_online_warm);
		if (selectResult != null) {
			tv_promt_th.setText(strings.replace("#", selectResult));
		} else {
			tv_promt_th.setText(strings.replace("#", ""));
		}
		cancel_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				dialog.cancel();
			}
		});

		ok_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				dialog.cancel();

				if (string_intro_temp.equals(string_intro_finish)) {
					getServerPub(topicId, string_title, string_pic, string_intro_temp, string_voice, String.valueOf(string_fee), String.valueOf(string_time));
				} else {
					upVoice();
				}
			}
		});
	}

	/**
	 * Called by the list as a HeaderTitleScreen to show or hide the header row; headerView must
	 * already be assigned.
	 */
	public void showHeaderTitle() {
		if (headerView.getVisibility() == View.GONE) {
			headerView.setVisibility(View.VISIBLE);
		}
	}

	public void hideHeaderTitle() {
		if (headerView.getVisibility() == View.VISIBLE) {
			headerView.setVisibility(View.GONE);
		}
	}
}
