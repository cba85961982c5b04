/*
 * Shows one service's detail page with the provider's profile, ratings, counters, intro text and
 * optional voice intro, and a paged list of messages under it, where the user can post a message
 * or reply, dictate text with a recording, chat with the provider, book the service and pay for
 * it. Every request goes through a client that answers with a broadcast: handleCBroadcast parses
 * the reply for its action into a handler Message, and handleBaseMessage sends it on to setList,
 * setMessageList, setList_Loadmore, initMessageDate or a dialog. setList stores the loaded
 * ServiceDetail in userAndServerBO, which the chat, shop, booking and payment paths then read.
 * Paging shares offset and latest_time, and a message being written shares isMsg, receiveUid,
 * beforeString, str_say, mIatResults and String_soundContentUrl until afterMsg resets them.
 * onCreate must register the reply receivers before initView sends the first requests, and
 * onDestroy unregisters them.
 */
package com.zenvetro.hm.activity.ServerDetail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chatuidemo.utils.UserUtils;
import com.easemob.hx.activity.ChatActivity;
import com.zenvetro.common.activity.CBaseActivity;
import com.zenvetro.common.widgets.pushview.PullToRefreshScrollView;
import com.zenvetro.hm.activity.service.HmZanUserActivity;
import com.zenvetro.hm.model.IM.HXContactsVO;
import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.Service.ServiceDetail;
import com.zenvetro.hm.model.ServiceMessage.ServiceMsgBO;
import com.zenvetro.hm.model.ServiceMessage.ServiceMsgVO;
import com.zenvetro.hm.model.bean.CBaseServerBean;
import com.zenvetro.hm.model.bean.CBaseUserAndServerBean;
import com.zenvetro.hm.model.bean.RecordVoiceBean;
import com.zenvetro.hm.model.bean.ServeCatesBean;
import com.zenvetro.hm.model.user.UserBO;
import com.zenvetro.hm.widgets.CListViewServerMessage;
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
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.misano.circle.V500.StringUtils;
import com.misano.circle.V500.SpeechInitListener;
import com.misano.circle.V500.VoicePlayer;
import com.misano.circle.V500.ToastVoicePlayer;
import com.misano.circle.V500.SpeechResultParser;
import com.misano.circle.V500.WavWriter;
import com.misano.circle.V500.ParamKey;
import com.misano.circle.V500.ApiUrl;
import com.misano.circle.V500.DetailServiceClient;
import com.misano.circle.V500.HXContactsClient;
import com.misano.circle.V500.ServiceMessageRequest;
import com.misano.circle.V500.RemoteYYService;
import com.misano.circle.V500.ValidCodeApi;
import com.misano.circle.V500.ServiceApi;
import com.misano.circle.V500.HxApi;
import com.misano.circle.V500.ServicePublishApi;
import com.misano.circle.V500.ServiceApi2;
import com.misano.circle.V500.BitmapUtilsFactory;
import com.misano.circle.V500.ActionCode;
import com.misano.circle.V500.IntentKey;
import com.misano.circle.V500.AppUtils;
import com.misano.circle.V500.ResultCode;
import com.misano.circle.V500.PageCode;
import com.misano.circle.V500.AlphaLevel;
import com.misano.circle.V500.FlagType;
import com.misano.circle.V500.ServiceIdDefaults;
import com.misano.circle.V500.DefaultValues;
import com.misano.circle.V500.ServerEnv;
import com.misano.circle.V500.ChargeMode;
import com.misano.circle.V500.NeedFlag;
import com.misano.circle.V500.InteractionType;
import com.misano.circle.V500.ContinueAction;
import com.misano.circle.V500.GenderFilter;
import com.misano.circle.V500.ShareChannel;
import com.misano.circle.V500.OnlineStatus;
import com.misano.circle.V500.UnitLabel;
import com.misano.circle.V500.PreferenceUtils;
import com.misano.circle.V500.AppConfig;
import com.misano.circle.V500.ShareManager;
import com.misano.circle.V500.UserInfoFormatter;
import com.misano.circle.V500.ViewTransitionUtil;
import com.misano.circle.V500.ServiceMessageAdapter;
import com.misano.circle.activity.shop.YcShopFragmentActivity;
import com.misano.yuanquan.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务详情
 */
public class ServerDetailActivity extends CBaseActivity implements OnClickListener{

	private LinearLayout top_layout;
	private LinearLayout recording_layout;
	private RelativeLayout head_flow;
	private TextView tv_title_service,tv_look,tv_zan,tv_liuyan_count,tv_mark,tv_mark_count,tv_mark_flow,tv_mark_count_flow;
	private ImageView icon_flow, sex_flow, iv_record, iv_liuyan,iv_imsg;
	private TextView nickname_flow, intoshop_th_flow, server_title_flow;
	private TextView  topic_td;
	public TextView nickname,title, city_td, fee, content, server_time, trans_type_td, prov_td, visit_td, payer, parentContent,time;
	public LinearLayout content_layout,content_f_layout;
	public TextView content_f;
	public ImageView icon, sex, pic;
	public TextView intro;
	ImageView iv_listen;
	EditText ed_liuyan;
	LayoutInflater inflater;
	View headerView;
	private CListViewServerMessage listview_message;
	private TextView tv_send_ok; 
	private ImageView iv_yy, intro_RecordVoice_Listen;
	private LinearLayout  intro_RecordVoice_ListenLayout,liuyan_layout ;
	LinearLayout  Layout_listen, Layout_record;
	String str_say;
	String String_soundContentUrl;
	private LinearLayout haoduo_loading_view, haoduo_no_data_view, haoduo_no_net_view;
	private TextView  intoshop_th;
	private LinearLayout server_title_layout;
	public View titleLayout;
	private LinearLayout bottom_layout,bottom_layout_liuyan,ll_zan,ll_liu_layout;
	private View imsg_layout;
	/**
	 * Handler message ids that handleCBroadcast sets and handleBaseMessage switches on, mostly in
	 * success/fail pairs; all of them have to differ from each other, or two replies would land in
	 * the same case.
	 */
	final private char MSG_ID_Show_Success = 0xC9;
	final private char MSG_ID_Show_Fail = 0xC8;
	final private char MSG_ID_Show_message_Loadmore_Success = 0x1F5;
	final private char MSG_ID_Show_message_Loadmore_Fail = 0x1F4;
	final private char MSG_ID_Show_YyServe_Success = 0x12D;
	final private char MSG_ID_Show_YyServe_Fail = 0x12C;
	final private char MSG_ID_Show_YyServe_outline_Success = 0x12E;
	final private char MSG_ID_Show_YyServe_outline_Fail = 0x12F;
	final private char MSG_ID_Show_YyPayXinbi_Success = 0x191;
	final private char MSG_ID_Show_YyPayXinbi_Fail = 0x190;
	final private char MSG_ID_Show_YyPayXinbi_Fail_Pay_noMoney = 0x192;
	final private char MSG_ID_Show_Success_ContactAdd = 0x193;
	final private char MSG_ID_Show_Fail_ContactAdd = 0x194;
	final private char MSG_ID_message_Show_Success = 0xD0;
	final private char MSG_ID_message_Show_Fail = 0xD1;
	final private char MSG_ID_Show_Service_Pub_Msg_Success = 0x131;
	final private char MSG_ID_Show_Service_Pub_Msg_Fail = 0x132;
	final private char MSG_ID_Show_Service_Pub_Msg_Hui_Success = 0x133;
	final private char MSG_ID_Show_Service_Pub_Msg_Hui_Fail = 0x134;
	/**
	 * Set from the booking reply; when it equals NeedFlag.Need the payment confirmation dialog is
	 * shown.
	 */
	String isPay = NeedFlag.No.getValue();
	/**
	 * Order number from the booking reply; getOrderPay sends nothing and only shows a toast while
	 * it is empty.
	 */
	private String order_no;
	/**
	 * Id of the service on this page, read from the launching intent; while it holds the default
	 * value getList closes the screen.
	 */
	private Long serve_id = ServiceIdDefaults.Default.getValue();

	/**
	 * Paging cursor for the message list. getMessageList resets it, then each page's getNtof value
	 * replaces it, and the load-more listener switches on it.
	 */
	private int offset = FlagType.Default.getValue();
	/**
	 * Latest-time cursor sent with message page requests; it is reset to empty for the first page
	 * and taken from the first page's reply.
	 */
	private String latest_time = "";

	ServiceMessageAdapter messageServiceAdapter;

	/**
	 * Local copy of the messages currently listed, in display order; initMessageDate puts a newly
	 * posted message at its front.
	 */
	public List<ServiceMsgBO> serviceMsgs;

	/**
	 * The loaded detail, set only by setList on a valid reply; the chat, shop, booking and payment
	 * paths read it and return or warn while it is null.
	 */
	private ServiceDetail userAndServerBO;

	final private char MSG_ID_RefreshComplete = 0x04;
	/**
	 * Dictation segments keyed by each result's sn field. The LinkedHashMap keeps them in arrival
	 * order, and a repeated sn overwrites its earlier text instead of adding it twice.
	 */
	private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();

	/**
	 * Audio URLs for the current recording: the remote one from the upload reply and the local
	 * path that the preview player reads.
	 */
	private String RemoteUrl = null;
	private String previewRemoteUrl = null;
	private String previewLocalUrl = null;
	final private char MSG_ID_Show_Success_FinishVoice = 0x384;
	final private char MSG_ID_Show_Fail_FinishVoice = 0x385;

	/**
	 * Speech recognizer created in initView and cancelled and destroyed in onDestroy.
	 */
	private SpeechRecognizer mIat;
	private RecognizerDialog mIatDialog;
	/**
	 * true when the input posts a new message, false when it replies to the message chosen in
	 * showLiuYan.
	 */
	private boolean isMsg = true;
	/**
	 * Total message count shown in the counter label; setList sets it from the server and each
	 * local post adds one.
	 */
	private int msgCount = 0;
	private RatingBar mark_ratingbar,mark_ratingbar_flow;

	private PullToRefreshScrollView scrollview;
	private CBroadcastReceiver thisBroadcastReceiver_ShareSuccess = new CBroadcastReceiver();

	/**
	 * Taken from the launching intent and handed to showHid, so it picks which bottom bar appears
	 * once the detail loads.
	 */
	private boolean isShow;

	/**
	 * Player for the last voice clip set up on this screen; clips are played through the static
	 * VoicePlayer.currentPlayer that onDestroy stops.
	 */
	private VoicePlayer flyVoicePlayClickListener;

	public View yy_layout;

	public TextView yy_btn;

	/**
	 * Receives dictation results from the recognizer dialog and hands each one to printResult.
	 */
	private RecognizerDialogListener recognizerDialogListener = new RecognizerDialogListener() {

		@Override
		public void onResult(RecognizerResult results, boolean isLast) {
			AppUtils.logByLevel("onResult", "v", "onResult == results" + results.getResultString());
			// printResult is called for every partial result, not only the last one; the sn keys
			// in mIatResults keep the assembled text in order.
			printResult(results);
		}

		@Override
		public void onError(SpeechError error) {
			// Errors are only logged; the input box and recording state are left unchanged.
			AppUtils.logByLevel("onError", "v", "onError == " + error.getPlainDescription(true));
		}
	};
	/**
	 * Local preview player for the just-recorded clip, attached to the listen button by
	 * printResult.
	 */
	private ToastVoicePlayer flyVoicePlayLocalClickListener;
	private String String_content;

