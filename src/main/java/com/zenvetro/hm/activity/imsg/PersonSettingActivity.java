/*
 * Lets the user pick a chat background picture and music from server-supplied grids, record a
 * spoken greeting by dictation, preview the result and save all three. Startup runs initView,
 * which requests the options list. Its broadcast reply is parsed in handleCBroadcast and turned
 * into a handler message. handleBaseMessage then binds the grids and only afterwards requests the
 * user's current choices, so the adapters exist when those choices are marked. Grid clicks and
 * upload replies also pass through the same handler, so the selection fields are written on the
 * main thread. Saving goes through Submit, which uploads a new recording first when there is one,
 * and a successful save finishes the activity.
 */
package com.zenvetro.hm.activity.imsg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvetro.common.activity.CBaseActivity;
import com.zenvetro.hm.model.IM.ChatBgSetting;
import com.zenvetro.hm.model.IM.ChatMyBgSetting;
import com.zenvetro.hm.model.IM.ChatMyBgSettingPage;
import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.bean.ChatBgMusicBean;
import com.zenvetro.hm.model.bean.ChatBgPicBean;
import com.zenvetro.hm.model.bean.RecordVoiceBean;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.misano.circle.V500.StringUtils;
import com.misano.circle.V500.SpeechInitListener;
import com.misano.circle.V500.VoicePlayer;
import com.misano.circle.V500.ToastVoicePlayer;
import com.misano.circle.V500.ImageMusicPlayer;
import com.misano.circle.V500.SpeechResultParser;
import com.misano.circle.V500.WavWriter;
import com.misano.circle.V500.ApiUrl;
import com.misano.circle.V500.PersonSettingClient;
import com.misano.circle.V500.ValidCodeApi;
import com.misano.circle.V500.PersonSettingParser;
import com.misano.circle.V500.ActionCode;
import com.misano.circle.V500.IntentKey;
import com.misano.circle.V500.AppUtils;
import com.misano.circle.V500.ResultCode;
import com.misano.circle.V500.DefaultValues;
import com.misano.circle.V500.ServerEnv;
import com.misano.circle.V500.PlaybackState;
import com.misano.circle.V500.PreferenceUtils;
import com.misano.circle.V500.AppConfig;
import com.misano.circle.V500.ChatBgMusicAdapter;
import com.misano.circle.V500.ChatBgAdapter;
import com.misano.yuanquan.R;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人设置
 */
public class PersonSettingActivity extends CBaseActivity implements View.OnClickListener {
	/**
	 * Message ids are char constants so they can serve as case labels against msg.what. Each
	 * request has a success and a failure id, but the my-setting failure id has no case: it falls
	 * to default and only the progress dialog is dismissed.
	 */
	private final char MSG_ID_Show_Success_getPersonSetting = 200;
	private final char MSG_ID_Show_Fail_getPersonSetting = 201;

	private final char MSG_ID_Show_Success_getMyPersonSetting = 300;
	private final char MSG_ID_Show_Fail_getMyPersonSetting = 301;

	private final char MSG_ID_Show_Success_saveMyPersonSetting = 400;
	private final char MSG_ID_Show_Fail_saveMyPersonSetting = 401;

	/**
	 * Internal ids for grid selections. Their bundles carry the chosen code and URL under the four
	 * keys below.
	 */
	private final char MSG_ID_SavePic = 800;
	private final char MSG_ID_SaveMusic = 801;

	/**
	 * Bundle keys used only between the grid click listeners and handleBaseMessage.
	 */
	String IKeySavePicCode = "IKeySavePicCode";
	String IkeySaveMusicCode = "IkeySaveMusicCode";
	String IKeySavePicUrl = "IKeySavePicUrl";
	String IkeySaveMusicUrl = "IkeySaveMusicUrl";

	/**
	 * Posted after a voice upload reply, real or from the test branch, with the raw reply JSON in
	 * the bundle.
	 */
	private final char MSG_ID_Show_Success_FinishVoice = 900;

	/**
	 * Registered in onCreate for the my-setting action only. The other two actions are registered
	 * at request time in getPersonSetting and saveMyPersonSetting.
	 */
	private CBroadcastReceiver thisBroadcastReceiver = new CBroadcastReceiver(this);

	// UI界面：列表数据加载：错误/没有网络信息展示
	private LinearLayout haoduo_loading_view;
	private LinearLayout haoduo_no_data_view;
	private LinearLayout haoduo_no_net_view;

	// UI界面：录音、语音速记 按钮 切换
	private View commit_layout;
	private Button commit_button;
	private LinearLayout RecordVoice_Listen_Layout;
	private ImageView RecordVoice_Listen_IV;
	private LinearLayout Dictate_Layout;
	private TextView Dictate_TV;

	// 数据展示
	private TextView sayHello_td;

	private ChatBgAdapter picAdapter;
	private GridView sayPic_gv;