	/**
	 * Uid of the author being replied to; getSendMsg sends it only while isMsg is false.
	 */
	private long receiveUid;
	/**
	 * Reply prefix built in showLiuYan; getSendMsg puts it in front of the typed text when
	 * replying.
	 */
	String beforeString = "";

	/**
	 * Routes clicks from every view that registered this activity as its listener; ids with no
	 * case fall to default and do nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.intro_RecordVoice_ListenLayout:
			// Sets up the same intro voice player as setList and puts it in place as the layout's
			// click listener, so later clicks play the clip directly.
			if (StringUtils.isNotEmpty(userAndServerBO.getServe().getSoundIntroUrl())) {
				flyVoicePlayClickListener = new VoicePlayer(mContext, intro_RecordVoice_Listen, userAndServerBO.getServe().getSoundIntroUrl(), R.drawable.hm_record_voice_f3);
				flyVoicePlayClickListener.setPlayImageDownAnimResid(R.drawable.hm_loading_small);
				intro_RecordVoice_ListenLayout.setOnClickListener(flyVoicePlayClickListener);
				intro_RecordVoice_ListenLayout.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.iv_liuyan:
			// Leaving reply mode removes the reply hint; clearing the sound URL and setting isMsg
			// makes the next send a new message.
			if (!isMsg) {
				ed_liuyan.setHint("");
			}
			String_soundContentUrl = null;
			isMsg = true;
			showLiuYan(null);
			break;
		case R.id.iv_yy:
			// isDoubleClick drops a quick second tap, so the booking dialog is not opened twice.
			if(!AppUtils.isDoubleClick()){
				NeedYY();
			}
			break;
		case R.id.tv_send_ok:
			// Only plain spaces are removed, so "a b" is sent as "ab" and input made only of
			// spaces is treated as empty and stopped by the next check.
			String_content = ed_liuyan.getText().toString().replace(" ", "");
			if (!StringUtils.isNotEmpty(String_content)) {
				mToast.show("请输入内容");
				return;
			}
			// When dictated text has a recording, the audio is uploaded first and the
			// message is sent from setList_newVoice once the upload returns a URL.
			if (StringUtils.isNotEmpty(str_say)) {
				upVoice();
			} else {
				getSendMsg();
			}
			break;
		case R.id.iv_imsg:
			if(!AppUtils.isDoubleClick()){
				NeedImsg();
			}
			break;
		case R.id.Layout_record:
		case R.id.iv_record:
			// Both the record layout and its icon open the dictation dialog.
			gotoDictate();
			break;
		case R.id.intoshop_th:
		case R.id.intoshop_th_flow:
		if(!AppUtils.isDoubleClick()){
			// Opening the shop also closes this screen, so the double-click guard keeps a second
			// tap from starting it twice.
			gotoShop();
		}
			break;
		case R.id.ll_liu_layout:
			// The message-count and praise areas open the same user-list screen; only the isZan
			// extra, ReView here and Zan below, tells them apart.
			Intent ztent = new Intent(mContext, HmZanUserActivity.class);
			ztent.putExtra(IntentKey.ServerId.getKey(), serve_id);
			ztent.putExtra(IntentKey.isZan.getKey(), InteractionType.ReView.getValue());
			ViewTransitionUtil.startActivityWithAnim(mContext, ztent, false);
			break;
		case R.id.ll_zan:
			Intent intent = new Intent(mContext, HmZanUserActivity.class);
			intent.putExtra(IntentKey.ServerId.getKey(), serve_id);
			intent.putExtra(IntentKey.isZan.getKey(), InteractionType.Zan.getValue());
			ViewTransitionUtil.startActivityWithAnim(mContext, intent, false);
			break;
		default:
			break;
		}
	}

	/**
	 * Shows the pinned header once the in-list title row reaches the title bar and hides it once
	 * the row moves back down. The positions are screen pixels from getLocationOnScreen, and the
	 * dp thresholds are converted to pixels first.
	 */
	public void getPosition() {
		int ytemp=108;
		int yshow=48;
		int temp1=288;
		int[] location = new int[2];
		server_title_layout.getLocationOnScreen(location);
		int x = location[0];
		int y = location[1];
		int[] location1 = new int[2];
		titleLayout.getLocationOnScreen(location1);
		int x1 = location1[0];
		int y1 = location1[1];
		System.out.println("x:" + x + "y:" + y);
		// The three thresholds are dp values; below they are compared with pixel positions, so
		// they are converted first.
		ytemp=AppUtils.dipToPx(mContext, ytemp);
		yshow=AppUtils.dipToPx(mContext, yshow);
		temp1=AppUtils.dipToPx(mContext, temp1);
		float temp=255.0F/(temp1-yshow);
		float fen=temp1-y;
		int alph=(int) (fen*temp);
		// If dipToPx scales by a density of 2, yshow is 96 and ytemp is 216; with the title bar at
		// y1 = 50 the header shows at y <= 146 and hides at y > 166, and any y in between keeps
		// the current state, which stops it flickering at the edge.
		if (y <= (yshow+y1)) {
			showfucheng();
		} else if (y > (ytemp - y1)) {
			hidefucheng();
		}
		AppUtils.logByLevel("getPosition", "i",y+" 位置 ytemp="+ytemp+" yshow="+yshow+" 头位置y1="+y1+" 间隔temp1="+temp+" fen="+fen+"透明 fen*temp1="+fen*temp);
	}

	/**
	 * Runs after every post or reply reply, successful or not: it brings back the action bar,
	 * empties the input, drops the dictation and the recording, and greys out the listen button,
	 * so a failed send also loses the typed text.
	 */
	public void afterMsg() {
		showHid(false);
		ed_liuyan.setText("");
		String_soundContentUrl = null;
		str_say = null;
		// Clearing the segments here is the only point where dictation starts over, so several
		// dictations before one send are joined together.
		mIatResults.clear();
		// Removing the recording file makes the next send skip the upload in upVoice until a new
		// dictation writes a file.
		if (AppUtils.isVoiceFileExists(mContext)) {
			AppUtils.deleteVoiceFile(mContext);
		}
		iv_listen.setImageResource(R.drawable.hm_record_voice_default_gray);
		iv_listen.setEnabled(false);
		Layout_listen.setVisibility(View.VISIBLE);
		Layout_listen.setBackgroundResource(R.drawable.hm_edittext_round_com_grad_15);
		Layout_listen.setEnabled(false);
	}