	private ChatBgMusicAdapter musicAdapter;
	private GridView sayMusic_gv;
	TextView sayMusic_tv;

	// 结果存储 String
	private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();
	/**
	 * Values sent by saveMyPersonSetting. The two codes are set only by grid clicks. RemoteUrl is
	 * set by a loaded greeting or a finished upload, and gotoDel sets it to an empty string.
	 */
	private String savePicCode = null;
	private String saveMusicCode = null;
	private String RemoteUrl = null;

	/**
	 * URLs handed to the preview screen; set by grid clicks and by setMyPersonSetting.
	 */
	private String savePicUrl = null;
	private String saveMusicUrl = null;

	/**
	 * Voice source for the preview: setMyPersonSetting sets only the remote URL, printResult only
	 * the local path, setList_newVoice both, and gotoDel clears both.
	 */
	private String previewRemoteUrl = null;
	private String previewLocalUrl = null;

	/**
	 * 【语音速记】播放
	 */
	private VoicePlayer flyVoicePlayClickListener;

	/**
	 * 【语音速记】播放（刚录完的本地播放）
	 */
	private ToastVoicePlayer flyVoicePlayLocalClickListener;

	/**
	 * 【音乐】播放
	 */
	ImageMusicPlayer musicPlayClickListener;

	// 语音识别对象
	private SpeechRecognizer mIat;
	// 语音听写
	private RecognizerDialog mIatDialog;

	/**
	 * Handler 处理
	 * 
	 * @see com.zenvetro.common.activity.CBaseActivity#handleBaseMessage(android.os.Message)
	 */
	@Override
	protected void handleBaseMessage(Message msg) {
		// Every message dismisses the progress dialog first, including grid selection messages,
		// which never showed one.
		super.handleBaseMessage(msg);

		dismissProgressDialog();// 隐藏进度对话框

		switch (msg.what) {
		// Options arrived: bind the grids, then ask for the user's saved choices so they can be
		// marked in the adapters just created.
		case MSG_ID_Show_Success_getPersonSetting:
			setPersonSetting((ChatBgSetting) msg.obj);
			getMyPersonSetting();
			break;

		// The error text is null when the reply could not be parsed at all.
		case MSG_ID_Show_Fail_getPersonSetting:
			mToast.show(msg.getData().getString(IntentKey.MSG.getKey()));
			setPersonSetting(null);
			break;

		case MSG_ID_Show_Success_getMyPersonSetting:
			setMyPersonSetting((ChatMyBgSetting) msg.obj);

			break;

		// Save succeeded: the activity closes, so nothing else is updated.
		case MSG_ID_Show_Success_saveMyPersonSetting:
			mToast.show(msg.getData().getString(IntentKey.MSG.getKey()));

			finish();
			break;

		case MSG_ID_Show_Fail_saveMyPersonSetting:
			mToast.show(msg.getData().getString(IntentKey.MSG.getKey()));
			break;

		// Grid selections are stored here rather than in the click listeners. The code goes to the
		// server on save and the URL to the preview.
		case MSG_ID_SavePic:
			savePicCode = msg.getData().getString(IKeySavePicCode);
			savePicUrl = msg.getData().getString(IKeySavePicUrl);
			break;
		case MSG_ID_SaveMusic:
			saveMusicCode = msg.getData().getString(IkeySaveMusicCode);
			saveMusicUrl = msg.getData().getString(IkeySaveMusicUrl);
			break;
		// The bundle holds the raw upload reply; setList_newVoice parses it and saves on success.
		case MSG_ID_Show_Success_FinishVoice:
			// 录音录制
			setList_newVoice(msg.getData().getString(IntentKey.MSG.getKey()));
			break;

		default:
			break;
		}
	}