	/**
	 * A null token, when nothing has focus, is ignored rather than passed to the input manager.
	 */
	private void HideSoftInput(IBinder token) {
		if (token != null) {
			InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Opens a chat with the provider. If the detail has not loaded yet, nothing happens; if the
	 * provider has no chat id, a toast says chat is not supported.
	 */
	private void NeedImsg() {
		// 判断客户端有没有登陆，有没有选用户
		if (AppUtils.isLoggedIn(mContext)) {
			if (userAndServerBO != null) {
				if (userAndServerBO.getServe() != null  && userAndServerBO.getServe().getUser() != null ) {
					UserBO user = userAndServerBO.getServe().getUser();
					String userId=user.getHXUserId();
					if (StringUtils.isNotEmpty(userId)) {
						// Any exception from the contact lookup or save is swallowed, so the chat
						// screen still opens without a cached contact.
						try {
							//判断数据库有没有这个人
							if (UserUtils.getUserInfo(userId, user.getNickname(), user.getIcon()) == null) {
								AppUtils.saveUserContactFields(mContext, userId, String.valueOf(user.getUid()), user.getNickname(), user.getIcon());
							}
						} catch (Exception e) {
						}
						// The chat screen gets the provider's chat id plus this service's id,
						// title, picture and intro, and this page's code as the page id.
						Intent detail = new Intent(mContext, ChatActivity.class);
						detail.putExtra(IntentKey.HXUserId.getKey(), userId);
						detail.putExtra(IntentKey.Pageid.getKey(), PageCode.ServiceDetailActivity.getCode());
						detail.putExtra(IntentKey.ServerId.getKey(), userAndServerBO.getServe().getId());
						detail.putExtra(IntentKey.ServerTitle.getKey(), userAndServerBO.getServe().getTitle());
						detail.putExtra(IntentKey.ServerPic.getKey(), userAndServerBO.getServe().getPicUrl());
						detail.putExtra(IntentKey.ServerContent.getKey(), userAndServerBO.getServe().getIntro());
						CStartActivity(mContext, detail);
					} else {
						mToast.show("此用户不支持聊天");
					}
					
				}
			}
		} else {
			// A logged-out user gets a toast and is sent to the start screen instead.
			mToast.show(getString(R.string.hm_login_userid_isnodata));
			// 没有选择用户，跳转到选择用户界面
			AppUtils.gotoStartActivity(mContext);
		}
	}

	private void NeedYY() {
		// Booking needs a login; the dialog reads userAndServerBO, so it shows empty fields until
		// the detail has loaded.
		if (AppUtils.isLoggedIn(mContext)) {
			showDialog_yy(mContext, mBaseHandler);
		} else {
			mToast.show(getString(R.string.hm_login_userid_isnodata));
			// 没有选择用户，跳转到选择用户界面
			AppUtils.gotoStartActivity(mContext);
		}
	}

	// 进入店铺
	private void gotoShop() {
		// Needs a loaded detail whose provider uid is not the default value; otherwise a toast is
		// shown and the screen stays open.
		if (userAndServerBO != null && userAndServerBO.getServe().getUser().getUid() != DefaultValues.Default.getValue()) {
			Intent intent = new Intent(mContext, YcShopFragmentActivity.class);
			intent.putExtra(IntentKey.ServerUid.getKey(), userAndServerBO.getServe().getUser().getUid());
			CStartActivity(mContext, intent);
			// This screen closes after the shop is started, so going back from the shop does not
			// return here.
			finish();
		} else {
			mToast.show(getString(R.string.hm_login_ta_userid_isnodata));
		}
	}

	public void changePic(int tag) {
		// Tags 0, 1 and 2 all set the same selected background on the booking icon; any other tag
		// leaves it unchanged.
		if (tag == 0) {
			iv_yy.setBackgroundResource(R.drawable.hm_service_yy_select);
		}
		if (tag == 1) {
			iv_yy.setBackgroundResource(R.drawable.hm_service_yy_select);
		}
		if (tag == 2) {
			iv_yy.setBackgroundResource(R.drawable.hm_service_yy_select);
		}
	}

	private void initView() {
		// Title bar starts with back and share buttons, no title text and a transparent
		// background; showfucheng and hidefucheng change it later as the header scrolls.
		initTitleNavBar();
		showLeftNavBtn(R.drawable.hm_d_title_back_selecter);
		showRightNavBtn(R.drawable.hm_btn_service_share_select);
		showRightTxtBtnColor(R.color.hm_black_best);
		hideTitleTxt();
		setTitleTransparent(AlphaLevel.Transparent.getValue());
		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		listview_message = (CListViewServerMessage) findViewById(R.id.listview_message);

		// The header is inflated with no parent and added to the list as its header row, so the
		// service detail scrolls together with the messages.
		headerView = inflater.inflate(R.layout.hm_activity_server_detail_head, null);
		bottom_layout = (LinearLayout) findViewById(R.id.bottom_layout);
		haoduo_loading_view = (LinearLayout) findViewById(R.id.haoduo_loading_view);
		haoduo_no_data_view = (LinearLayout) findViewById(R.id.haoduo_no_data_view);
		haoduo_no_net_view = (LinearLayout) findViewById(R.id.haoduo_no_net_view);

		titleLayout = findViewById(R.id.title);

		nickname = (TextView) headerView.findViewById(R.id.nickname);
		icon = (ImageView) headerView.findViewById(R.id.icon);
		sex = (ImageView) headerView.findViewById(R.id.sex);
		pic = (ImageView) headerView.findViewById(R.id.pic);
		ll_zan = (LinearLayout) headerView.findViewById(R.id.ll_zan);
		ll_liu_layout = (LinearLayout) headerView.findViewById(R.id.ll_liu_layout);
		ll_liu_layout.setOnClickListener(this);
		ll_zan.setOnClickListener(this);

		title = (TextView) headerView.findViewById(R.id.server_title);
		fee = (TextView) headerView.findViewById(R.id.fee_td);

		content_layout = (LinearLayout) headerView.findViewById(R.id.content_layout);
		content_f_layout = (LinearLayout) headerView.findViewById(R.id.content_f_layout);
		content_f = (TextView) headerView.findViewById(R.id.content_f);
		content = (TextView) headerView.findViewById(R.id.content);
		parentContent = (TextView) headerView.findViewById(R.id.type_th);
		time = (TextView) headerView.findViewById(R.id.time_td);

		server_title_layout = (LinearLayout) headerView.findViewById(R.id.server_title_layout);
		ed_liuyan = (EditText) findViewById(R.id.ed_liuyan);
		tv_send_ok = (TextView) findViewById(R.id.tv_send_ok);
		tv_send_ok.setOnClickListener(this);
		intro = (TextView) headerView.findViewById(R.id.intro_td);
		intro_RecordVoice_ListenLayout = (LinearLayout) headerView.findViewById(R.id.intro_RecordVoice_ListenLayout);
		// Hidden until setList finds a voice intro URL.
		intro_RecordVoice_ListenLayout.setVisibility(View.GONE);

		intro_RecordVoice_Listen = (ImageView) headerView.findViewById(R.id.intro_RecordVoice_Listen);
		server_time = (TextView) headerView.findViewById(R.id.server_time_td);
		trans_type_td = (TextView) headerView.findViewById(R.id.trans_type_td);
		prov_td = (TextView) headerView.findViewById(R.id.prov_td);
		city_td = (TextView) headerView.findViewById(R.id.city_td);
		visit_td = (TextView) headerView.findViewById(R.id.visit_td);
		payer = (TextView) headerView.findViewById(R.id.payer);

		yy_layout = findViewById(R.id.yy_layout);
		yy_btn = (TextView) findViewById(R.id.yy_btn);
		imsg_layout = findViewById(R.id.imsg_layout);
		intoshop_th = (TextView) headerView.findViewById(R.id.intoshop_th);

		head_flow = (RelativeLayout) findViewById(R.id.head_flow);
		icon_flow = (ImageView) findViewById(R.id.icon_flow);
		sex_flow = (ImageView) findViewById(R.id.sex_flow);
		server_title_flow = (TextView) findViewById(R.id.server_title_flow);
		nickname_flow = (TextView) findViewById(R.id.nickname_flow);
		intoshop_th_flow = (TextView) findViewById(R.id.intoshop_th_flow);

		bottom_layout_liuyan = (LinearLayout) findViewById(R.id.bottom_layout_liuyan);

		mark_ratingbar = (RatingBar) headerView.findViewById(R.id.mark_ratingbar);
		mark_ratingbar_flow = (RatingBar) findViewById(R.id.mark_ratingbar_flow);
		tv_mark = (TextView) headerView.findViewById(R.id.tv_mark);
		tv_mark_count = (TextView) headerView.findViewById(R.id.tv_mark_count);
		tv_mark_flow = (TextView) findViewById(R.id.tv_mark_flow);
		tv_mark_count_flow = (TextView) findViewById(R.id.tv_mark_count_flow);
		tv_title_service = (TextView) headerView.findViewById(R.id.tv_title_service);

		tv_look = (TextView) headerView.findViewById(R.id.tv_look);
		tv_zan = (TextView) headerView.findViewById(R.id.tv_zan);
		tv_liuyan_count = (TextView) headerView.findViewById(R.id.tv_liuyan_count);
		topic_td = (TextView) headerView.findViewById(R.id.topic_td);
		
		intoshop_th_flow.setOnClickListener(this);

		Intent intent = getIntent();
		// isShow keeps its false default when the extra is missing.
		if (intent.hasExtra(IntentKey.isShow.getKey())) {
			isShow = intent.getBooleanExtra(IntentKey.isShow.getKey(), false);
		}
		// Both bottom bars stay hidden until a valid detail arrives in setList.
		bottom_layout.setVisibility(View.GONE);
		bottom_layout_liuyan.setVisibility(View.GONE);

		// With no id extra serve_id gets the default value, and getList then shows a toast and
		// finishes.
		serve_id = intent.getLongExtra(IntentKey.ServerId.getKey(), ServiceIdDefaults.Default.getValue());

		// Gives the list a reference to this activity.
		listview_message.setServerDetailActivity(this);

		listview_message.addHeaderView(headerView);

		iv_imsg = (ImageView) findViewById(R.id.iv_imsg);
		iv_liuyan = (ImageView) findViewById(R.id.iv_liuyan);
		iv_yy = (ImageView) findViewById(R.id.iv_yy);
		iv_imsg.setOnClickListener(this);
		iv_liuyan.setOnClickListener(this);
		iv_yy.setOnClickListener(this);
		liuyan_layout = (LinearLayout) findViewById(R.id.liuyan_layout);
		liuyan_layout.setOnClickListener(this);

		recording_layout = (LinearLayout) findViewById(R.id.recording_layout);
		iv_listen = (ImageView) findViewById(R.id.iv_listen);
		// The listen button stays disabled until printResult has a recording to preview.
		iv_listen.setEnabled(false);
		Layout_record = (LinearLayout) findViewById(R.id.Layout_record);
		iv_record = (ImageView) findViewById(R.id.iv_record);
		Layout_listen = (LinearLayout) findViewById(R.id.Layout_listen);
		// Until printResult installs a preview player, clicks here reach onClick's default branch
		// and do nothing.
		Layout_listen.setOnClickListener(this);
		Layout_listen.setEnabled(false);
		Layout_record.setOnClickListener(this);

		// The init listener is given the recognizer after it is created, and the dialog shares the
		// same listener.
		SpeechInitListener speechInitListener = new SpeechInitListener(mContext, mToast);
		mIat = SpeechRecognizer.createRecognizer(this, speechInitListener);
		speechInitListener.setmIat(mIat);
		mIatDialog = new RecognizerDialog(this, speechInitListener);

		// Starts with the pinned header hidden and the title bar transparent.
		hidefucheng();
		
		listview_message.setCOnLoadmoreListener(new CListViewServerMessage.OnLoadMoreListener() {
			public void onLoadMore() {
				// A cursor of 0 loads the next page and 1 removes the footer; any other value
				// leaves the footer as it is.
				switch (offset) {
				case 0:
					getMessage_loadmore();
					break;

				case 1:
					listview_message.onLoadmoreRemoveFooterView();
					break;
				}
			}
		});
		// Image loading pauses while the list is flung but not during a normal scroll, and scroll
		// events still reach the list's own listener.
		listview_message.setOnScrollListener(new PauseOnScrollListener(BitmapUtilsFactory.getDefault(mContext), false, true, listview_message));
		
		// The adapter starts empty; setMessageList fills it once the first page arrives.
		messageServiceAdapter = new ServiceMessageAdapter(this, new ArrayList<ServiceMsgBO>());
		listview_message.setAdapter(messageServiceAdapter);
		// Both requests are sent here; their results arrive through the receivers registered in
		// onCreate before initView is called.
		getList();
		getMessageList();
		changePic(2);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public void showLiuYan(ServiceMsgBO bo) {
		// A null message only opens the input bar; the caller is in charge of resetting the reply
		// state, as the iv_liuyan case does.
		if (bo != null) {
			isMsg = false;
			String_soundContentUrl = null;
			String toname = bo.getUser().getNickname();
			ed_liuyan.setHint("回复\"" + toname + "\"：");
			// The prefix is the same string as the hint, and getSendMsg puts it in front of the
			// reply text.
			beforeString="回复\"" + toname + "\"：";
			if (StringUtils.isNotEmpty(String.valueOf(bo.getUser().getUid()))) {
				receiveUid = bo.getUser().getUid();
			}
		}
		// Shows the input bar in place of the action bar.
		bottom_layout.setVisibility(View.GONE);
		bottom_layout_liuyan.setVisibility(View.VISIBLE);
	}

	public void showHid(boolean tag) {
		// true shows the input bar and false the action bar; just one of the two is visible after
		// the call.
		if (tag) {
			bottom_layout.setVisibility(View.GONE);
			bottom_layout_liuyan.setVisibility(View.VISIBLE);
		} else {
			bottom_layout.setVisibility(View.VISIBLE);
			bottom_layout_liuyan.setVisibility(View.GONE);
		}
	}

	/**
	 * 语音识别
	 */
	private void gotoDictate() {
		// The listener is attached again on every show; results arrive through
		// recognizerDialogListener.
		mIatDialog.setListener(recognizerDialogListener);
		mIatDialog.show();
		mToast.show("请开始说话…");

	}

	// 消息保存
	public void getSendMsg() {

		// Sender uid, nickname and icon come from preferences and go out with the request, so they
		// come back for the locally inserted message.
		String uid = String.valueOf(((Long) PreferenceUtils.get(mContext, "user_use_uid", Long.valueOf(DefaultValues.Default.getValue()))).longValue());
		String nickname = (String) PreferenceUtils.get(mContext, "user_use_nickname", "");
		String icon = (String) PreferenceUtils.get(mContext, "user_use_icon", "");
		AppUtils.logByLevel("MsgDetail", "i", "isMsg=" + isMsg + "service_id=" + serve_id + " string_content=" + String_content + "string_soundContentUrl=" + String_soundContentUrl
				+ " String.valueOf(receiveUid)=" + String.valueOf(receiveUid));
		// New message or reply is chosen by isMsg; only the reply path sends receiveUid and the
		// reply prefix.
		if (isMsg) {
			// A fixed literal is sent as the time, so the message inserted by initMessageDate
			// shows it until the list reloads.
			getServerPubMsg(String.valueOf(serve_id), String_content, String_soundContentUrl, uid, icon, "刚刚", nickname);
		} else {
			getServerPubHuiFu(String.valueOf(serve_id),beforeString+String_content, String_soundContentUrl, String.valueOf(receiveUid), uid, icon, "刚刚", nickname);
		}
	}

	// 显示大视窗
	public void showfucheng() {
		// Shows the pinned copy of the header with an opaque title bar, title text and right text
		// button.
		titleLayout.setVisibility(View.VISIBLE);
		titleLayout.setBackgroundColor(getResources().getColor(R.color.hm_white_best));
		head_flow.setVisibility(View.VISIBLE);
		showTitleTxt();
		showRightNavTxt();
	}

	// 隐藏大视窗
	public void hidefucheng() {
		// Makes the title bar transparent with no title text and hides the pinned header; the
		// title bar itself stays visible.
		titleLayout.setVisibility(View.VISIBLE);
		titleLayout.setBackgroundColor(0);
		head_flow.setVisibility(View.GONE);
		hideTitleTxt();
	}

	final void printResult(RecognizerResult results) {
		// Joins every dictation segment so far into str_say and the input box, and when a
		// recording file exists it readies the listen button to play it.
		String text = results.getResultString();
		String result = SpeechResultParser.parseResult(text);
		String sn = null;
		// 读取json结果中的sn字段
		org.json.JSONObject resultJson;
		try {
			resultJson = new org.json.JSONObject(text);
			// When the text is not valid JSON the exception is printed and sn stays null, so the
			// segment is stored under the null key.
			sn = resultJson.optString("sn");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// For example, segments sn=1 "ab" and sn=2 "cd" give "abcd"; a later result again with
		// sn=2 replaces "cd" instead of being added.
		mIatResults.put(sn, result);
		StringBuffer resultBuffer = new StringBuffer();
		for (String key : mIatResults.keySet()) {
			resultBuffer.append(mIatResults.get(key));
		}

		// A non-empty str_say is what makes the send button upload the recording before posting.
		str_say = String.valueOf(resultBuffer);
		if (StringUtils.isNotEmpty(str_say)) {
			ed_liuyan.setText(str_say);
			// With text but no recording file, only the text is filled in and the listen button
			// stays as it was.
			if (!AppUtils.isVoiceFileExists(mContext)) {
				return;
			}

			try {
				String primaryPath = AppUtils.getVoiceRecordDir(mContext);
				File primaryFile = new File(primaryPath);
				// A WAV header for 16000 Hz is written to the recording path before the clip is
				// offered for preview.
				WavWriter waveWriter = new WavWriter(primaryFile, 16000);
				waveWriter.writeHeader();
				waveWriter.close();

				previewRemoteUrl = null;
				// The preview now reads the local file; previewRemoteUrl is set only after an
				// upload.
				previewLocalUrl = primaryPath;

				iv_listen.setImageResource(R.drawable.hm_record_voice_f3);
				iv_listen.setEnabled(true);

				// The preview player replaces any earlier click listener on the listen layout.
				flyVoicePlayLocalClickListener = new ToastVoicePlayer(mContext, iv_listen, previewLocalUrl, R.drawable.hm_record_voice_f3);
				Layout_listen.setOnClickListener(flyVoicePlayLocalClickListener);

				Layout_listen.setVisibility(View.VISIBLE);
				Layout_listen.setBackgroundResource(R.drawable.hm_edittext_round_com_red_15);
				Layout_listen.setEnabled(true);

			} catch (IOException e) {
				e.printStackTrace();
				mToast.show(getString(R.string.hm_record_voice_fail));
			}
		} else {
			// An empty result hides the listen layout.
			Layout_listen.setVisibility(View.GONE);
		}
	}

	private void getServerPubHuiFu(String serveId, String content, String soundUrl, String receiveUid, String uid, String icon, String time, String nickname) {
		// Posts a reply. Login is judged by the stored uid differing from the default value; the
		// result comes back through the receiver for the reply action.
		if(!StringUtils.isNotEmpty(content)){
			mToast.show("请输入内容");
			return;
		}
		// The progress dialog is dismissed by handleBaseMessage when the reply broadcast comes
		// back, or right away below if the user is not logged in.
		loadProgressDialog(getString(R.string.hm_request_title));
		String actionName = ActionCode.HM_ACTION_Server_pub_msg_hui.getCode();
		Long uid1 = Long.valueOf(DefaultValues.Default.getValue());
		Long uid2 = (Long) PreferenceUtils.get(mContext, "user_use_uid", DefaultValues.Default.getValue());
		if (uid2 != null && uid2.longValue() != DefaultValues.Default.getValue()) {
			ServiceMessageRequest request = new ServiceMessageRequest(mContext);
			// The request fields travel with the request and come back in the broadcast's ReqParam
			// map, where initMessageDate rebuilds the message from them.
			request.requestServerMsgReply(actionName, serveId, content, soundUrl, receiveUid, uid, icon, time, nickname);
		} else {
			dismissProgressDialog();
			mToast.show(getString(R.string.hm_login_userid_isnodata));
		}
	}

	private void getServerPubMsg(String serveId, String content, String soundUrl, String uid, String icon, String time, String nickname) {
		// Posts a new message the same way as the reply, without a receiver uid or prefix.
		loadProgressDialog(getString(R.string.hm_request_title));
		String actionName = ActionCode.HM_ACTION_Server_pub_msg.getCode();
		Long uid1 = Long.valueOf(DefaultValues.Default.getValue());
		Long uid2 = (Long) PreferenceUtils.get(mContext, "user_use_uid", DefaultValues.Default.getValue());
		if (uid2 != null && uid2.longValue() != DefaultValues.Default.getValue()) {
			ServiceMessageRequest request = new ServiceMessageRequest(mContext);
			request.requestServerMsg(actionName, serveId, content, soundUrl, uid, icon, time, nickname);
		} else {
			dismissProgressDialog();
			mToast.show(getString(R.string.hm_login_userid_isnodata));
		}
	}

	/**
	 * Parses the upload response. Only when it holds an audio URL is that URL stored as the
	 * message sound and the message sent. A missing URL or any exception sends nothing and shows
	 * a failure toast.
	 */
	private void setList_newVoice(String url) {
		ResponseVO<RecordVoiceBean> recordVoiceVO = new ResponseVO<RecordVoiceBean>();
		try {
			ValidCodeApi validCodeApi = new ValidCodeApi(ServerDetailActivity.this);
			// The response is parsed by ValidCodeApi; a reply without data or without an audio URL
			// ends in the failure toast.
			recordVoiceVO = validCodeApi.uploadVoiceResult(url);
			if (recordVoiceVO != null) {
				if (recordVoiceVO.getData() != null && StringUtils.isNotEmpty(recordVoiceVO.getData().getAudioUrl())) {
					AppUtils.exportVoiceFile(mContext, recordVoiceVO.getData().getAudioUrl());

					AppUtils.exportVoiceFile(mContext, recordVoiceVO.getData().getAudioUrl());
					RemoteUrl = recordVoiceVO.getData().getAudioUrl();
					String_soundContentUrl = recordVoiceVO.getData().getAudioUrl();
					previewRemoteUrl = RemoteUrl;
					// The local preview path is worked out from the remote URL by AppUtils.
					previewLocalUrl = AppUtils.getPrimaryFilePath(mContext, RemoteUrl);

					getSendMsg();
					return;
				}
			}
			mToast.show("录音上传失败！");
		} catch (Exception e) {
			mToast.show("录音上传失败！");
		}
	}

	public void upVoice() {
		// With no recording file there is nothing to upload, so the text is sent at once.
		if (AppUtils.isVoiceFileExists(mContext)) {
			uploadMethodVoice(AppUtils.getVoiceRecordDir(mContext));
		} else {
			getSendMsg();
		}
	}

	private void uploadMethodVoice(String primaryPath) {
		// When the configured http type equals the test environment value, no upload is made: a
		// success message carrying a fixed JSON response goes straight to the handler, and
		// setList_newVoice then runs as after a real upload.
		if (ServerEnv.Test.getValue().equals(AppConfig.getInstance().httpType)) {
			dismissProgressDialog();
			Message msgtest = mBaseHandler.obtainMessage();
			Bundle databaotest = new Bundle();
			msgtest.what = MSG_ID_Show_Success_FinishVoice;
			String msgDatatest = "{\"status\":0,\"data\":{\"audioUrl\":\"http://media.example/audios/20150621/29079338-392c-47fc-8d0f-5bedfcf524eb.wav\"} }";
			databaotest.putString(IntentKey.MSG.getKey(), msgDatatest);
			msgtest.setData(databaotest);
			mBaseHandler.sendMessage(msgtest);
		} else {
			// Real path: the recording is posted as a multipart field named "file", and the raw
			// reply JSON is sent to the handler.
			String url = ApiUrl.uploadVoice.getPath();

			RequestParams params = new RequestParams();
			params.addBodyParameter("file", new File(primaryPath));
			new HttpUtils().send(HttpMethod.POST, url, params, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> rValue) {
					try {
						String rJson = rValue.result;
						JSONObject obj = new JSONObject(rJson);
						// Only a status equal to the success code leads to the send; any other
						// status is posted under the fail id.
						int resultcode = obj.getInt("status");
						if (resultcode == ResultCode.Success.getCode()) {
							Message msg = mBaseHandler.obtainMessage();
							Bundle bundle = new Bundle();
							msg.what = MSG_ID_Show_Success_FinishVoice;
							bundle.putString(IntentKey.MSG.getKey(), rJson);
							msg.setData(bundle);
							mBaseHandler.sendMessage(msg);
						} else {
							Message msg = mBaseHandler.obtainMessage();
							Bundle bundle = new Bundle();
							msg.what = MSG_ID_Show_Fail_FinishVoice;
							bundle.putString(IntentKey.MSG.getKey(), rJson);
							msg.setData(bundle);
							mBaseHandler.sendMessage(msg);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(HttpException arg0, String arg1) {
					// A network failure only closes the progress dialog; the typed text and
					// recording stay in place.
					dismissProgressDialog();
				}
			});
		}
	}

	// 请求服务详细信息
	final void getList() {
		// The loading view stays until setList hides it when the detail broadcast comes back.
		haoduo_loading_view.setVisibility(View.VISIBLE);
		String actionName = ActionCode.HM_ACTION_Server_Detail.getCode();
		// A missing id ends the screen at once, since every later step needs a service id.
		if (serve_id != null && serve_id.longValue() != ServiceIdDefaults.Default.getValue()) {
			DetailServiceClient client = new DetailServiceClient(mContext);
			client.loadServerDetail(actionName, serve_id);
		} else {
			mToast.show(getString(R.string.hm_server_detail_id_nodata));
			finish();
		}
	}

	// 显示服务详细信息
	private void setList(ResponseVO<ServiceDetail> response) {
		// Called with the parsed reply or with null on failure. A valid service fills the header
		// and the pinned header, sets userAndServerBO and msgCount, and shows the bars; otherwise
		// it shows the no-data or no-network view with a tap to retry.
		haoduo_loading_view.setVisibility(View.GONE);
		// Connection is checked when the reply is handled; without a network the no-network view
		// is shown, whatever the reply holds.
		if (AppUtils.isNetworkConnected(mContext)) {
			if (response != null) {
				if (response.getData() != null && response.getData().getServe() != null) {
					// Chooses which bottom bar to show from the isShow intent flag.
					showHid(isShow);
					if (String.valueOf(response.getData().getServe().getId()) != null && response.getData().getServe().getId() != ServiceIdDefaults.Default.getValue()) {

						// Stored only after the id check, so the booking and chat paths never see
						// a service carrying the default id.
						userAndServerBO = response.getData();

						if (userAndServerBO != null) {
							if (userAndServerBO.getServe().getUser() != null) {
								if (userAndServerBO.getServe().getUser().getNickname() != null) {
									// The provider nickname fills the header title, the pinned
									// header and the hidden title text; without a nickname the
									// title text becomes a generic label.
									title.setText(userAndServerBO.getServe().getUser().getNickname());
									server_title_flow.setText(userAndServerBO.getServe().getUser().getNickname());
									mTitleTextView.setText(userAndServerBO.getServe().getUser().getNickname());
									hideTitleTxt();
								} else {
									title.setText("");
									server_title_flow.setText("");
									hideTitleTxt();
									mTitleTextView.setText("详情");
								}
								// 城市
								if (userAndServerBO.getServe().getCity() != null) {
									// The city code is turned into a region label by
									// UserInfoFormatter; an unknown code leaves the field empty.
									if (StringUtils.isNotEmpty(String.valueOf(userAndServerBO.getServe().getCity().getCode()))) {
										String cityName = UserInfoFormatter.getSubRegionLabel(mContext, String.valueOf(userAndServerBO.getServe().getCity().getCode()));
										if (StringUtils.isNotEmpty(cityName)) {
											city_td.setText(cityName);
										} else {
											city_td.setText("");
										}
									} else {
										city_td.setText("");
									}
								}
								// Provider ratings fill both the header and the pinned header: the
								// rater count in the label and the average as text with a unit and
								// as the rating bar value.
								if (userAndServerBO.getServe().getUser().getReport() != null) {
									if (String.valueOf(userAndServerBO.getServe().getUser().getReport().getScoreNum()) != null) {
										tv_mark_count.setText("(已有"+userAndServerBO.getServe().getUser().getReport().getScoreNum()+"人评分)");
										tv_mark_count_flow.setText("(已有"+userAndServerBO.getServe().getUser().getReport().getScoreNum()+"人评分)");
									}else {
										tv_mark_count.setText("");
										tv_mark_count_flow.setText("");
									}
									if (String.valueOf(userAndServerBO.getServe().getUser().getReport().getAvgScore()) != null) {
										tv_mark.setText(userAndServerBO.getServe().getUser().getReport().getAvgScore() + UnitLabel.Score_fen.getValue());
										tv_mark_flow.setText(userAndServerBO.getServe().getUser().getReport().getAvgScore() + UnitLabel.Score_fen.getValue());
										mark_ratingbar.setRating(userAndServerBO.getServe().getUser().getReport().getAvgScore());
										mark_ratingbar_flow.setRating(userAndServerBO.getServe().getUser().getReport().getAvgScore());
									}
								}
									if (String.valueOf(userAndServerBO.getServe().getReport().getVisitNum()) != null) {
										tv_look.setText("" + userAndServerBO.getServe().getReport().getVisitNum());
									}else {
										tv_look.setText("");
									}
									if (String.valueOf(userAndServerBO.getServe().getReport().getPraiseNum()) != null) {
										tv_zan.setText("" + userAndServerBO.getServe().getReport().getPraiseNum());
									}else {
										tv_look.setText("");
									}
									if (String.valueOf(userAndServerBO.getServe().getReport().getAllMsgNum()) != null) {
										tv_liuyan_count.setText(userAndServerBO.getServe().getReport().getAllMsgNum() + "条");
										// msgCount starts from the server total so local posts can
										// add to it.
										msgCount=userAndServerBO.getServe().getReport().getAllMsgNum();
									}else {
										tv_liuyan_count.setText("");
									}
									// The avatar loads into both the header and the pinned header
									// with round avatar options.
									if (StringUtils.isNotEmpty(userAndServerBO.getServe().getUser().getIcon())) {
										ImageLoader.getInstance().displayImage(userAndServerBO.getServe().getUser().getIcon(), icon, AppUtils.getItemRoundAvatarOptions(mContext));
										ImageLoader.getInstance().displayImage(userAndServerBO.getServe().getUser().getIcon(), icon_flow, AppUtils.getItemRoundAvatarOptions(mContext));
									}
									if (StringUtils.isNotEmpty(userAndServerBO.getServe().getUser().getSex())) {
										// The girl key picks the girl icon and any other non-empty
										// value the boy icon; an empty value hides only the
										// header's icon.
										if (GenderFilter.Girl.getKey().equals(userAndServerBO.getServe().getUser().getSex())) {
											sex.setImageResource(R.drawable.hm_home_sexgirl_itemshow);
											sex_flow.setImageResource(R.drawable.hm_home_sexgirl_itemshow);
										} else {
											sex.setImageResource(R.drawable.hm_home_sexboy_itemshow);
											sex_flow.setImageResource(R.drawable.hm_home_sexboy_itemshow);
										}
									} else {
										sex.setVisibility(View.GONE);
									}
									if (StringUtils.isNotEmpty(userAndServerBO.getServe().getPicUrl())) {
										ImageLoader.getInstance().displayImage(userAndServerBO.getServe().getPicUrl(), pic, AppUtils.getDefaultImageOptions());
									}

									if (StringUtils.isNotEmpty(userAndServerBO.getServe().getTitle())) {
										tv_title_service.setText(userAndServerBO.getServe().getTitle());
									}else {
										tv_title_service.setText("");
									}
									if (StringUtils.isNotEmpty(userAndServerBO.getServe().getModifyTime())) {
										time.setText(userAndServerBO.getServe().getModifyTime());
									}else{
										time.setText("");
									}
									// 显示价钱
									if (StringUtils.isNotEmpty(userAndServerBO.getServe().getFee())) {
										fee.setText(userAndServerBO.getServe().getFee());
									}else {
										fee.setText("");
									}
									// 顶部分栏目
									if (userAndServerBO.getServe() != null && userAndServerBO.getServe().getTopic() != null) {
										topic_td.setText(mContext.getResources().getString(R.string.hm_pindao_detail_name2) + "：" + userAndServerBO.getServe().getTopic().getName());
									}else {
										topic_td.setText("");
									}
									// 显示内容详情
									if (StringUtils.isNotEmpty(userAndServerBO.getServe().getIntro())) {
										intro.setText(userAndServerBO.getServe().getIntro());
									}else {
										intro.setText("");
									}

									if (StringUtils.isNotEmpty(userAndServerBO.getServe().getTime())) {
										// The service time row is shown only when a time is
										// present.
										server_time.setVisibility(View.VISIBLE);
										server_time.setText(userAndServerBO.getServe().getTime());
									} else {
										server_time.setVisibility(View.GONE);
									}

									// This listener is replaced below by a VoicePlayer when a
									// voice intro exists.
									intro_RecordVoice_ListenLayout.setOnClickListener(this);

									if (StringUtils.isNotEmpty(userAndServerBO.getServe().getSoundIntroUrl())) {
										flyVoicePlayClickListener = new VoicePlayer(mContext, intro_RecordVoice_Listen, userAndServerBO.getServe().getSoundIntroUrl(), R.drawable.hm_record_voice_f3);
										flyVoicePlayClickListener.setPlayImageDownAnimResid(R.drawable.hm_loading_small);
										intro_RecordVoice_ListenLayout.setOnClickListener(flyVoicePlayClickListener);
										intro_RecordVoice_ListenLayout.setVisibility(View.VISIBLE);
									}
									// 判断 是否显示最下面

									yy_layout.setOnClickListener(this);
									imsg_layout.setOnClickListener(this);
									intoshop_th.setOnClickListener(this);

									// The action bar is made visible here after any showHid choice
									// above, and the empty-state views are hidden.
									bottom_layout.setVisibility(View.VISIBLE);
									haoduo_no_data_view.setVisibility(View.GONE);
									haoduo_no_net_view.setVisibility(View.GONE);
							}
						}
					}
				} else {
					// A reply without data or without a service shows the no-data view, with no
					// retry tap.
					bottom_layout.setVisibility(View.GONE);
					haoduo_no_data_view.setVisibility(View.VISIBLE);
				}
			} else {
				bottom_layout.setVisibility(View.GONE);
				bottom_layout_liuyan.setVisibility(View.GONE);
				haoduo_no_data_view.setVisibility(View.VISIBLE);
				// A null reply, which the fail id produces, shows the no-data view, and tapping it
				// requests the detail again.
				haoduo_no_data_view.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						getList();
					}
				});
				TextView haoduo_nodata_info = (TextView) findViewById(R.id.haoduo_nodata_info);
				haoduo_nodata_info.setText(getString(R.string.hm_no_data));
			}
		} else {
			// Tapping the no-network view requests the detail again.
			haoduo_no_net_view.setVisibility(View.VISIBLE);
			haoduo_no_net_view.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					getList();
				}
			});
		}
	}

	// 请求服务留言列表
	private void getMessageList() {
		// Loads the first message page; its reply arrives through the receiver for this action and
		// reaches setMessageList.
		String actionName = ActionCode.HM_ACTION_GET_MESSAGE_Flag.getCode();

		// Resetting both cursors makes this a fresh first-page request.
		offset = FlagType.Default.getValue();
		latest_time = "";
		DetailServiceClient client = new DetailServiceClient(mContext);
		client.loadMessageList(actionName, serve_id + "", offset, latest_time);
	}

	// 显示留言列表
	private void setMessageList(ResponseVO<ServiceMsgVO> response) {
		// Replaces the list with the first page and stores the next-page cursors; a reply with no
		// messages object removes the load-more footer.
		if (response != null && response.getData() != null) {
			if (response.getData().getMessages() != null) {
				if (response.getData().getMessages().getList() != null) {

					// The local copy and the adapter are both replaced, so a reload drops messages
					// from earlier pages.
					if (serviceMsgs == null) {
						serviceMsgs = new ArrayList<ServiceMsgBO>();
					} else {
						serviceMsgs.clear();
					}
					serviceMsgs.addAll(response.getData().getMessages().getList());
					messageServiceAdapter.refreshData(response.getData().getMessages().getList());
				}
				if (response.getData().getMessages().getPage() != null) {
					// Both cursors come from this page, and the load-more listener reads offset to
					// decide its next step.
					offset = response.getData().getMessages().getPage().getNtof();
					latest_time = response.getData().getMessages().getPage().getLatestTime();
					// When the server signals stop, the footer is removed so no further page is
					// requested.
					if (offset == ContinueAction.Stop.getValue()) {
						listview_message.onLoadmoreRemoveFooterView();
					}
				}
			} else {
				listview_message.onLoadmoreRemoveFooterView();
			}

		}
	}

	// 加载更多留言
	final void getMessage_loadmore() {
		// Requests the next page with the current cursors; its reply reaches setList_Loadmore.
		String actionName = ActionCode.HM_ACTION_GET_MESSAGE_MORE_Flag.getCode();
		DetailServiceClient client = new DetailServiceClient(mContext);
		// latest_time is updated only by the first page, so every load-more request sends the
		// first page's latest time.
		client.loadMessageList(actionName, serve_id + "", offset, latest_time);
	}

	private void setList_Loadmore(ResponseVO<ServiceMsgVO> response) {
		// Appends a page to the adapter and the local copy, then either removes the footer when
		// the server signals stop or marks the load finished so another can follow.
		if (response != null && response.getData() != null) {
			if (response.getData().getMessages().getList() != null && messageServiceAdapter != null) {
				messageServiceAdapter.addNewsToEnd(response.getData().getMessages().getList());
				messageServiceAdapter.notifyDataSetChanged();
				if (serviceMsgs != null) {
					serviceMsgs.addAll(response.getData().getMessages().getList());
				}
			}
			if (response.getData().getMessages().getPage() != null) {
				offset = response.getData().getMessages().getPage().getNtof();
				if (offset == ContinueAction.Stop.getValue()) {
					listview_message.onLoadmoreRemoveFooterView();
				} else {
					listview_message.onLoadmoreComplete();
				}
			}
		} else {
			// A null reply, which the fail id produces, ends the loading state so the user can try
			// again.
			listview_message.onLoadmoreComplete();
		}
	}

	final void getOrderPay() {
		// Pays for a booked order. The receiver for the pay action is registered before the
		// request so its reply is caught; the outcome reaches the handler as a pay success, fail
		// or no-money id.
		loadProgressDialog(getString(R.string.hm_request_title));
		String actionName = ActionCode.HM_ACTION_YyPayXinbi.getCode();
		// The receiver is registered even when one of the checks below stops the request.
		initBroadcastReceiver(actionName);

		if (userAndServerBO==null ) {
			mToast.show(getString(R.string.hm_login_ta_orderid_isnodata));
		}else if(!StringUtils.isNotEmpty(order_no)){
			mToast.show(getString(R.string.hm_login_ta_orderid_isnodata));
		}else{
			RemoteYYService client = new RemoteYYService(mContext);
			client.requestOrderPay(actionName,order_no);
		}
	}

	/**
	 * Runs on the handler for every posted message, so the progress dialog is dismissed whatever
	 * the id, then the id picks the view update; ids without a case do nothing.
	 */
	@Override
	protected void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);
		dismissProgressDialog();
		Bundle bundle = msg.getData();
		switch (msg.what) {
		case MSG_ID_Show_Success:
			ResponseVO<ServiceDetail> serviceDetailVO = (ResponseVO<ServiceDetail>) msg.obj;
			setList(serviceDetailVO);
			break;
		case MSG_ID_Show_Fail:
			setList(null);
			break;
		case MSG_ID_message_Show_Success:
			ResponseVO<ServiceMsgVO> messageVO = (ResponseVO<ServiceMsgVO>) msg.obj;
			setMessageList(messageVO);
			break;
		case MSG_ID_message_Show_Fail:
			break;
		case MSG_ID_Show_Service_Pub_Msg_Success:
			// Success and failure both end in afterMsg, and only success puts the message into the
			// list first.
			mToast.show(bundle.getString("msg"));
			initMessageDate(msg);
			afterMsg();
			break;
		case MSG_ID_Show_Service_Pub_Msg_Fail:
			mToast.show(bundle.getString("msg"));
			afterMsg();
			break;
		case MSG_ID_Show_Service_Pub_Msg_Hui_Success:
			initMessageDate(msg);
			afterMsg();
			mToast.show(bundle.getString("msg"));
			break;
		case MSG_ID_Show_Service_Pub_Msg_Hui_Fail:
			mToast.show(bundle.getString("msg"));
			afterMsg();
			break;
		// Completes a pull-to-refresh when the scroll view is set; the shown code does not set it.
		case MSG_ID_RefreshComplete:
			if (scrollview != null) {
				scrollview.onRefreshComplete();
			}
			break;
		case MSG_ID_Show_YyServe_Success:
			// Keeps the order number and pay flag from the booking reply for the payment step.
			ResponseVO<CBaseServerBean> rbvoyy = (ResponseVO<CBaseServerBean>) msg.obj;
			if (rbvoyy.getData() != null ) {
				order_no=rbvoyy.getData().getOrderNo();
				isPay = rbvoyy.getData().getIsPay();
			}
			// A booking that needs payment opens the payment confirmation; otherwise the server
			// message is shown.
			if (NeedFlag.Need.getValue().equals(isPay)) {
				showDialog_online(mContext, mBaseHandler);
			} else {
				mToast.show(bundle.getString("msg"));
			}
			// After a booking, the provider is cached as a chat contact if not yet known.
			isNeedAddContactPersonYY();
			break;
		case MSG_ID_Show_YyServe_Fail:
			mToast.show(bundle.getString("msg"));
			break;
		case MSG_ID_Show_YyServe_outline_Success:
			// An offline booking's server message is shown in a dialog instead of a toast.
			showMessageDialog(null, bundle.getString("msg"), null, null);
			break;
		case MSG_ID_Show_YyServe_outline_Fail:
			mToast.show(bundle.getString("msg"));
			break;
		case MSG_ID_Show_YyPayXinbi_Success:
			mToast.show(bundle.getString("msg"));
			break;
		case MSG_ID_Show_YyPayXinbi_Fail:
			mToast.show(bundle.getString("msg"));
			break;
		case MSG_ID_Show_YyPayXinbi_Fail_Pay_noMoney:
			// Not enough balance, for a booking or a payment, opens the recharge dialog with the
			// server message.
			showDialog_PayXinbi_Fail(mContext, mBaseHandler,bundle.getString("msg"));
			break;
		case MSG_ID_Show_message_Loadmore_Success:
			ResponseVO<ServiceMsgVO> loadmoreMessageVO = (ResponseVO<ServiceMsgVO>) msg.obj;
			setList_Loadmore(loadmoreMessageVO);
			break;
		case MSG_ID_Show_message_Loadmore_Fail:
			setList_Loadmore(null);
			break;
		case MSG_ID_Show_Success_FinishVoice:
			// The upload reply JSON is parsed, and when it holds an audio URL the message is sent.
			setList_newVoice(bundle.getString(IntentKey.MSG.getKey()));
			break;
		default:
			break;
		}
	}

	public void initMessageDate(Message msg) {
		// Builds the just-posted message from the request fields that handleCBroadcast copied into
		// the bundle, puts it at the top of the list and adds one to the counter.
		String uid = msg.getData().getString(ParamKey.messageUid.getValue());
		// Without a uid, as when the request map was missing, the list is left unchanged.
		if (uid == null) {
			return;
		}
		String icon = msg.getData().getString(ParamKey.messageIcon.getValue());
		String time = msg.getData().getString(ParamKey.messageTime.getValue());
		String content22 = msg.getData().getString(ParamKey.content.getValue());
		String soundUrl = msg.getData().getString(ParamKey.soundContentUrl.getValue());
		String nickname = msg.getData().getString(ParamKey.nickname.getValue());
		ServiceMsgBO bo = new ServiceMsgBO();
		UserBO bo1 = new UserBO();
		// Each field is URL-decoded; a uid that does not parse as a long throws
		// NumberFormatException.
		bo1.setUid(Long.parseLong(AppUtils.urlDecode(uid)));
		bo1.setNickname(AppUtils.urlDecode(nickname));
		bo1.setIcon(AppUtils.urlDecode(icon));
		bo.setUser(bo1);
		bo.setContent(AppUtils.urlDecode(content22));
		bo.setSoundContentUrl(AppUtils.urlDecode(soundUrl));
		bo.setTime(AppUtils.urlDecode(time));
		msgCount+=1;
		if (serviceMsgs == null) {
			serviceMsgs = new ArrayList<ServiceMsgBO>();
		}
		// For example, with [m1, m2] listed, posting m3 gives [m3, m1, m2] in both the local copy
		// and the adapter.
		List<ServiceMsgBO> tem = new ArrayList<ServiceMsgBO>();
		tem.clear();
		tem.add(bo);
		tem.addAll(serviceMsgs);
		serviceMsgs.clear();
		serviceMsgs.addAll(tem);
		messageServiceAdapter.refreshData(tem);
		// Scrolls to the top so the new message can be seen.
		if(serviceMsgs.size()>0){
			listview_message.setSelection(0);
			tv_liuyan_count.setText(msgCount+"条");
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	};

	public void playVoice(ImageView voice_mark, LinearLayout rl_sound, String voiceUrl) {
		// Attaches a player for a message's voice clip to its sound layout; an empty URL leaves
		// the layout as it is.
		if (StringUtils.isNotEmpty(voiceUrl)) {
			flyVoicePlayClickListener = new VoicePlayer(mContext, voice_mark, voiceUrl, R.drawable.hm_record_voice_f3);
			flyVoicePlayClickListener.setPlayImageDownAnimResid(R.drawable.hm_loading_small);
			rl_sound.setOnClickListener(flyVoicePlayClickListener);
			rl_sound.setVisibility(View.VISIBLE);
		}
	}

	// ---------------------yyuser--------------------
	public void showDialog_yy(Activity context, Handler mHandler) {
		// Booking confirmation filled from userAndServerBO; with no loaded detail the dialog shows
		// its default texts. Online and offline buttons both book, under different actions.
		final Dialog dialog = new Dialog(context, R.style.CommonDialogStyle);
		View view = View.inflate(context, R.layout.hm_dialog_yy_confirm, null);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		dialog.show();
		dialog.setOnCancelListener(new OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
			}
		});

		Button sex_td = (Button) view.findViewById(R.id.sex_td);
		Button servertype_td = (Button) view.findViewById(R.id.servertype_td);
		Button time_td = (Button) view.findViewById(R.id.time_td);
		LinearLayout time_layout = (LinearLayout) view.findViewById(R.id.time_layout);
		View time_line = view.findViewById(R.id.time_line);
		Button fee_td = (Button) view.findViewById(R.id.fee_td);
		Button outline_btn = (Button) view.findViewById(R.id.outline_btn);
		Button online_btn = (Button) view.findViewById(R.id.online_btn);

		if (userAndServerBO != null) {
			if (userAndServerBO.getServe() != null && userAndServerBO.getServe().getTitle() != null) {
				sex_td.setText(String.valueOf(userAndServerBO.getServe().getTitle()));
			}
			if (userAndServerBO.getServe() != null && userAndServerBO.getServe().getTopic() != null) {
				servertype_td.setText(String.valueOf(userAndServerBO.getServe().getTopic().getName()));
			}
			if (userAndServerBO.getServe() != null && userAndServerBO.getServe().getTime() != null) {
				time_td.setText(String.valueOf(userAndServerBO.getServe().getTime()));
			}
			if (userAndServerBO.getServe() != null && userAndServerBO.getServe().getCategory() != null) {
				// When the category's fee rule code equals the instant charge mode, the time row
				// and its divider are hidden; a category code of 0 skips the lookup.
				if (userAndServerBO.getServe().getCategory().getCode() != 0) {
					ServeCatesBean bean = UserInfoFormatter.getServeCate(context, "" + userAndServerBO.getServe().getCategory().getCode());
					if (bean != null && bean.getFeeRule() != null && ChargeMode.Instant.getValue().equals(bean.getFeeRule().getCode())) {
						time_layout.setVisibility(View.GONE);
						time_line.setVisibility(View.GONE);
					}
				}
			}
			if (userAndServerBO.getServe() != null && userAndServerBO.getServe().getFee() != null) {
				fee_td.setText(String.valueOf(userAndServerBO.getServe().getFee()));
			}
		}

		// Each button checks the login again before booking, since the session may have ended
		// while the dialog was open.
		outline_btn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (!AppUtils.isLoggedIn(mContext)) {
					AppUtils.gotoStartActivity(mContext);
					dialog.dismiss();
					return;
				}
				getYyServe(OnlineStatus.Offline.getValue());
				dialog.dismiss();
			}
		});
		online_btn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (!AppUtils.isLoggedIn(mContext)) {
					AppUtils.gotoStartActivity(mContext);
					dialog.dismiss();
					return;
				}
				getYyServe(OnlineStatus.Online.getValue());
				dialog.dismiss();
			}
		});
	}

	final void getYyServe(String user_payflg) {
		// Books the service; the offline flag switches the action, so the reply reaches the
		// outline branch of handleCBroadcast.
		loadProgressDialog(getString(R.string.hm_request_title));
		String actionName = ActionCode.HM_ACTION_YyServe.getCode();
		if (user_payflg.equals(OnlineStatus.Offline.getValue())) {
			actionName = ActionCode.HM_ACTION_YyServe_outline.getCode();
		}
		// The receiver for the chosen action is registered before the request is sent.
		initBroadcastReceiver(actionName);
		
		Long server_id = ServiceIdDefaults.Default.getValue();
		// With no loaded detail or a zero id, a toast is shown and nothing is sent.
		if (userAndServerBO == null || userAndServerBO.getServe().getId() == 0L) {
			mToast.show(getString(R.string.hm_login_ta_serverid_isnodata));
		} else {
			server_id = userAndServerBO.getServe().getId();
			DetailServiceClient client = new DetailServiceClient(mContext);
			client.loadYyServe(actionName, server_id, user_payflg);
		}
	}

	public void showDialog_PayXinbi_Fail(Activity context, Handler mHandler, String information) {
		// Not-enough-balance dialog with the server message. Both buttons close it, and the
		// recharge button first sends a logged-out user to the start screen.
		final Dialog dialog = new Dialog(context, R.style.CommonDialogStyle);
		View view = View.inflate(context, R.layout.hm_dialog_yy_confirm_online, null);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		dialog.show();
		dialog.setOnCancelListener(new OnCancelListener() {
			public void onCancel(DialogInterface dialogfail) {
				dialog.dismiss();
			}
		});
		TextView promt_th = (TextView) view.findViewById(R.id.promt_th);
		TextView tv_good = (TextView) view.findViewById(R.id.tv_good);
		promt_th.setText(information);
		tv_good.setBackgroundResource(R.drawable.hm_is_need_recharge);
		Button cancel_btn = (Button) view.findViewById(R.id.cancel_btn);
		Button ok_btn = (Button) view.findViewById(R.id.ok_btn);
		ok_btn.setText(getString(R.string.hm_yy_online_yypayxinbi_fail_Recharge));

		cancel_btn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		ok_btn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				if (!AppUtils.isLoggedIn(mContext)) {
					AppUtils.gotoStartActivity(mContext);
					dialog.dismiss();
					return;
				}

				dialog.dismiss();
			}
		});
		
	}

	/**
	 * Share starts from the service id; a share-success broadcast is reported in handleCBroadcast.
	 */
	@Override
	protected void HandleRightNavBtn() {
		// 分享
		ShareManager.getInstance().init(this);
		ShareManager.getInstance().getShareInfo(serve_id);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppConfig.getInstance().exitPointActivity(ServerDetailActivity.class.getName());
		AppConfig.getInstance().addActivity(this);
		setContentView(R.layout.hm_activity_server_detail);
		// These receivers must match the actions of the requests sent from this screen, and each
		// one is unregistered in onDestroy. They are registered before initView sends the first
		// requests, so a quick reply is not lost.
		initBroadcastReceiver2(cBroadcastReceiver_liuyan, ActionCode.HM_ACTION_Server_pub_msg.getCode());
		initBroadcastReceiver2(cBroadcastReceiver_liuyan_hui, ActionCode.HM_ACTION_Server_pub_msg_hui.getCode());
		initBroadcastReceiver2(cBroadcastReceiver_info, ActionCode.HM_ACTION_Server_Detail.getCode());
		initBroadcastReceiver2(cBroadcastReceiver_msgMore, ActionCode.HM_ACTION_GET_MESSAGE_MORE_Flag.getCode());
		initBroadcastReceiver2(cBroadcastReceiver_getMsg, ActionCode.HM_ACTION_GET_MESSAGE_Flag.getCode());
		
		initBroadcastReceiver2(thisBroadcastReceiver_ShareSuccess, ActionCode.HM_ACTION_ShareWXSuccess.getCode());
		// initView sends the detail and message requests, so it has to run after the receivers
		// above are registered.
		initView();
	}

	public void showDialog_online(Activity context, Handler mHandler) {
		// Payment confirmation: the "#" marks in the warning text are replaced by the fee, so a
		// template "A # B" with fee "20" reads "A 20 B", and with no fee the marks are removed.
		final Dialog dialog = new Dialog(context, R.style.CommonDialogStyle);
		View view = View.inflate(context, R.layout.hm_dialog_yy_confirm_online, null);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		dialog.show();
		dialog.setOnCancelListener(new OnCancelListener() {
			public void onCancel(DialogInterface dialogfail) {
				dialog.dismiss();
			}
		});
		TextView promt_th = (TextView) view.findViewById(R.id.promt_th);
		Button cancel_btn = (Button) view.findViewById(R.id.cancel_btn);
		Button ok_btn = (Button) view.findViewById(R.id.ok_btn);

		if (userAndServerBO != null) {
			String warmmsg = context.getString(R.string.hm_yy_online_warm);
			String fee = userAndServerBO.getServe().getFee();
			if (fee != null) {
				warmmsg = warmmsg.replace("#", fee);
			} else {
				warmmsg = warmmsg.replace("#", "");
			}
			promt_th.setText(warmmsg);
		}

		cancel_btn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		ok_btn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// 验证是否登陆
				if (!AppUtils.isLoggedIn(mContext)) {
					AppUtils.gotoStartActivity(mContext);
					dialog.dismiss();
					return;
				}
				// Confirming starts the payment for the order number saved from the booking reply.
				getOrderPay();
				dialog.dismiss();
			}
		});
	}

	/**
	 * 根据广播的action分别处理各请求的返回结果
	 */
	@Override
	protected void handleCBroadcast(Context context, Intent intent) {
		super.handleCBroadcast(context, intent);
		// sontent is the raw reply body; each branch parses it with the API that matches the
		// action and picks a success, fail or no-money id.
		String sontent = intent.getStringExtra(IntentKey.MSG.getKey());
		String io_action = intent.getAction();

		Message msg = mBaseHandler.obtainMessage();
		Bundle bundle = new Bundle();

		HashMap<String, String> map = null;
		// The request's own parameters, when present, travel back as the ReqParam map; the post
		// branches copy them into the bundle for initMessageDate.
		if (intent.hasExtra(IntentKey.ReqParam.getKey())) {
			map = (HashMap<String, String>) intent.getSerializableExtra(IntentKey.ReqParam.getKey());
		}
		if (ActionCode.HM_ACTION_Server_Detail.getCode().equals(io_action)) {
			ServiceApi client = new ServiceApi(context);
			ResponseVO<ServiceDetail> rb_vo = client.requestServiceDetail(sontent);
			// A null reply or one with a non-success status counts as failure, and the server
			// message, or an empty string, goes with it.
			if (rb_vo != null && rb_vo.getStatus()==ResultCode.Success.getCode()) {
				msg.what = MSG_ID_Show_Success;
				msg.obj = rb_vo;
			} else {
				msg.what = MSG_ID_Show_Fail;
				bundle.putString("msg", rb_vo != null ? rb_vo.getMsg() : "");
			}
		} else if (ActionCode.HM_ACTION_YyServe.getCode().equals(io_action)) {
			ServiceApi resbo = new ServiceApi(context);
			ResponseVO<CBaseServerBean> rb_vo = resbo.requestInstantReserve(sontent);
			if (rb_vo != null && rb_vo.getStatus()==ResultCode.Success.getCode()) {
				msg.what = MSG_ID_Show_YyServe_Success;
				bundle.putString("msg", rb_vo.getMsg());
				 msg.obj = rb_vo;
			} else if (rb_vo != null && rb_vo.getStatus() == ResultCode.Fail_Pay_noMoney.getCode()) {
				msg.what = MSG_ID_Show_YyPayXinbi_Fail_Pay_noMoney;
				bundle.putString("msg", rb_vo.getMsg());
			} else {
				msg.what = MSG_ID_Show_YyServe_Fail;
				bundle.putString("msg", rb_vo != null ? rb_vo.getMsg() : "");
			}
		} else if (ActionCode.HM_ACTION_YyServe_outline.getCode().equals(io_action)) {
			ServiceApi resbo = new ServiceApi(context);
			// Offline booking replies are parsed with the same API as online ones; only the
			// message ids differ.
			ResponseVO<CBaseServerBean> rb_vo = resbo.requestInstantReserve(sontent);
			if (rb_vo != null &&rb_vo.getStatus()==ResultCode.Success.getCode()) {
				msg.what = MSG_ID_Show_YyServe_outline_Success;
				bundle.putString("msg", rb_vo.getMsg());
			} else {
				msg.what = MSG_ID_Show_YyServe_outline_Fail;
				bundle.putString("msg", rb_vo != null ? rb_vo.getMsg() : "");
			}
		} else if (ActionCode.HM_ACTION_YyPayXinbi.getCode().equals(io_action)) {
			ServiceApi resbo = new ServiceApi(context);
			ResponseVO<CBaseServerBean> rb_vo = resbo.requestInstantReserve(sontent);
			if (rb_vo != null && rb_vo.getStatus()==ResultCode.Success.getCode()) {
				msg.what = MSG_ID_Show_YyPayXinbi_Success;
				bundle.putString("msg", rb_vo.getMsg());
			} else if (rb_vo != null && rb_vo.getStatus() == ResultCode.Fail_Pay_noMoney.getCode()) {
				msg.what = MSG_ID_Show_YyPayXinbi_Fail_Pay_noMoney;
				bundle.putString("msg", rb_vo.getMsg());
			} else {
				msg.what = MSG_ID_Show_YyPayXinbi_Fail;
				bundle.putString("msg", rb_vo != null ? rb_vo.getMsg() : "");
			}

		} else if (ActionCode.HM_ACTION_HXContactAdd.getCode().equals(io_action)) {
			// Contact-add replies are turned into success or fail ids like the other actions.
			HxApi resbo = new HxApi(context);
			ResponseVO<HXContactsVO> rb_vo = resbo.addHxFriend(sontent);
			if (rb_vo != null && rb_vo.getStatus()==ResultCode.Success.getCode()) {
				msg.what = MSG_ID_Show_Success_ContactAdd;
			} else {
				msg.what = MSG_ID_Show_Fail_ContactAdd;
				bundle.putString("msg", rb_vo != null ? rb_vo.getMsg() : "");
			}
		} else if (ActionCode.HM_ACTION_GET_MESSAGE_Flag.getCode().equals(io_action)) {
			ResponseVO<ServiceMsgVO> rb_vo = new ResponseVO<ServiceMsgVO>();
			ServiceApi2 resbo = new ServiceApi2(context);
			rb_vo = resbo.getServiceMessages(sontent);

			// Failures of the first page carry no data, and handleBaseMessage does nothing for
			// them.
			if (rb_vo != null && rb_vo.getStatus()==ResultCode.Success.getCode()) {
				msg.what = MSG_ID_message_Show_Success;
				msg.obj = rb_vo;
			} else {
				msg.what = MSG_ID_message_Show_Fail;
			}
		} else if (ActionCode.HM_ACTION_GET_MESSAGE_MORE_Flag.getCode().equals(io_action)) {
			ResponseVO<ServiceMsgVO> rb_vo = new ResponseVO<ServiceMsgVO>();
			ServiceApi2 resbo = new ServiceApi2(context);
			rb_vo = resbo.getServiceMessages(sontent);

			if (rb_vo != null && rb_vo.getStatus()==ResultCode.Success.getCode()) {
				msg.what = MSG_ID_Show_message_Loadmore_Success;
				msg.obj = rb_vo;
			} else {
				msg.what = MSG_ID_Show_message_Loadmore_Fail;
			}
		} else if (ActionCode.HM_ACTION_Server_pub_msg.getCode().equals(io_action)) {
			// 服务发布留言
			ResponseVO<CBaseUserAndServerBean> rb_vo = new ResponseVO<CBaseUserAndServerBean>();
			ServicePublishApi api = new ServicePublishApi(context);
			rb_vo = api.publishService(sontent);
			if (rb_vo != null && rb_vo.getStatus()==ResultCode.Success.getCode()) {
				msg.what = MSG_ID_Show_Service_Pub_Msg_Success;
				bundle.putString("msg", rb_vo.getMsg());
				// The uid, icon, time, content, sound URL and nickname from the request are copied
				// only when the map exists and is not empty; otherwise initMessageDate finds no
				// uid and skips the insert.
				if (map != null && !map.isEmpty()) {
					bundle.putString(ParamKey.messageUid.getValue(), map.get(ParamKey.messageUid.getValue()));
					bundle.putString(ParamKey.messageIcon.getValue(), map.get(ParamKey.messageIcon.getValue()));
					bundle.putString(ParamKey.messageTime.getValue(), map.get(ParamKey.messageTime.getValue()));
					bundle.putString(ParamKey.content.getValue(), map.get(ParamKey.content.getValue()));
					bundle.putString(ParamKey.soundContentUrl.getValue(), map.get(ParamKey.soundContentUrl.getValue()));
					bundle.putString(ParamKey.nickname.getValue(), map.get(ParamKey.nickname.getValue()));
				}
			} else {
				msg.what = MSG_ID_Show_Service_Pub_Msg_Fail;
				bundle.putString("msg", rb_vo != null ? rb_vo.getMsg() : "");
			}
		} else if (ActionCode.HM_ACTION_Server_pub_msg_hui.getCode().equals(io_action)) {
			// 服务留言回复
			ResponseVO<CBaseUserAndServerBean> rb_vo = new ResponseVO<CBaseUserAndServerBean>();
			ServicePublishApi api = new ServicePublishApi(context);
			rb_vo = api.publishService(sontent);
			if (rb_vo != null && rb_vo.getStatus()==ResultCode.Success.getCode()) {
				msg.what = MSG_ID_Show_Service_Pub_Msg_Hui_Success;
				bundle.putString("msg", rb_vo.getMsg());
				if (map != null && !map.isEmpty()) {
					bundle.putString(ParamKey.messageUid.getValue(), map.get(ParamKey.messageUid.getValue()));
					bundle.putString(ParamKey.messageIcon.getValue(), map.get(ParamKey.messageIcon.getValue()));
					bundle.putString(ParamKey.messageTime.getValue(), map.get(ParamKey.messageTime.getValue()));
					bundle.putString(ParamKey.content.getValue(), map.get(ParamKey.content.getValue()));
					bundle.putString(ParamKey.soundContentUrl.getValue(), map.get(ParamKey.soundContentUrl.getValue()));
					bundle.putString(ParamKey.nickname.getValue(), map.get(ParamKey.nickname.getValue()));
				}
			} else {
				msg.what = MSG_ID_Show_Service_Pub_Msg_Hui_Fail;
				bundle.putString("msg", rb_vo != null ? rb_vo.getMsg() : "");
			}
		} else if (ActionCode.HM_ACTION_ShareWXSuccess.getCode().equals(io_action)) {
			if(StringUtils.isNotEmpty(ShareManager.getInstance().shareType)){
				ShareManager.getInstance().sendShareSuccessService(ShareManager.getInstance().shareType);
			}else{
				ShareManager.getInstance().sendShareSuccessService(ShareChannel.WX.getValue());
			}
		}
		// A message is posted for every action, the share one included, so handleBaseMessage runs
		// and closes any progress dialog.
		msg.setData(bundle);
		mBaseHandler.sendMessage(msg);
	}

	@Override
	protected void HandleLeftNavBtn() {
		// Back from the title bar deletes any leftover recording before closing.
		super.HandleLeftNavBtn();
		if (AppUtils.isVoiceFileExists(mContext)) {
			AppUtils.deleteVoiceFile(mContext);
		}
		finish();
	}

	@Override
	protected void onDestroy() {
		// Stops what could outlive the screen: the recognizer dialog and engine, the static
		// current players, which are also cleared, the recording file, and the six receivers
		// registered in onCreate.
		super.onDestroy();

		if (mIatDialog != null) {
			mIatDialog.dismiss();
		}
		if (mIat != null) {
			mIat.cancel();
			mIat.destroy();
		}

		// The players are stopped, marked destroyed and cleared, so a later screen does not find a
		// player bound to these views.
		if (VoicePlayer.currentPlayer != null) {
			VoicePlayer.currentPlayer.stop();
			VoicePlayer.currentPlayer.setDestroy(true);
			VoicePlayer.currentPlayer=null;
		}
		if (ToastVoicePlayer.currentPlayer != null) {
			ToastVoicePlayer.currentPlayer.stop();
			ToastVoicePlayer.currentPlayer.setDestroy(true);
			ToastVoicePlayer.currentPlayer=null;
		}

		if (AppUtils.isVoiceFileExists(mContext)) {
			AppUtils.deleteVoiceFile(mContext);
		}
		
		if (serviceMsgs != null) {
			serviceMsgs.clear();
		}

		// Every receiver registered in onCreate is unregistered here.
		unregisterCBroadcast2(cBroadcastReceiver_liuyan);
		unregisterCBroadcast2(cBroadcastReceiver_liuyan_hui);
		unregisterCBroadcast2(cBroadcastReceiver_info);
		unregisterCBroadcast2(cBroadcastReceiver_getMsg);
		unregisterCBroadcast2(cBroadcastReceiver_msgMore);
		unregisterCBroadcast2(thisBroadcastReceiver_ShareSuccess);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key also deletes any leftover recording before the usual handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (AppUtils.isVoiceFileExists(mContext)) {
				AppUtils.deleteVoiceFile(mContext);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On each touch-down outside the focused input box the soft keyboard is hidden; the event
		// is still passed on as usual.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isHideInput(v, ev)) {
				HideSoftInput(v.getWindowToken());
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	// 点击位置在输入框之外时返回true
	private boolean isHideInput(View v, MotionEvent event) {
		// Uses window coordinates and strict bounds, so a touch exactly on the box's edge counts
		// as outside; a focused view that is not an EditText returns false.
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	private void getHXContactsAdd(String userId1) {
		// Asks to add a chat contact, but only for a logged-in user with a non-empty chat id; the
		// reply reaches the contact-add branch of handleCBroadcast.
		String actionName = ActionCode.HM_ACTION_HXContactAdd.getCode();
		Long uid = Long.valueOf(DefaultValues.Default.getValue());
		uid = (Long) PreferenceUtils.get(mContext, "user_use_uid", DefaultValues.Default.getValue());

		if (uid != null && uid.longValue() != DefaultValues.Default.getValue()) {
			if (StringUtils.isNotEmpty(userId1)) {
				HXContactsClient client = new HXContactsClient(mContext);
				client.addContact(actionName, userId1);
			}
		} else {
			mToast.show(getString(R.string.hm_login_userid_isnodata));
		}
	}

	private void isNeedAddContactPersonYY() {
		// Caches the provider as a local chat contact when not yet known and swallows any
		// exception; a provider without a chat id gets a toast instead.
		if (userAndServerBO != null) {
			if (userAndServerBO.getServe() != null  && userAndServerBO.getServe().getUser() != null ) {
				UserBO user = userAndServerBO.getServe().getUser();
				String userId=user.getHXUserId();
				if (StringUtils.isNotEmpty(userId)) {
					try {
						//判断数据库有没有这个人
						if (UserUtils.getUserInfo(userId, user.getNickname(), user.getIcon()) == null) {
							AppUtils.saveUserContactFields(mContext, userId, String.valueOf(user.getUid()), user.getNickname(), user.getIcon());
						}
					} catch (Exception e) {
					}
				} else {
					mToast.show("此用户不支持语音");
				}
			}
		}
	}
	
	/**
	 * Receivers for the post, reply, detail, first-page and load-more actions; field initializers
	 * run before onCreate, so they exist when onCreate registers them.
	 */
	private CBroadcastReceiver cBroadcastReceiver_liuyan = new CBroadcastReceiver();
	private CBroadcastReceiver cBroadcastReceiver_liuyan_hui = new CBroadcastReceiver();
	private CBroadcastReceiver cBroadcastReceiver_info = new CBroadcastReceiver();
	private CBroadcastReceiver cBroadcastReceiver_getMsg = new CBroadcastReceiver();
	private CBroadcastReceiver cBroadcastReceiver_msgMore = new CBroadcastReceiver();


}