	/**
	 * @see com.zenvetro.common.activity.CBaseActivity#handleCBroadcast(android.content.Context,
	 *      android.content.Intent)
	 */
	@Override
	protected void handleCBroadcast(Context context, Intent intent) {
		super.handleCBroadcast(context, intent);

		// The action decides which parser reads the reply body. For an unknown action msg.what
		// stays zero, which handleBaseMessage ignores apart from dismissing the progress dialog.
		String requestData = intent.getStringExtra(IntentKey.MSG.getKey());
		String requestAction = intent.getAction();

		Message msg = mBaseHandler.obtainMessage();
		Bundle bundle = new Bundle();

		if (ActionCode.HM_ACTION_GetPersonSetting.getCode().equals(requestAction)) {
			ResponseVO<ChatBgSetting> result = new PersonSettingParser(context).parsePersonSetting(requestData);

			// A null result counts as failure. On success msg.obj stays null when the reply has no
			// data, and setPersonSetting then shows the no-data view.
			if (result != null && result.getStatus() == ResultCode.Success.getCode()) {// 获取成功
				msg.what = MSG_ID_Show_Success_getPersonSetting;

				if (result.getData() != null) {
					msg.obj = result.getData();
				}
			} else {// 获取失败
				msg.what = MSG_ID_Show_Fail_getPersonSetting;
				bundle.putString(IntentKey.MSG.getKey(), result != null ? result.getMsg() : null);
			}
		} else if (ActionCode.HM_ACTION_GetMyPersonSetting.getCode().equals(requestAction)) {
			ResponseVO<ChatMyBgSetting> result = new PersonSettingParser(context).parseMyPersonSetting(requestData);

			if (result != null && result.getStatus() == ResultCode.Success.getCode()) {// 获取成功
				msg.what = MSG_ID_Show_Success_getMyPersonSetting;

				if (result.getData() != null) {
					msg.obj = result.getData();
				}
			} else {
				msg.what = MSG_ID_Show_Fail_getMyPersonSetting;
				bundle.putString(IntentKey.MSG.getKey(), result != null ? result.getMsg() : null);
			}
		} else if (ActionCode.HM_ACTION_SaveMyPersonSetting.getCode().equals(requestAction)) {
			// The save reply is parsed with the options data type; only its status and message are
			// read.
			ResponseVO<ChatBgSetting> result = new PersonSettingParser(context).parseSaveMyPersonSetting(requestData);

			if (result != null && result.getStatus() == ResultCode.Success.getCode()) {// 保存成功
				msg.what = MSG_ID_Show_Success_saveMyPersonSetting;
				bundle.putString(IntentKey.MSG.getKey(), result.getMsg());
			} else {
				msg.what = MSG_ID_Show_Fail_saveMyPersonSetting;
				bundle.putString(IntentKey.MSG.getKey(), result != null ? result.getMsg() : null);
			}
		}

		msg.setData(bundle);
		mBaseHandler.sendMessage(msg);
	}

	// 页面点击
	public void onClick(View v) {

		// 快速双击事件屏蔽：
		if (AppUtils.isFastDoubleClick()) {
			return;
		}

		// Both the save row layout and its button open the preview rather than saving; saving is
		// reached from the right navigation button.
		switch (v.getId()) {

		case R.id.commit_button:
		case R.id.commit_layout: {
			gotoPreview();

			break;
		}

		case R.id.Del_Layout:
			gotoDel();

			break;

		case R.id.Dictate_Layout: // 语音速记
			gotoDictate();

			break;
		default:
			break;
		}
	}

	// 主方法
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		AppConfig.getInstance().addActivity(this);

		setContentView(R.layout.hm_activity_imsg_person_setting);

		// The my-setting reply receiver has to exist before initView sends the first request,
		// because getMyPersonSetting registers nothing itself.
		initBroadcastReceiver2(thisBroadcastReceiver, ActionCode.HM_ACTION_GetMyPersonSetting.getCode());

		initView();
	}

	// 注销广播
	@Override
	protected void onDestroy() {
		super.onDestroy();

		unregisterCBroadcast2(thisBroadcastReceiver);

		// The players keep their current instance in static fields. Both voice players are
		// stopped, marked destroyed and cleared. The music player is stopped and marked, but its
		// static reference is kept.
		if (ToastVoicePlayer.currentPlayer != null) {
			ToastVoicePlayer.currentPlayer.stop();
			ToastVoicePlayer.currentPlayer.setDestroy(true);
			ToastVoicePlayer.currentPlayer = null;
		}

		if (VoicePlayer.currentPlayer != null) {
			VoicePlayer.currentPlayer.stop();
			VoicePlayer.currentPlayer.setDestroy(true);
			VoicePlayer.currentPlayer = null;
		}

		if (ImageMusicPlayer.currentPlayer != null) {
			ImageMusicPlayer.currentPlayer.stop();
			ImageMusicPlayer.currentPlayer.setDestroy(true);
		}
		// Cancel ends any running recognition session before the recognizer is released.
		if (mIat != null) {
			mIat.cancel();
			mIat.destroy();
		}
	}

	// 物理按键-返回
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

			// Back discards an unsaved record file before finishing; the key event is still passed
			// to the base class afterwards.
			if (AppUtils.hasRecordFile(mContext)) {

				AppUtils.clearRecordFile(mContext);

			}

			finish();

		}

		return super.onKeyDown(keyCode, event);
	}

	protected void onPause() {
		super.onPause();
	}

	protected void onResume() {
		super.onResume();
	}

	/**
	 * 设置 home页面"个人设置"
	 * 
	 * @param data
	 */
	private void setPersonSetting(ChatBgSetting data) {

		// 关闭：列表数据加载 效果
		haoduo_loading_view.setVisibility(View.GONE);
		haoduo_no_data_view.setVisibility(View.GONE);
		haoduo_no_net_view.setVisibility(View.GONE);

		// Network availability is checked again here, so a reply handled while offline shows the
		// no-network view instead of the data.
		if (AppUtils.isNetworkAvailable(mContext)) {
			if (data != null && data.getBgPics() != null) {
				// 图片，数据绑定
				final List<ChatBgPicBean> chatBgPicData = data.getBgPics();
				picAdapter = new ChatBgAdapter(mContext, data.getBgPics());
				sayPic_gv.setAdapter(picAdapter);

				// Grid height is set by hand from the row count, at four columns per row and 135dp
				// per row. Example: 9 pictures give 9/4 = 2 with remainder 1, so 3 rows and a
				// height of 3 × 135dp. Zero to four items always get one row.
				final int picNum = data.getBgPics().size();

				int RowNum = picNum / 4;
				if (picNum % 4 != 0) {
					RowNum++;
				}

				int PicRowH = AppUtils.dip2px(mContext, 135.0F);

				LinearLayout.LayoutParams GLP;
				if (picNum <= 4) {
					GLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, PicRowH);
					sayPic_gv.setNumColumns(4);
				} else {
					GLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, PicRowH * RowNum);
					sayPic_gv.setNumColumns(4);
				}

				sayPic_gv.setLayoutParams(GLP);

				// 删除选中标识(id for picOver)
				// 图片选择：设置选中效果
				sayPic_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
						ChatBgPicBean figChatBgPic = chatBgPicData.get((int) id);

						for (int i = 0; i < picNum; i++) {
							ImageView picOver = ((ImageView) parent.getChildAt(i).findViewById(R.id.picOver));
							if (picOver.getVisibility() == View.VISIBLE) {
								picOver.setVisibility(View.GONE);
							}
						}

						((ImageView) v.findViewById(R.id.picOver)).setVisibility(View.VISIBLE);

						// 保存操作
						Message msg = new Message();
						msg.what = MSG_ID_SavePic;
						Bundle bundle = new Bundle();
						bundle.putString(IKeySavePicCode, figChatBgPic.getCode());
						bundle.putString(IKeySavePicUrl, figChatBgPic.getPicUrl());

						msg.setData(bundle);
						mBaseHandler.sendMessage(msg);
					}
				});
			}

			// Uses the same grid sizing as the pictures. Each tile also has a play/pause icon
			// whose tag holds its playback state.
			if (data != null && data.getBgMusics() != null) {
				// 音乐，数据绑定
				final List<ChatBgMusicBean> chatBgMusicData = data.getBgMusics();
				musicAdapter = new ChatBgMusicAdapter(mContext, data.getBgMusics());
				sayMusic_gv.setAdapter(musicAdapter);

				final int picNum = data.getBgMusics().size();

				int RowNum = picNum / 4;
				if (picNum % 4 != 0) {
					RowNum++;
				}
				int PicRowH = AppUtils.dip2px(mContext, 135.0F);

				LinearLayout.LayoutParams GLP;
				if (picNum <= 4) {
					GLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, PicRowH);
					sayMusic_gv.setNumColumns(4);
				} else {
					GLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, PicRowH * RowNum);
					sayMusic_gv.setNumColumns(4);
				}

				sayMusic_gv.setLayoutParams(GLP);

				sayMusic_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

						// Other tiles are reset to the paused icon and tag, so at most one tile
						// shows as playing.
						int picNo = (int) id;

						ChatBgMusicBean figChatBgMusic = chatBgMusicData.get(picNo);

						for (int i = 0; i < picNum; i++) {
							View v = parent.getChildAt(i);

							ImageView picOver = ((ImageView) v.findViewById(R.id.picOver));
							if (picOver.getVisibility() == View.VISIBLE) {
								picOver.setVisibility(View.GONE);
							}

							if (picNo != i) {
								ImageView musicPlay = (ImageView) v.findViewById(R.id.musicPlay);
								musicPlay.setTag(PlaybackState.Pause.getValue());
								musicPlay.setImageResource(R.drawable.hm_imsg_music_play);
							}
						}

						((ImageView) view.findViewById(R.id.picOver)).setVisibility(View.VISIBLE);

						// 播放操作
						ImageView musicPlay = (ImageView) view.findViewById(R.id.musicPlay);
						// A tile tagged Pause starts playing: any previous player is stopped, and
						// a new player is made the click listener of sayMusic_tv and started
						// through performClick. A tile tagged Play stops the current player. Any
						// other tag changes neither, but the tile is still selected below.
						String tag = (String) musicPlay.getTag();

						if (PlaybackState.Pause.getValue().equals(tag)) {
							musicPlay.setTag(PlaybackState.Play.getValue());
							musicPlay.setImageResource(R.drawable.hm_imsg_music_pause);
							if (musicPlayClickListener != null) {
								musicPlayClickListener.stop();
							}

							musicPlayClickListener = new ImageMusicPlayer(mContext, musicPlay, figChatBgMusic
									.getMusicUrl(), R.drawable.hm_imsg_music_play);

							sayMusic_tv.setOnClickListener(musicPlayClickListener);
							sayMusic_tv.performClick();

						} else if (PlaybackState.Play.getValue().equals(tag)) {
							musicPlay.setTag(PlaybackState.Pause.getValue());
							musicPlay.setImageResource(R.drawable.hm_imsg_music_play);

							if (ImageMusicPlayer.currentPlayer != null) {
								ImageMusicPlayer.currentPlayer.stop();
							}
						}

						// 保存操作
						Message msg = new Message();
						msg.what = MSG_ID_SaveMusic;
						Bundle bundle = new Bundle();
						bundle.putString(IkeySaveMusicCode, figChatBgMusic.getCode());
						bundle.putString(IkeySaveMusicUrl, figChatBgMusic.getMusicUrl());

						msg.setData(bundle);
						mBaseHandler.sendMessage(msg);

					}
				});
			}

			// 最终：没有数据 点击刷新，再次获取数据
			if ((data != null) && (data.getBgPics() == null || data.getBgMusics() == null)) {
				haoduo_no_data_view.setVisibility(View.VISIBLE);

				haoduo_no_data_view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						getPersonSetting();
					}
				});
			}

			// 最终：没有数据 点击刷新，再次获取数据
			if ((data == null)) {
				haoduo_no_data_view.setVisibility(View.VISIBLE);

				haoduo_no_data_view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						getPersonSetting();
					}
				});

				// 数据为空，处理
				TextView haoduo_nodata_info = (TextView) findViewById(R.id.haoduo_nodata_info);
				haoduo_nodata_info.setText(getString(R.string.hm_no_data));
			}

		} else {// 无网络，处理
			// Tapping the no-network view retries only once the network is back; otherwise it
			// opens the system network settings.
			haoduo_no_net_view.setVisibility(View.VISIBLE);
			haoduo_no_net_view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (AppUtils.isNetworkAvailable(mContext)) {
						// 刷新再次获取数据
						getPersonSetting();
					} else {
						// 打开网络设置页面
						CStartActivity_Network_Setting(mContext);
					}
				}
			});
		}
	}


	/**
	 * 获取 home页面"个人设置"
	 */
	final void getPersonSetting() {

		haoduo_loading_view.setVisibility(View.VISIBLE);

		// The receiver for this action is registered before the request is sent, so the reply
		// broadcast is caught. The request goes out only when a stored user id differs from the
		// default value. Otherwise only a toast is shown and the loading view stays visible.
		String requestAction = ActionCode.HM_ACTION_GetPersonSetting.getCode();
		initBroadcastReceiver(requestAction);

		Long defValue = DefaultValues.Default.getValue();

		Long userId = (Long) PreferenceUtils.get(mContext, "user_use_uid", defValue);
		if (userId != null && userId != DefaultValues.Default.getValue()) {

			new PersonSettingClient(mContext).getPersonSetting(requestAction);

		} else {
			mToast.show(getString(R.string.hm_login_userid_isnodata));
		}
	}

	/**
	 * 获取 我的home页面"个人设置"
	 */
	private void getMyPersonSetting() {

		// No receiver is registered here; the reply relies on the one registered in onCreate. This
		// is called only after the options reply succeeded.
		String requestAction = ActionCode.HM_ACTION_GetMyPersonSetting.getCode();

		Long defValue = DefaultValues.Default.getValue();

		Long userId = (Long) PreferenceUtils.get(mContext, "user_use_uid", defValue);
		if (userId != null && userId != DefaultValues.Default.getValue()) {

			new PersonSettingClient(mContext).getMyPersonSetting(requestAction);

		} else {
			mToast.show(getString(R.string.hm_login_userid_isnodata));
		}
	}

	/**
	 * 保存 home页面"个人设置"
	 */
	private void saveMyPersonSetting() {

		loadProgressDialog(getString(R.string.hm_request_imsg_save_title));

		String requestAction = ActionCode.HM_ACTION_SaveMyPersonSetting.getCode();
		initBroadcastReceiver(requestAction);

		Long defValue = DefaultValues.Default.getValue();

		Long userId = (Long) PreferenceUtils.get(mContext, "user_use_uid", defValue);
		if (userId != null && userId != DefaultValues.Default.getValue()) {

			// Sends the current voice URL with the picture and music codes; any of them may still
			// be null if nothing was chosen.
			new PersonSettingClient(mContext).saveMyPersonSetting(requestAction, RemoteUrl, savePicCode, saveMusicCode);

		} else {
			// No request is sent on this branch, so no reply will come to dismiss the dialog shown
			// above.
			dismissProgressDialog();
			mToast.show(getString(R.string.hm_login_userid_isnodata));
		}
	}

	// UI 控件：初始化 ＋ 状态控制（显示/隐藏）
	private void initView() {
		// 导航栏：init
		initTitleNavBar();

		// Title
		mTitleTextView.setText(R.string.hm_imsg_person_setting);
		// left Navbar Button
		showLeftNavBtn(R.drawable.hm_d_title_back_selecter);
		// right Navbar Button
		showRightTxtBtn(getString(R.string.hms_commit));

		// UI - init 网络数据加载错误或者没有数据 bloc
		haoduo_loading_view = (LinearLayout) this.findViewById(R.id.haoduo_loading_view);
		haoduo_no_data_view = (LinearLayout) this.findViewById(R.id.haoduo_no_data_view);
		haoduo_no_net_view = (LinearLayout) this.findViewById(R.id.haoduo_no_net_view);

		// UI - init 保存
		commit_layout = this.findViewById(R.id.commit_layout);
		commit_layout.setOnClickListener(this);
		commit_button = (Button) findViewById(R.id.commit_button);
		commit_button.setOnClickListener(this);

		// UI - init 录音
		RecordVoice_Listen_Layout = (LinearLayout) findViewById(R.id.RecordVoice_Listen_Layout);
		RecordVoice_Listen_Layout.setVisibility(View.GONE);

		RecordVoice_Listen_IV = (ImageView) findViewById(R.id.RecordVoice_Listen_IV);

		Dictate_Layout = (LinearLayout) findViewById(R.id.Dictate_Layout);
		Dictate_Layout.setOnClickListener(this);
		Dictate_Layout.setVisibility(View.VISIBLE);
		Dictate_TV = (TextView) findViewById(R.id.DictateTV);

		// UI - init 语音速记
		SpeechInitListener initListener = new SpeechInitListener(mContext, mToast);
		// The init listener is given the recognizer after creation, and the same listener is
		// passed to the dictation dialog.
		mIat = SpeechRecognizer.createRecognizer(this, initListener);
		initListener.setmIat(mIat);
		mIatDialog = new RecognizerDialog(this, initListener);

		// UI init -- 数据展示(录音、图片、音乐)
		sayHello_td = (TextView) findViewById(R.id.sayHello_td);

		sayPic_gv = (GridView) findViewById(R.id.sayPic_gv);

		sayMusic_gv = (GridView) findViewById(R.id.sayMusic_gv);
		// sayMusic_tv is the click target that starts music playback in the grid listener. The
		// options request follows once every view it fills has been looked up.
		sayMusic_tv = (TextView) findViewById(R.id.sayMusic_tv);

		// Get 个人设置数据
		getPersonSetting();
	}

	/**
	 * 跳转： 听写
	 */
	private void gotoDictate() {

		// 清空结果，准备再次提交结果
		mIatResults.clear();

		// The listener is attached on each show, and results arrive through printResult.
		mIatDialog.setListener(recognizerDialogListener);
		mIatDialog.show();

		mToast.show("请开始说话…");
	}

	/**
	 * 删除
	 */
	final void gotoDel() {
		// Resets the voice greeting: hides the playback row, deletes the record file and clears
		// both preview sources. RemoteUrl becomes an empty string rather than null, so a later
		// save sends an empty voice URL.
		RecordVoice_Listen_Layout.setVisibility(View.GONE);
		Dictate_Layout.setVisibility(View.VISIBLE);

		AppUtils.clearRecordFile(mContext);

		previewRemoteUrl = null;
		previewLocalUrl = null;
		RemoteUrl = "";
	}

	/**
	 * 跳转 预览
	 */
	private void gotoPreview() {

		// Passes the current picture, music and voice sources, any of which may be null;
		// previewing saves nothing.
		Intent mIntent = new Intent(mContext, PersonSettingPreviewActivity.class);
		mIntent.putExtra(IntentKey.savePicUrl.getKey(), savePicUrl);
		mIntent.putExtra(IntentKey.saveMusicUrl.getKey(), saveMusicUrl);
		mIntent.putExtra(IntentKey.previewRemoteUrl.getKey(), previewRemoteUrl);
		mIntent.putExtra(IntentKey.previewLocalUrl.getKey(), previewLocalUrl);
		CStartActivity(PersonSettingActivity.this, mIntent);
	}

	/**
	 * 听写UI监听器
	 */
	private RecognizerDialogListener recognizerDialogListener = new RecognizerDialogListener() {

		// Every partial result is handled the same way. isLast is not read, and printResult
		// rebuilds the full text each time.
		public void onResult(RecognizerResult results, boolean isLast) {
			printResult(results);
		}

		// A recognition error drops the voice greeting entirely, including any recording loaded
		// from the server.
		public void onError(SpeechError error) {
			gotoDel();
		}

	};

	/**
	 * 听写结果解析
	 * 
	 * @param results
	 */
	final void printResult(RecognizerResult results) {
		// 接结果-json数据
		String text = results.getResultString();

		// 0、接结果-String数据
		String result = SpeechResultParser.parseResult(text);

		// 1、接结果 -- 按sn保存每段说话内容
		String sn = null;

		// If the text is not JSON, sn stays null and the fragment is stored under the null key,
		// which a LinkedHashMap allows.
		try {
			JSONObject resultJson = new JSONObject(text);

			sn = resultJson.optString("sn");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		mIatResults.put(sn, result);

		// 2、拼接全部结果
		StringBuffer resultBuffer = new StringBuffer();
		// Joined in key insertion order: a fragment "good" with sn 1 followed by " morning" with
		// sn 2 gives "good morning".
		for (String key : mIatResults.keySet()) {
			resultBuffer.append(mIatResults.get(key));
		}

		String speechToText = String.valueOf(resultBuffer);
		if (StringUtils.isNotEmpty(speechToText)) {
			sayHello_td.setText(speechToText);

			String saveFile = null;

			// A playback row is set up only when a record file already exists; otherwise the text
			// is shown alone.
			if (AppUtils.hasRecordFile(mContext)) {

				try {
					saveFile = AppUtils.getRecordFilePath(mContext);

					// A WAV header is written to the record file, with 16000 passed to WavWriter,
					// before the file is handed to the local player.
					File f = new File(saveFile);
					WavWriter wavWriter = new WavWriter(f, 16000);
					wavWriter.writeHeader();
					wavWriter.close();

					flyVoicePlayLocalClickListener = new ToastVoicePlayer(mContext, RecordVoice_Listen_IV, saveFile,
							R.drawable.hm_record_voice_play_big_normal3);
					flyVoicePlayLocalClickListener.setPlayImageAnimResid(R.anim.hm_anim_play_voice_bigframe2);

					RecordVoice_Listen_Layout.setOnClickListener(flyVoicePlayLocalClickListener);

					RecordVoice_Listen_Layout.setVisibility(View.VISIBLE);
					Dictate_Layout.setVisibility(View.VISIBLE);
					Dictate_TV.setText(getString(R.string.hm_server_pub_record_voice_again));

					// The preview now uses the local file and drops any server voice URL.
					previewRemoteUrl = null;
					previewLocalUrl = saveFile;
				} catch (IOException e) {
					// On a write failure the dictated text stays displayed, but no playback row is
					// shown.
					e.printStackTrace();
					mToast.show(getString(R.string.hm_record_voice_fail));
				}
			}

		} else {
			// 不显示播放样式
			RecordVoice_Listen_Layout.setVisibility(View.GONE);
			Dictate_Layout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 录音速记数据解析成 audioUrl
	 * 
	 * @param responseJson
	 */
	private void setList_newVoice(String responseJson) {

		try {
			ResponseVO<RecordVoiceBean> voiceResult = new ValidCodeApi(this).uploadVoiceResult(responseJson);

			// Only a non-empty audioUrl changes state and triggers the save. Any other reply, or an
			// exception, leaves the previous voice as it was and shows a message.
			if (voiceResult != null && voiceResult.getData() != null) {
				if (StringUtils.isNotEmpty(voiceResult.getData().getAudioUrl())) {
					String audioUrl = voiceResult.getData().getAudioUrl();
					AppUtils.saveRecordUrl(mContext, audioUrl);

					RemoteUrl = voiceResult.getData().getAudioUrl();

					previewRemoteUrl = RemoteUrl;
					// The URL is also stored through AppUtils, and the local preview path is
					// derived from it. Saving right away means a successful upload ends in the
					// save reply, which finishes the activity.
					previewLocalUrl = AppUtils.getLocalRecordPath(mContext, previewRemoteUrl);

					// 直接保存
					saveMyPersonSetting();
					return;
				}
			}
			mToast.show(getString(R.string.hm_record_voice_fail));
		} catch (Exception e) {
			e.printStackTrace();
			mToast.show(getString(R.string.hm_record_voice_fail));
		}

	}

	/**
	 * 显示 我的home页面"个人设置"（语音、图片、音乐）
	 * 
	 * @param data
	 */
	private void setMyPersonSetting(ChatMyBgSetting data) {

		// 我的家页面个人设置
		if (data != null && data.getChatSetting() != null) {
			ChatMyBgSettingPage getData = data.getChatSetting();

			// A saved greeting becomes both the preview source and RemoteUrl, so saving without a
			// new recording sends the same voice URL back.
			if (StringUtils.isNotEmpty(getData.getVoiceGreetingUrl())) {

				previewRemoteUrl = getData.getVoiceGreetingUrl();
				previewLocalUrl = null;

				RemoteUrl = getData.getVoiceGreetingUrl();

				flyVoicePlayClickListener = new VoicePlayer(mContext, RecordVoice_Listen_IV, getData
						.getVoiceGreetingUrl(), R.drawable.hm_record_voice_play_big_normal3);
				flyVoicePlayClickListener.setPlayImageAnimResid(R.anim.hm_anim_play_voice_bigframe2);

				RecordVoice_Listen_Layout.setOnClickListener(flyVoicePlayClickListener);
				RecordVoice_Listen_Layout.setVisibility(View.VISIBLE);

				Dictate_Layout.setVisibility(View.VISIBLE);
				Dictate_TV.setText(getString(R.string.hm_server_pub_record_voice_again));

			} else {
				// 不显示播放样式
				RecordVoice_Listen_Layout.setVisibility(View.GONE);
				Dictate_Layout.setVisibility(View.VISIBLE);
			}

			// Only the highlight and the preview URLs are restored. savePicCode and saveMusicCode
			// are not touched, so the codes sent on save come only from grid clicks. An adapter is
			// null when the options reply lacked that list.
			if (getData.getBgPic() != null) {
				// 图片默认选择&显示
				if (picAdapter != null) {
					picAdapter.setSelectPicCode(getData.getBgPic().getCode());
					picAdapter.notifyDataSetChanged();
				}
				savePicUrl = getData.getBgPic().getPicUrl();
			}

			if (getData.getBgMusic() != null) {
				// 音乐默认选择&显示
				if (musicAdapter != null) {
					musicAdapter.setSelectPicCode(getData.getBgMusic().getCode());
					musicAdapter.notifyDataSetChanged();
				}
				saveMusicUrl = getData.getBgMusic().getMusicUrl();
			}
		}
	}

	/**
	 * 上传录音至服务器
	 */
	private void uploadMethodVoice(String uploadFile) {

		// In the test server setting the file is not sent. A fixed reply JSON is posted through
		// the same success message that a real upload uses.
		if (ServerEnv.Test.getValue().equals(AppConfig.getInstance().httpType)) {

			dismissProgressDialog();// 隐藏进度对话框

			Message msg = mBaseHandler.obtainMessage();
			Bundle bundle = new Bundle();

			// 返回成功结果，复用
			msg.what = MSG_ID_Show_Success_FinishVoice;

			bundle
					.putString(
							IntentKey.MSG.getKey(),
							"{\"status\":0,\"data\":{\"audioUrl\":\"http://res.sample.example/audios/20150621/29079338-392c-47fc-8d0f-5bedfcf524eb.wav\"} }");

			msg.setData(bundle);
			mBaseHandler.sendMessage(msg);
		} else {

			// Otherwise the file is posted as the multipart field "file" to the upload endpoint,
			// and upload progress is only printed.
			String url = ApiUrl.uploadVoice.getPath();

			RequestParams params = new RequestParams();
			params.addBodyParameter("file", new File(uploadFile));

			HttpUtils http = new HttpUtils();

			http.send(HttpMethod.POST, url, params, new RequestCallBack<String>() {

				@Override
				public void onStart() {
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
				public void onSuccess(ResponseInfo<String> responseInfo) {
					System.out.println("--success: " + responseInfo.result);

					dismissProgressDialog();// 隐藏进度对话框

					Message msg = mBaseHandler.obtainMessage();
					Bundle bundle = new Bundle();

					// 返回成功结果，复用
					msg.what = MSG_ID_Show_Success_FinishVoice;
					// The raw reply goes to the handler, which parses it in setList_newVoice.
					bundle.putString(IntentKey.MSG.getKey(), responseInfo.result);

					msg.setData(bundle);
					mBaseHandler.sendMessage(msg);
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					// On failure no save follows, and the record file stays on disk.
					mToast.show("录音上传失败！");

					dismissProgressDialog();
				}
			});
		}

	}

	/**
	 * 点击保存&&保存
	 */
	private void Submit() {

		// Text shown together with a record file means the recording is uploaded first and saved
		// once the reply is parsed. In every other case the current codes and RemoteUrl are saved
		// at once.
		if (StringUtils.isNotEmpty(String.valueOf(sayHello_td.getText()))) {

			if (AppUtils.hasRecordFile(mContext)) {

				uploadMethodVoice(AppUtils.getRecordFilePath(mContext));
			} else {
				saveMyPersonSetting();
			}

		} else {

			saveMyPersonSetting();

		}
	}


	/**
	 * @see com.zenvetro.common.activity.CBaseActivity#HandleLeftNavBtn()
	 */
	@Override
	protected void HandleLeftNavBtn() {
		// Same cleanup as the back key: an unsaved record file is deleted before leaving.
		if (AppUtils.hasRecordFile(mContext)) {
			AppUtils.clearRecordFile(mContext);
		}

		finish();
	}

	/**
	 * @see com.zenvetro.common.activity.CBaseActivity#HandleRightNavBtn()
	 */
	@Override
	protected void HandleRightNavBtn() {
		// Submit is reached only from this right navigation button.
		Submit();
	}
}
